/*
 * Parses an XML specification from a URL with dom4j and caches the text of the dev-title and
 * dev-version children of the root's version element. It then exposes those two values and the
 * whole parsed document through getters.
 */
package com.code.epoch.common.resources;

import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Specification {
	private Document specificationDocument ; // dom4j document
	private String DEV_TITLE;
	private String DEV_VERSION;

	public Specification(URL specification) throws DocumentException {	
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Feature errors are wrapped so that callers only handle DocumentException, the same
			// type the read itself throws.
			throw new DocumentException(e);
		}
		specificationDocument = reader.read(specification);
		// The root must have a version child, otherwise element returns null and this line throws
		// NullPointerException; a missing dev-title child only yields null.
		DEV_TITLE = specificationDocument.getRootElement().element("version").elementText("dev-title");
		DEV_VERSION = specificationDocument.getRootElement().element("version").elementText("dev-version");
	}
	
	public String getDevTitle() {
		return DEV_TITLE;
	}

	public String getDevVersion() {
		return DEV_VERSION;
	}

	public Document getSpecificationDocument() {
		return specificationDocument;
	}
	
	public void print() {
		// Prints the title followed by the version in quotes to standard output.
		System.out.println(DEV_TITLE + " -DEV_VERSION \" " + DEV_VERSION + " \"");
	}
}
