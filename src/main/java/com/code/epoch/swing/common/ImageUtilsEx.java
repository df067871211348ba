/*
 * Looks up image names against one shared static prefix on the system class path and hands the URL
 * to ImageUtils, which returns null for a blank name or an absent resource.
 */
package com.code.epoch.swing.common;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class ImageUtilsEx
{
	/**
	 * Call setImagesURLPrefix before any lookup, because while this is null the lookup name starts
	 * with the text null.
	 */
	private static String imagesURLPrefix;

	public static URL getImageURL(String filename)
	{
		return StringUtils.isBlank(filename) ? null : ClassLoader.getSystemResource(getImagesURLPrefix() + filename);
	}

	public static Icon getIcon(String filename)
	{
		return ImageUtils.getIcon(getImageURL(filename));
	}

	public static Image getImage(String filename)
	{
		return ImageUtils.getImage(getImageURL(filename));
	}

	public static String getImagesURLPrefix()
	{
		return imagesURLPrefix;
	}

	public static void setImagesURLPrefix(String imagesURLPrefix)
	{
		ImageUtilsEx.imagesURLPrefix = imagesURLPrefix;
	}
}
