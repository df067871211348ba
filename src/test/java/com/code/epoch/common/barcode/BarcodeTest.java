/*
 * Checks barcode output and the QA01004_Utils code formats. BarcodeUtils writes Code 128 and Data
 * Matrix symbols as JPEG files, in-memory images and SVG documents, naming each file from a name
 * the caller gives. The UID, individual and plus codes are generated from a BarcodeBean and parsed
 * back into a fresh one. A zero return means the parse succeeded, and other values name the part
 * that failed. create128Codes turns each set field of a bean into its own Code 128 image.
 */
package com.code.epoch.common.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.krysalis.barcode4j.impl.datamatrix.SymbolShapeHint;

public class BarcodeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a bean with an empty plus list and the given codes; m, w and s feed setEntCode,
	 * setProCode and setSeqCode in that order.
	 */
	private static QA01004_Utils.BarcodeBean bean(String m, String w, String s) {
		QA01004_Utils.BarcodeBean bean = new QA01004_Utils.BarcodeBean();
		bean.setPlusList(new java.util.ArrayList<>());
		bean.setEntCode(m);
		bean.setProCode(w);
		bean.setSeqCode(s);
		return bean;
	}

	@Test
	public void code128AndDataMatrixAreWrittenAsJpegImageAndSvg() throws Exception {
		String path = tmp.getRoot().getPath();
		String jpg = BarcodeUtils.make128Jpg("M131301", "131301", path, "M:131301?");
		// The name M:131301? comes back as M_131301_.jpg in the given folder: each colon and
		// question mark becomes an underscore.
		assertEquals(new File(path, "M_131301_.jpg").getPath(), jpg);
		assertTrue(ImageIO.read(new File(jpg)).getWidth() > 0);
		String matrix = BarcodeUtils.makeMatrixJpg("W12345678", path, "W<1>", SymbolShapeHint.FORCE_SQUARE);
		// W<1> becomes W_1_, so angle brackets are replaced the same way.
		assertEquals(new File(path, "W_1_.jpg").getPath(), matrix);
		BufferedImage square = ImageIO.read(new File(matrix));
		// FORCE_SQUARE yields a square symbol, so the image is as tall as it is wide.
		assertEquals(square.getWidth(), square.getHeight());

		assertTrue(BarcodeUtils.make128Img("M131301", "131301").getWidth() > 0);
		assertTrue(BarcodeUtils.makeMatrixImg("W12345678", SymbolShapeHint.FORCE_SQUARE).getWidth() > 0);
		// A vertical bar is replaced too, and an SVG file gets the .svg extension.
		assertTrue(new File(BarcodeUtils.makeMatrixSVG("W12345678", path, "m|1", SymbolShapeHint.FORCE_SQUARE)).getName().equals("m_1.svg"));
		assertTrue(BarcodeUtils.makeMatrixSVG("W1", SymbolShapeHint.FORCE_SQUARE).getElementsByTagName("rect").getLength() > 0);
		assertTrue(BarcodeUtils.make128SVG("M131301").getElementsByTagName("rect").getLength() > 0);
	}

	@Test
	public void uidPlusAndIndividualCodesRoundTrip() {
		QA01004_Utils.BarcodeBean read = new QA01004_Utils.BarcodeBean();
		read.setPlusList(new java.util.ArrayList<>());
		byte[] uid = QA01004_Utils.generateUIDCode(bean("131301", "12345678", "0001")).getBytes(StandardCharsets.UTF_8);
		// The read bean starts with an empty plus list, and the parser fills it.
		assertEquals(0, QA01004_Utils.checkUIDCode(uid, read));
		assertEquals("131301", read.getEntCode());
		assertEquals("12345678", read.getProCode());
		assertEquals("0001", read.getSeqCode());

		QA01004_Utils.BarcodeBean individual = bean("131301", "12345678", "0002");
		individual.setTypeNum("ZC-1");
		String identifier = "16D";
		individual.add(identifier, "20240101");
		QA01004_Utils.BarcodeBean back = new QA01004_Utils.BarcodeBean();
		back.setPlusList(new java.util.ArrayList<>());
		// generateIndividualCode carries the type number and each identifier's values, here one
		// value under 16D, and checkIndividualCode restores both.
		assertEquals(0, QA01004_Utils.checkIndividualCode(QA01004_Utils.generateIndividualCode(individual).getBytes(StandardCharsets.UTF_8), back));
		assertEquals("ZC-1", back.getTypeNum());
		assertArrayEquals(new String[] { "20240101" }, back.get(identifier));

		QA01004_Utils.BarcodeBean plusBack = new QA01004_Utils.BarcodeBean();
		plusBack.setPlusList(new java.util.ArrayList<>());
		// The plus code built from the same bean carries the identifier values back.
		assertEquals(0, QA01004_Utils.checkPlusCode(QA01004_Utils.generatePlusCode(individual).getBytes(StandardCharsets.UTF_8), plusBack));
		assertArrayEquals(new String[] { "20240101" }, plusBack.get(identifier));
	}

	@Test
	public void malformedEntOrItemCodeGivesItsErrorCode() {
		QA01004_Utils.BarcodeBean read = new QA01004_Utils.BarcodeBean();
		// A five-digit enterprise code gives 3, a product code with a letter gives 4, and bytes
		// without the code's envelope give 1.
		assertEquals(3, QA01004_Utils.checkUIDCode(QA01004_Utils.generateUIDCode(bean("13130", "12345678", "1")).getBytes(), read));
		assertEquals(4, QA01004_Utils.checkUIDCode(QA01004_Utils.generateUIDCode(bean("131301", "1234567X", "1")).getBytes(), read));
		assertEquals(1, QA01004_Utils.checkUIDCode("no envelope".getBytes(), read));
	}

	@Test
	public void create128CodesWritesOneFilePerField() throws Exception {
		QA01004_Utils.BarcodeBean bean = bean("131301", "12345678", "0001");
		bean.setTypeNum("ZC-1");
		QA01004_Utils.create128Codes(bean, tmp.getRoot().getPath());
		String[] files = tmp.getRoot().list();
		Arrays.sort(files);
		// One file per set field, named by a letter prefix and the field's value. The listing is
		// sorted because File.list gives no order.
		assertArrayEquals(new String[] { "M131301.jpg", "S0001.jpg", "TZC-1.jpg", "W12345678.jpg" }, files);
	}
}
