/*
 * Tests two ApplicationServiceImpl jobs. transmitData fills an SVG whose elements carry key
 * attributes: tspan text, an image's xlink:href, and a group replaced by a barcode document scaled
 * into its rectangle. itermakeJPEGFiles renders every Groovy script under a folder tree to a JPEG
 * beside it and leaves the script in place.
 */
package com.code.bcp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.code.epoch.common.barcode.BarcodeUtils;

import groovy.lang.GroovyShell;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.krysalis.barcode4j.impl.datamatrix.SymbolShapeHint;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ApplicationServiceImplTest {

	/**
	 * The href is read with getAttributeNS, so the XLink namespace must match exactly.
	 */
	private static final String XLINK = "http://www.w3.org/1999/xlink";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fillsTheKeyedTextsImagesAndSwapsABarcodeScaledToItsRect() throws Exception {
		String svg = "<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='" + XLINK + "'>"
				+ "<text><tspan key='NAME'>name</tspan><tspan key='KEEP'>kept</tspan></text>"
				+ "<image key='LOGO' xlink:href='old.png'/>"
				+ "<g key='UID'><rect x='3' y='4' width='10' height='10'/></g></svg>";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness the parser would not bind xlink:href to its namespace, and
		// the lookup below would find nothing.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(svg.getBytes("UTF-8")));
		Map<String, String> texts = new HashMap<>();
		texts.put("NAME", "轴承");
		// One map drives both text and image keys. KEEP is left out, so its tspan must keep its
		// text.
		texts.put("LOGO", "logo.png");
		Document barcode = BarcodeUtils.makeMatrixSVG("W12345678", SymbolShapeHint.FORCE_SQUARE);

		// The barcode map key UID matches the group's key attribute.
		new ApplicationServiceImpl().transmitData(doc, texts, Collections.singletonMap("UID", barcode));

		assertEquals("轴承", doc.getElementsByTagName("tspan").item(0).getTextContent());
		assertEquals("kept", doc.getElementsByTagName("tspan").item(1).getTextContent());
		assertEquals("logo.png", ((Element) doc.getElementsByTagName("image").item(0)).getAttributeNS(XLINK, "href"));
		Element g = (Element) doc.getElementsByTagName("g").item(0);
		// Equal rect counts show that the barcode's rects replaced the group's own 10x10 rect;
		// with the old rect left in, the group would have one extra.
		assertEquals(barcode.getElementsByTagName("rect").getLength(), g.getElementsByTagName("rect").getLength());
		// The height is written with a mm suffix, which is stripped before parsing.
		double height = Double.parseDouble(barcode.getDocumentElement().getAttribute("height").replace("mm", ""));
		// The scale fits the barcode height to the 10-unit rectangle. For a height of 5 this gives
		// 2.0, so the transform reads "translate(3,4)scale(2.0,2.0)", taken from the rect's x and
		// y.
		double scale = 10 / height;
		assertEquals("translate(3,4)scale(" + scale + "," + scale + ")", g.getAttribute("transform"));
	}

	@Test
	public void rendersEachGroovyScriptInAFolderToAJpegBesideIt() throws Exception {
		// The script sits one level down, so the job must walk subfolders.
		File sub = tmp.newFolder("labels", "a");
		Files.write(new File(sub, "x.groovy").toPath(),
				"new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB)".getBytes());
		new ApplicationServiceImpl().itermakeJPEGFiles(new File(tmp.getRoot(), "labels"), new GroovyShell());
		assertEquals(30, ImageIO.read(new File(sub, "x.jpg")).getWidth());
		assertTrue(new File(sub, "x.groovy").exists());
	}
}
