/*
 * Builds an Apache Commons Configuration PropertiesConfiguration from a properties file name in a
 * single call, hiding the file-based builder setup from callers.
 */
package com.code.epoch.common.resources;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.ex.ConfigurationException;

public class PropertiesFactory {
	/**
	 * 从指定的properties文件，获得PropertiesConfiguration对象
	 */
	public static PropertiesConfiguration createPropertiesConfiguration(String fileName) throws ConfigurationException {
		FileBasedConfigurationBuilder<PropertiesConfiguration> builder = new FileBasedConfigurationBuilder<>(PropertiesConfiguration.class)
				.configure(new Parameters().properties().setFileName(fileName));

		 // getConfiguration loads the file at this point, so a missing or unreadable file surfaces
		 // here as the declared ConfigurationException.
		 return builder.getConfiguration();
	}
}
