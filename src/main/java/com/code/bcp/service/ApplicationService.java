/*
 * Declares label-rendering operations: filling an SVG DOM from text and barcode maps, classifying
 * barcode keys, and writing JPEG files either singly or from Groovy scripts found by walking a
 * directory.
 */
package com.code.bcp.service;

import groovy.lang.GroovyShell;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ApplicationService {

	Document  transmitData(Document doc, Map<String, String> textMap,Map<String, Document> svgMap);

	int checkBarcodeType(String key);

	void replaceBarcode(Document doc, Element element, String string, Map<String, Document> svgMap);
	
	public void makeJPEGFile(String dirName, String fileName, BufferedImage bi)throws IOException ;

	void itermakeJPEGFiles(File file, GroovyShell gs)throws IOException ;
	
}
