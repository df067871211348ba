/*
 * Round-trips DcdWeaver files. An individual XML document is written to a .dcd file and read back
 * from a path and from a stream. A group-code document is written for one enterprise code and read
 * back through the plain, file-to-file and project readers. The tests also cover an sql_control
 * that marks a file invalid, a workbook encrypted with DES instead of AES, and a hand-made
 * workbook with blank cells. Each group file uses a password built from the enterprise code, which
 * the tests rebuild to decrypt and re-encrypt files themselves.
 */
package com.code.file.dcd.weaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.code.epoch.common.cryptology.CryptUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DcdWeaverTest {

	/**
	 * Enterprise code passed to every group-file write and read; the password the tests build
	 * repeats it twice, as "at" + code + "@~" + code.
	 */
	private static final String ENT_CODE = "131301";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A group-code document in the form the weaver reads back. */
	private static Document groupCodeDocument(String sqlControl) {
		// Holds one enterprise record and one product record with exactly the fields the
		// assertions read, plus the sql_control text, which decides below whether the file reads
		// back as valid.
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("集团统一代码数据文件");
		Element ent = root.addElement("单位及供应商代码数据").addAttribute("单位及供应商代码", "E001");
		ent.addElement("状态").setText("有效");
		Element entName = ent.addElement("名称");
		entName.addElement("中文全称").setText("示例单位有限公司");
		entName.addElement("中文俗称").setText("示例");
		entName.addElement("中文简称").setText("示例单位");
		Element product = root.addElement("物品码数据").addAttribute("物品码", "12345678");
		product.addElement("状态").setText("启用");
		product.addElement("名称").addElement("中文名称").setText("轴承");
		Element type = product.addElement("类型");
		type.addElement("一级管理分类").setText("成品及附件");
		type.addElement("二级管理分类").setText("成品及附件");
		type.addElement("三级管理分类").setText("机械");
		Element properties = product.addElement("属性");
		properties.addElement("型号").setText("ZC-1");
		properties.addElement("型号赋予单位名称").setText("示例单位");
		root.addElement("sql_control").setText(sqlControl);
		return doc;
	}

	/**
	 * Text of one product property, e.g. property(doc, "型号") gives ZC-1 for the document above; a
	 * missing product or properties element throws NullPointerException.
	 */
	private static String property(Document doc, String name) {
		return doc.getRootElement().element("物品码数据").element("属性").elementText(name);
	}

	@Test
	public void individualFileIsWrittenAndReadBackFromFileAndStream() throws Exception {
		File xml = tmp.newFile("in.xml");
		Files.write(xml.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><个体><编号>P-01</编号></个体>".getBytes("UTF-8"));
		File dcd = new File(tmp.getRoot(), "in.dcd");
		DcdWeaver.generateIndividualFile(xml.getPath(), dcd.getPath());
		assertEquals("P-01", DcdWeaver.resolveIndividualFile(dcd.getPath()).getRootElement().elementText("编号"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Written to a stream from the parsed document and then read from a stream, so the stream
		// overloads are checked on data the path overloads produced.
		DcdWeaver.generateIndividualFile(DcdWeaver.resolveIndividualFile(dcd.getPath()), out);
		Files.write(dcd.toPath(), out.toByteArray());
		try (InputStream in = new FileInputStream(dcd)) {
			assertEquals("P-01", DcdWeaver.resolveIndividualFile(in).getRootElement().elementText("编号"));
		}
	}

	@Test
	public void groupCodeFileIsWrittenAndReadBackWithItsRecords() throws Exception {
		File dcd = new File(tmp.getRoot(), "group.dcd");
		DcdWeaver.generateAVICUnicodeFile(groupCodeDocument("select 1"), dcd.getPath(), ENT_CODE);

		Document read = DcdWeaver.resolveAVICUnicodeFile(dcd.getPath(), ENT_CODE);
		Element ent = read.getRootElement().element("单位及供应商代码数据");
		assertEquals("E001", ent.attributeValue("单位及供应商代码"));
		assertEquals("有效", ent.elementText("状态"));
		assertEquals("示例单位", ent.element("名称").elementText("中文简称"));
		Element product = read.getRootElement().element("物品码数据");
		assertEquals("启用", product.elementText("状态"));
		assertEquals("ZC-1", property(read, "型号"));
		assertEquals("示例单位", property(read, "型号赋予单位名称"));

		// written again from the document read back, then through the project form
		File again = new File(tmp.getRoot(), "again.xml");
		// This overload writes the decoded document to the second path; that file then serves as
		// input to the path overload of generateAVICUnicodeFile.
		DcdWeaver.resolveAVICUnicodeFile(dcd.getPath(), again.getPath(), ENT_CODE);
		DcdWeaver.generateAVICUnicodeFile(again.getPath(), dcd.getPath(), ENT_CODE);
		assertEquals("ZC-1", property(DcdWeaver.resolveAVICUnicodeFileForProject(dcd.getPath(), ENT_CODE), "型号"));
	}

	@Test
	public void desEncryptedWorkbookIsReadForProjectsAndAnInvalidMarkedFileIsNull() throws Exception {
		File dcd = new File(tmp.getRoot(), "group.dcd");
		// With this sql_control text the weaver treats the file as invalid, so the reader returns
		// null instead of a document.
		DcdWeaver.generateAVICUnicodeFile(groupCodeDocument("@3@-118@-63A@"), dcd.getPath(), ENT_CODE);
		assertNull(DcdWeaver.resolveAVICUnicodeFile(dcd.getPath(), ENT_CODE));

		// the same workbook, DES-encrypted with the password the weaver derives
		DcdWeaver.generateAVICUnicodeFile(groupCodeDocument("select 1"), dcd.getPath(), ENT_CODE);
		// For code 131301 the password is at131301@~131301, 16 ASCII bytes: AES takes them as a
		// 128-bit key, and DESKeySpec uses only the first 8.
		byte[] password = ("at" + ENT_CODE + "@~" + ENT_CODE).getBytes();
		Cipher aes = Cipher.getInstance("AES");
		aes.init(Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(password, "AES"));
		// Decrypting the weaver's output with AES and this password yields the workbook; the JDK
		// provider's "AES" defaults to ECB with PKCS5 padding.
		byte[] xls = aes.doFinal(Files.readAllBytes(dcd.toPath()));
		Cipher des = Cipher.getInstance("DES");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(password)));
		Files.write(dcd.toPath(), des.doFinal(xls));
		try (InputStream in = new FileInputStream(dcd)) {
			// Only the project reader is given the DES file, and it must find the same product
			// model as the AES file gives.
			assertEquals("ZC-1", property(DcdWeaver.resolveAVICUnicodeFileForProject(in, ENT_CODE), "型号"));
		}
	}

	@Test
	public void blankCellsInAWorkbookKeepTheLaterColumnsInTheirFields() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		Row ent = wb.createSheet("ent_info").createRow(0);
		ent.createCell(0).setCellValue("E001");
		ent.createCell(1).setCellValue("示例单位有限公司");
		// Column 2 gets no cell; the short name in column 3 and the status in column 4 must still
		// land in their own fields.
		ent.createCell(3).setCellValue("示例单位");
		ent.createCell(4).setCellValue("有效");
		Row product = wb.createSheet("pro_catalog_info").createRow(0);
		// null marks a column left without a cell; the three gaps fall at columns 2, 3 and 7, so
		// the model ZC-1 sits in column 8 and its owner in column 9.
		String[] cells = {"12345678", "轴承", null, null, "30", "11", "机械", null, "ZC-1", "示例单位"};
		for (int i = 0; i < cells.length; i++) {
			if (null != cells[i]) {
				product.createCell(i).setCellValue(cells[i]);
			}
		}
		// The product status is taken from column 41, far past the last filled cell before it.
		product.createCell(41).setCellValue("启用");
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		wb.write(xls);
		File dcd = new File(tmp.getRoot(), "blank.dcd");
		// Encrypted with CryptUtils.encryptAES and the same derived password, matching the AES
		// form the weaver's own files decrypt from.
		Files.write(dcd.toPath(), CryptUtils.encryptAES(xls.toByteArray(), ("at" + ENT_CODE + "@~" + ENT_CODE).getBytes()));

		Document read = DcdWeaver.resolveAVICUnicodeFile(dcd.getPath(), ENT_CODE);
		Element entRead = read.getRootElement().element("单位及供应商代码数据");
		assertEquals("示例单位", entRead.element("名称").elementText("中文简称"));
		assertEquals("有效", entRead.elementText("状态"));
		assertEquals("启用", read.getRootElement().element("物品码数据").elementText("状态"));
		assertEquals("ZC-1", property(read, "型号"));
		assertEquals("示例单位", property(read, "型号赋予单位名称"));
	}
}
