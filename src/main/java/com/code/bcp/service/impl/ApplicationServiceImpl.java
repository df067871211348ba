/*
 * Fills an SVG label template in place and writes images to disk. transmitData() sets tspan text
 * and image hrefs from textMap by each element's key attribute. For g groups whose key is a
 * barcode type, it calls replaceBarcode() to swap their rect children for the rects of a
 * pre-rendered barcode SVG, scaled to the placeholder's height. makeJPEGFile() encodes a
 * BufferedImage at full quality, and itermakeJPEGFiles() recurses through directories, running
 * each .groovy script and saving its image beside it.
 */
package com.code.bcp.service.impl;

import com.code.bcp.service.ApplicationService;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import groovy.lang.GroovyShell;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Service
@Transactional
public class ApplicationServiceImpl implements ApplicationService {

	@Override
	public Document  transmitData(Document doc, Map<String, String> textMap,Map<String, Document> svgMap) {
		
		// An element without a key attribute gives "" here. Keys absent from textMap are skipped,
		// leaving the template text as it is.
		NodeList childNodes = doc.getElementsByTagName("tspan");	
		for (int i = 0; i < childNodes.getLength(); i++) {
			Element element = (Element) childNodes.item(i);
			String attribute = element.getAttribute("key");
			String s = textMap.get(attribute);
			if (s == null) {
				continue;
			}
			element.setTextContent(s);
		}

		childNodes = doc.getElementsByTagName("image");	
		for (int i = 0; i < childNodes.getLength(); i++) {
			Element element = (Element) childNodes.item(i);
			NamedNodeMap attributes = element.getAttributes();
			Node attribute = attributes.getNamedItem("key");
			// Only an href in the XLink namespace is replaced; a plain href attribute without that
			// namespace is left alone.
			Node node = attributes.getNamedItemNS("http://www.w3.org/1999/xlink", "href");
			if(attribute==null||node==null) {
				continue;
			}
			String s = textMap.get(attribute.getNodeValue());
			if (s == null) {
				continue;
			}
			node.setNodeValue(s);
		}

		// 若某<g>标签的key属性为条码类型（M1D、W1D、S1D、P1D、UID、DMPLUS、LOGBOOK），则用对应svg中的rect元素替换其内的rect元素
		childNodes = doc.getElementsByTagName("g");
		for (int i = 0; i < childNodes.getLength(); i++) {
			Element element = (Element) childNodes.item(i);
			String key = element.getAttribute("key");
			// Both barcode codes, 1 and 2, lead to the same replacement; a g without a key gives
			// "", which returns 0.
			if (0 != checkBarcodeType(key)) {
				replaceBarcode(doc, element, key, svgMap);
			}
		}
		
		return doc;
	}

	@Override
	public void replaceBarcode(Document doc, Element gElement, String key, Map<String, Document> svgMap) {
		// The list is live and spans all descendants. With its length captured first, removing
		// item(0) each time takes every rect, but each one must be a direct child of the group or
		// removeChild throws. rect ends up holding the last one removed.
		NodeList gChildNodes = gElement.getElementsByTagName("rect");
		int length = gChildNodes.getLength();
		Element rect = null;
		for (int j = 0; j < length; j++) {
			rect = (Element) gElement.removeChild(gChildNodes.item(0));
		}
		
		Document dataMatrix;
		// LOGBOOK has no SVG of its own and borrows the UID one. When no SVG matches the key, the
		// group is left without rects.
		if ("LOGBOOK".equals(key)) {
			// LOGBOOK使用UID对应的svg
			dataMatrix = svgMap.get("UID");

		} else {
			dataMatrix = svgMap.get(key);

		}

		if (dataMatrix != null) {
			NodeList dChildNodes = dataMatrix.getElementsByTagName("rect");

			for (int j = 0; j < dChildNodes.getLength(); j++) {
				Node x = dChildNodes.item(j);
				// The shallow import copies each rect with its attributes but no children into
				// this document.
				gElement.appendChild(doc.importNode(x, false));
			}
			if (rect != null) {
				String strH = dataMatrix.getDocumentElement().getAttribute("height");

				// Example: a barcode SVG height of "20mm" gives 20, and a placeholder rect with
				// height 10, x 5 and y 8 gives scale 0.5 and "translate(5,8)scale(0.5,0.5)". A
				// non-numeric height throws NumberFormatException, and the new transform replaces
				// any existing one.
				double height = Double.valueOf(StringUtils.removeEnd(strH, "mm"));
				double gHeight = Double.valueOf(rect.getAttribute("height"));
				String gX = rect.getAttribute("x");
				String gY = rect.getAttribute("y");
				double scale = gHeight / height;

				String transform = "translate("+ gX + ","+gY+ ")scale("
						+ scale + "," + scale + ")";
				gElement.setAttribute("transform", transform);
			}
		}
	}

	@Override
	public int checkBarcodeType(String key) {
		// Linear types return 1 and UID, DMPLUS and LOGBOOK return 2. Switching on a null key
		// throws NullPointerException.
		switch (key) {
		case "M1D":
		case "W1D":
		case "S1D":
		case "P1D":
			return 1;
		case "UID":
		case "DMPLUS":
		case "LOGBOOK":
			return 2;
		default:
			return 0;
		}
	}
	
	@Override
	public void makeJPEGFile(String dirName, String fileName, BufferedImage bi)throws IOException {

		
		System.out.println(fileName);
		// Creates the directory and any missing parents, then writes fileName plus ".jpg" into it,
		// overwriting an existing file.
		FileUtils.forceMkdir(new File(dirName));
		File outputFile = new File(dirName + File.separatorChar+ fileName + ".jpg");

		OutputStream out = new FileOutputStream(outputFile);
		try {
			JPEGImageEncoder jpegimageencoder = JPEGCodec.createJPEGEncoder(out);
			JPEGEncodeParam jpegencodeparam = jpegimageencoder.getDefaultJPEGEncodeParam(bi);
			// Quality 1.0 is the encoder's highest setting, and true forces baseline-compatible
			// quantization tables.
			jpegencodeparam.setQuality(1.0F, true);
			jpegimageencoder.setJPEGEncodeParam(jpegencodeparam);

			// An encoding failure goes to the caller; the stream is closed either way.
			jpegimageencoder.encode(bi, jpegencodeparam);
		} finally {
			out.close();
		}
	}
	

	@Override
	public void itermakeJPEGFiles(File file, GroovyShell gs) throws IOException {

		// A path that is neither a file nor a directory, such as one that does not exist, is
		// ignored.
		if (file.isFile()) {
			String fileName = file.getName();
			

			System.out.println(fileName);
			if (fileName.endsWith(".groovy")) {
				// The script's result must be a BufferedImage or the cast throws. Dropping 7
				// characters removes ".groovy", so "label.groovy" becomes label.jpg in the same
				// directory.
				BufferedImage bi = (BufferedImage) gs.evaluate(file);
				makeJPEGFile(file.getParent(), fileName.substring(0, fileName.length() - 7), bi);
			}

		} else if (file.isDirectory()) {
			// listFiles() returns null when the directory cannot be read, and the length access
			// then throws NullPointerException.
			File[] files = file.listFiles();
			System.out.println(files.length);
			for (int i = 0; i < files.length; i++) {

				itermakeJPEGFiles(files[i], gs);

			}
		}
	}
}
