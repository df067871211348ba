/*
 * Converts between XML documents and encrypted dcd files in two layouts. In the workbook layout,
 * unit-code, item-code and sql_control entries become rows on three named sheets of an HSSF
 * workbook, which is AES-encrypted with a password derived from entCode. Reading tries encrypted
 * workbooks first and falls back to an AES-encrypted XML payload on BadPaddingException; workbooks
 * are rebuilt into a namespaced document by translateAVICUnicodeWorkbook, and both paths pass
 * through checkValid. In the individual layout, serialized XML is AES-encrypted under a fixed key
 * and written after a 4-byte length. All methods are static with no shared state, and every XML
 * parse uses createSafeReader.
 */
package com.code.file.dcd.weaver;

import com.code.epoch.common.cryptology.CryptUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.BadPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Only static methods; callers never need an instance.
 */
public class DcdWeaver {

	/**
	 *
	 * @param xmlFilePath 文件（包含完整路径）
	 * @param dcdFilePath 生成的文件（包含完整路径）
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @throws Exception 异常
	 */
	public static void generateAVICUnicodeFile(String xmlFilePath, String dcdFilePath, String entCode) throws Exception {
		// The XML file is parsed before anything is written, so a parse error throws before the
		// dcd file is created.
		generateAVICUnicodeFile(createSafeReader().read(new File(xmlFilePath)), dcdFilePath, entCode);
	}

	/**
	 *
	 * @param doc 汇审系统xml文档对象
	 * @param dcdFilePath 生成的文件（包含完整路径）
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @throws Exception 异常
	 */
	public static void generateAVICUnicodeFile(Document doc, String dcdFilePath, String entCode) throws Exception {
		// The three sheet names must match the getSheet lookups in translateAVICUnicodeWorkbook,
		// because the reader finds the sheets by name and not by position.
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet_ent_info = wb.createSheet("ent_info");
		Sheet sheet_pro_catalog_info = wb.createSheet("pro_catalog_info");
		Sheet sheet_sql_control = wb.createSheet("sql_control");

		// Only direct children of the root with the listed names are exported; any other root
		// children are ignored.
		Element root = doc.getRootElement();
		// 本端参数：代码、中文全称、中文俗称、中文简称、状态
		for (Element ent : root.elements("单位及供应商代码数据")) {
			// Each unit entry needs a 名称 child; if it is absent, entName is null and the
			// elementText calls below throw NullPointerException.
			Element entName = ent.element("名称");
			// Columns 0–4 hold code, full name, common name, short name and status, matching
			// colData[0]..colData[4] on the reading side.
			writeRow(sheet_ent_info, 5, ent.attributeValue("单位及供应商代码"), entName.elementText("中文全称"),
					entName.elementText("中文俗称"), entName.elementText("中文简称"), ent.elementText("状态"));
		}

		// 对象代码：物品码、名称、管理分类代码，属性自第8列依次存放，状态在第41列
		for (Element product : root.elements("物品码数据")) {
			Element productName = product.element("名称");
			Element productType = product.element("类型");
			// The two codes go into columns 4 and 5, column 3 stays empty, and the third-level
			// class goes into column 6; for example 成品及附件 / 成品及附件的零组件 gives "30" and "12".
			String[] typeCodes = getProductTypeCodes(productType.elementText("一级管理分类"), productType.elementText("二级管理分类"));
			// Creating 42 cells makes columns 0–41 exist, so the property loop and the status
			// write at index 41 find non-null cells.
			Row row = writeRow(sheet_pro_catalog_info, 42, product.attributeValue("物品码"), productName.elementText("中文名称"),
					productName.elementText("外文名称"), "", typeCodes[0], typeCodes[1], productType.elementText("三级管理分类"));
			// Properties are written in document order from column 8, and the reader assigns names
			// to them by position. Up to 33 properties fit columns 8–40; a 34th lands in column 41
			// and is then overwritten by the status; a 35th throws NullPointerException because
			// getCell(42) returns null.
			int col = 8;
			for (Element property : product.element("属性").elements()) {
				row.getCell(col++).setCellValue(property.getText());
			}
			// Status is always stored in column 41, which the reader takes back as colData[41].
			row.getCell(41).setCellValue(product.elementText("状态"));
		}

		// 附加信息
		for (Element sql : root.elements("sql_control")) {
			// Each sql_control entry becomes a one-cell row, read back from column 0 only.
			writeRow(sheet_sql_control, 1, sql.getText());
		}

		// The workbook is serialized in memory and written to disk in one step after encryption.
		// The file holds the ciphertext alone, without the length prefix that
		// generateIndividualFile writes.
		ByteArrayOutputStream xlsWriter = new ByteArrayOutputStream();
		wb.write(xlsWriter);
		FileUtils.writeByteArrayToFile(new File(dcdFilePath), CryptUtils.encryptAES(xlsWriter.toByteArray(), getAVICUnicodeFilePassword(entCode)));
	}

	/**
	 * 在工作表末尾添加一行，先建立cellNum个空文本单元格，再自第0列起依次写入各值
	 */
	private static Row writeRow(Sheet sheet, int cellNum, String... values) {
		// Rows on these sheets are created only here, from index 0 and without gaps, so the
		// physical row count equals the next free index; for example, after three rows the new row
		// gets index 3.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		for (int i = 0; i < cellNum; i++) {
			// Every column up to cellNum-1 is pre-filled as a string cell, so getCell never
			// returns null within that range and blank columns read back as "" through
			// getRichStringCellValue.
			row.createCell(i).setCellValue("");
		}
		for (int i = 0; i < values.length; i++) {
			// values.length must not exceed cellNum, or getCell returns null for the extra index.
			// Null values are stored as "".
			row.getCell(i).setCellValue(null == values[i] ? "" : values[i]);
		}
		return row;
	}

	/**
	 * 由一级、二级管理分类名称得到其代码（与translateAVICUnicodeWorkbook的判断相对应），未知分类为空
	 */
	private static String[] getProductTypeCodes(String firstType, String secondType) {
		// Each entry holds first-level name, second-level name, first-level code and second-level
		// code. The table must agree with the code checks in translateAVICUnicodeWorkbook, or
		// classifications will not survive a round trip.
		String[][] types = {
				{"主机产品及保障设备", "主机产品", "35", "11"},
				{"主机产品及保障设备", "主机产品的保障设备", "35", "12"},
				{"主机产品及保障设备", "主机产品及保障设备的零组件", "35", "13"},
				{"成品及附件", "成品及附件", "30", "11"},
				{"成品及附件", "成品及附件的零组件", "30", "12"}};
		for (String[] type : types) {
			// A null or unknown name never matches because equals is called on the table value.
			// The result is two empty codes, which the reader turns into an entry with no
			// classification and no properties.
			if (type[0].equals(firstType) && type[1].equals(secondType)) {
				return new String[]{type[2], type[3]};
			}
		}
		return new String[]{"", ""};
	}

	/**
	 * 将xml文件加密为dcd文件
	 * 注意:此处转换，暂时为AES加密
	 *
	 * @param xmlFilePath xml文件路径
	 * @param dcdFilePath 转换后的dcd文件路径
	 * @throws Exception dealt by callers
	 */
	public static void generateIndividualFile(String xmlFilePath, String dcdFilePath) throws Exception {
		// The input file is read as raw bytes and is not parsed, so any content is encrypted
		// unchanged.
		File dataInFile;

		// 源文件
		dataInFile = new File(xmlFilePath);

		File dataOutFile = new File(dcdFilePath);

		FileOutputStream fw = null;
		DataOutputStream dataOutWriter = null;
		try{
			// The output file is opened and truncated before the input is read, so a read or
			// encryption failure leaves an empty file at dcdFilePath.
			fw = new FileOutputStream(dataOutFile);
			dataOutWriter = new DataOutputStream(fw);
			// 采取AES加密
			byte[] enCode = CryptUtils.encryptAES(FileUtils.readFileToByteArray(dataInFile), "PLACEHOLDER_KEY1".getBytes());
			// Layout is a 4-byte big-endian length followed by the ciphertext; for example, 1024
			// bytes of ciphertext are preceded by 00 00 04 00.
			dataOutWriter.writeInt(enCode.length);// 存放加密后的数据长度
			dataOutWriter.write(enCode);// 写入文件
		} finally {
			// Closing dataOutWriter also closes fw, and closing fw a second time has no effect.
			// Any IOException from closing is discarded.
			try {
				if(null != dataOutWriter){
					dataOutWriter.close();
				}
				if(null != fw){
					fw.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将xml文件加密为dcd文件
	 * 注意:此处转换，暂时为AES加密
	 *
	 * @param doc xml文档对象
	 * @param dcdOut 转换后的dcd文件对象
	 * @throws Exception dealt by callers
	 */
	public static void generateIndividualFile(Document doc, OutputStream dcdOut) throws Exception {
		// The XML is serialized into memory first, so a serialization failure sends nothing to
		// dcdOut.
		ByteArrayOutputStream dataByteWriter = new ByteArrayOutputStream();
		DataOutputStream dataOutWriter = null;
		try{
			// 1、将Xml文档内容存放在内存中，避免解析错误产生的文件
			OutputFormat of = new OutputFormat("    ", true, "GB2312");
			XMLWriter xmlWriter = new XMLWriter(dataByteWriter, of);
			xmlWriter.write(doc);

			// 2、采取AES加密
			dataOutWriter = new DataOutputStream(dcdOut);
			// Each overload uses the same first key that resolveIndividualFile tries first.
			byte[] enCode = CryptUtils.encryptAES(dataByteWriter.toByteArray(), "PLACEHOLDER_KEY1".getBytes());
			dataOutWriter.writeInt(enCode.length);// 存放加密后的数据长度
			dataOutWriter.write(enCode);// 写入文件
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect; the call only keeps the cleanup
				// uniform.
				dataByteWriter.close();
				if(null != dataOutWriter){
					dataOutWriter.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将xml文件加密为dcd文件
	 * 注意:此处转换，暂时为AES加密
	 *
	 * @param doc xml文档对象
	 * @param dcdFilePath 转换后的dcd文件路径
	 * @throws Exception dealt by callers
	 */
	public static void generateIndividualFile(Document doc, String dcdFilePath) throws Exception {
		File dataOutFile = new File(dcdFilePath);
		FileOutputStream fw = null;
		ByteArrayOutputStream dataByteWriter = new ByteArrayOutputStream();
		DataOutputStream dataOutWriter = null;
		try{
			// The output file is created or truncated here, before the document is serialized, so
			// a serialization failure leaves an empty file.
			fw = new FileOutputStream(dataOutFile);

			// 将Xml文档内容存放在内存中，避免解析错误产生的文件
			OutputFormat of = new OutputFormat("    ", true, "GB2312");
			XMLWriter xmlWriter = new XMLWriter(dataByteWriter, of);
			xmlWriter.write(doc);

			// 采取AES加密
			dataOutWriter = new DataOutputStream(fw);
			byte[] enCode = CryptUtils.encryptAES(dataByteWriter.toByteArray(), "PLACEHOLDER_KEY1".getBytes());
			dataOutWriter.writeInt(enCode.length);// 存放加密后的数据长度
			dataOutWriter.write(enCode);// 写入文件
		} finally {
			try {
				dataByteWriter.close();
				if(null != dataOutWriter){
					dataOutWriter.close();
				}
				if(null != fw){
					fw.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将汇审系统dcd文件解析为xml文档
	 *
	 * @param dcdFilePath 需要解析的dcd文件路径
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @return 解密后的xml文档对象
	 * @throws Exception 出错
	 */
	public static Document resolveAVICUnicodeFile(String dcdFilePath, String entCode) throws Exception {
		Workbook wb = null;
		// The password is derived once and shared by both decryption attempts.
		byte[] password = getAVICUnicodeFilePassword(entCode);

		FileInputStream fileIn = null;
		ByteArrayInputStream byteReader = null;

		try {
			// 首先当作xls文件进行解析
			fileIn = new FileInputStream(dcdFilePath);
			// Only BadPaddingException triggers the XML fallback; any other exception from the
			// workbook attempt reaches the caller.
			wb = CryptUtils.readWorkbookAESFile(fileIn, password);
		} catch (BadPaddingException e1) {
			IOUtils.closeQuietly(fileIn);
			// The first attempt has consumed the stream, so the file is reopened to read it again
			// from the start.
			fileIn = new FileInputStream(dcdFilePath);
			byteReader = new ByteArrayInputStream(CryptUtils.decryptAES(CryptUtils.readXmlDcdFile(fileIn), password));
			// Returning from the catch block still runs finally, which closes both streams; the
			// result is null if checkValid rejects the document.
			return checkValid(createSafeReader().read(byteReader));
		} finally {
			try {
				if(null != fileIn){
					fileIn.close();
				}
				if(null != byteReader){
					byteReader.close();
				}
			} catch (IOException e) {

			}
		}

		// Reached only when the workbook attempt succeeded and wb is set.
		return checkValid(translateAVICUnicodeWorkbook(wb));
	}

	/**
	 * 将汇审系统dcd文件解析为xml文档
	 *
	 * @param dcdFileIn 需要解析的dcd文件输入流
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @return 解密后的xml文档对象
	 * @throws Exception 出错
	 */
	public static Document resolveAVICUnicodeFile(InputStream dcdFileIn, String entCode) throws Exception {
		Workbook wb = null;
		byte[] password = getAVICUnicodeFilePassword(entCode);

		// The whole input is buffered so that reset() can rewind it; a ByteArrayInputStream's mark
		// starts at 0. The caller's stream is read to its end but not closed here.
		ByteArrayInputStream fileIn = new ByteArrayInputStream(IOUtils.toByteArray(dcdFileIn));
		ByteArrayInputStream byteReader = null;

		try {
			try {
				// 首先当作xls文件进行解析
				wb = CryptUtils.readWorkbookAESFile(fileIn, password);
			} catch (BadPaddingException e1) {
				// Rewinds to byte 0, because the failed workbook attempt has consumed part or all
				// of the buffer.
				fileIn.reset();
				byteReader = new ByteArrayInputStream(CryptUtils.decryptAES(CryptUtils.readXmlDcdFile(fileIn), password));
				return checkValid(createSafeReader().read(byteReader));
			}
		} finally {
			try {
				fileIn.close();
				if(null != byteReader){
					byteReader.close();
				}
			} catch (IOException e) {
			}
		}

		return checkValid(translateAVICUnicodeWorkbook(wb));
	}

	/**
	 * 将汇审系统dcd文件解析为xml文件
	 *
	 * @param dcdFilePath 需要解析的dcd文件路径
	 * @param xmlFilePath 生成xml文件的路径
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @throws Exception 出错
	 */
	public static void resolveAVICUnicodeFile(String dcdFilePath, String xmlFilePath, String entCode) throws Exception {
		// The decoded document is written with the same four-space GB2312 format used elsewhere;
		// only an IOException from close is discarded.
		Document unicodeDoc = resolveAVICUnicodeFile(dcdFilePath, entCode);
		FileOutputStream fw = new FileOutputStream(xmlFilePath);
		OutputFormat of = new OutputFormat("    ", true, "GB2312");
		XMLWriter xmlWriter = new XMLWriter(fw, of);
		xmlWriter.write(unicodeDoc);

		try {
			fw.close();
		} catch (IOException e) {

		}
	}

	/**
	 * 将汇审系统dcd文件解析为xml文档，依次尝试按DES加密的xls文件、AES加密的xls文件及AES加密的xml文件进行解析
	 *
	 * @param dcdFilePath 需要解析的dcd文件路径
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @return 解密后的xml文档对象
	 * @throws Exception 出错
	 */
	public static Document resolveAVICUnicodeFileForProject(String dcdFilePath, String entCode) throws Exception {
		Workbook wb = null;
		byte[] password = getAVICUnicodeFilePassword(entCode);

		FileInputStream fileIn = null;
		ByteArrayInputStream byteReader = null;

		try {
			// 首先当作xls文件进行解析
			fileIn = new FileInputStream(dcdFilePath);
			// The order is DES workbook, then AES workbook, then AES XML. Each fallback runs only
			// on BadPaddingException, so a different exception stops the chain.
			wb = CryptUtils.readWorkbookDESFile(fileIn, password);
		} catch (BadPaddingException e) {
			try {
				IOUtils.closeQuietly(fileIn);
				fileIn = new FileInputStream(dcdFilePath);
				// The stream is reopened for the AES attempt because the DES attempt has consumed
				// it.
				wb = CryptUtils.readWorkbookAESFile(fileIn, password);
			} catch (BadPaddingException e1) {
				IOUtils.closeQuietly(fileIn);
				fileIn = new FileInputStream(dcdFilePath);
				// Last fallback; a failure here propagates to the caller, and the finally block
				// still closes both streams.
				byteReader = new ByteArrayInputStream(CryptUtils.decryptAES(CryptUtils.readXmlDcdFile(fileIn), password));
				return checkValid(createSafeReader().read(byteReader));
			}
		} finally {
			try {
				if(null != fileIn){
					fileIn.close();
				}
				if(null != byteReader){
					byteReader.close();
				}
			} catch (IOException e) {

			}
		}

		return checkValid(translateAVICUnicodeWorkbook(wb));
	}

	/**
	 * 将汇审系统dcd文件解析为xml文档，依次尝试按DES加密的xls文件、AES加密的xls文件及AES加密的xml文件进行解析
	 *
	 * @param dcdFileIn 需要解析的dcd文件输入流
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @return 解密后的xml文档对象
	 * @throws Exception 出错
	 */
	public static Document resolveAVICUnicodeFileForProject(InputStream dcdFileIn, String entCode) throws Exception {
		Workbook wb = null;
		byte[] password = getAVICUnicodeFilePassword(entCode);

		// Buffered in memory so that each fallback can rewind with reset() instead of reopening a
		// source.
		ByteArrayInputStream fileIn = new ByteArrayInputStream(IOUtils.toByteArray(dcdFileIn));
		ByteArrayInputStream byteReader = null;

		try {
			try {
				// 首先当作xls文件进行解析
				wb = CryptUtils.readWorkbookDESFile(fileIn, password);
			} catch (BadPaddingException e) {
				try {
					// Rewinds before the AES workbook attempt.
					fileIn.reset();
					wb = CryptUtils.readWorkbookAESFile(fileIn, password);
				} catch (BadPaddingException e1) {
					// Rewinds again before the XML attempt, because the AES workbook attempt has
					// also consumed the buffer.
					fileIn.reset();
					byteReader = new ByteArrayInputStream(CryptUtils.decryptAES(CryptUtils.readXmlDcdFile(fileIn), password));
					return checkValid(createSafeReader().read(byteReader));
				}
			}
		} finally {
			try {
				fileIn.close();
				if(null != byteReader){
					byteReader.close();
				}
			} catch (IOException e) {

			}
		}

		return checkValid(translateAVICUnicodeWorkbook(wb));
	}

	/**
	 * 将汇审系统dcd文件解析为xml文件，依次尝试按DES加密的xls文件、AES加密的xls文件及AES加密的xml文件进行解析
	 *
	 * @param dcdFilePath 需要解析的dcd文件路径
	 * @param xmlFilePath 生成xml文件的路径
	 * @param entCode 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @throws Exception 出错
	 */
	public static void resolveAVICUnicodeFileForProject(String dcdFilePath, String xmlFilePath, String entCode) throws Exception {
		// The same output steps as resolveAVICUnicodeFile, but with the three-way DES/AES/XML
		// decoding chain.
		Document unicodeDoc = resolveAVICUnicodeFileForProject(dcdFilePath, entCode);
		FileOutputStream fw = new FileOutputStream(xmlFilePath);
		OutputFormat of = new OutputFormat("    ", true, "GB2312");
		XMLWriter xmlWriter = new XMLWriter(fw, of);
		xmlWriter.write(unicodeDoc);

		try {
			fw.close();
		} catch (IOException e) {

		}
	}

	/**
	 * 解析汇审系统dcd文件为xml document对象
	 *
	 * @param dcdFilePath dcd文件路径
	 * @return 解析获得的xml document对象
	 * @throws Exception 异常
	 */
	public static Document resolveIndividualFile(String dcdFilePath) throws Exception {
		FileInputStream fileIn = null;

		try {
			// The stream is closed quietly after parsing, whether the parse succeeds or throws.
			fileIn = new FileInputStream(dcdFilePath);
			return resolveIndividualFile(fileIn);
		} finally {
			IOUtils.closeQuietly(fileIn);
		}
	}

	/**
	 * 解析汇审系统dcd输入流为xml document对象
	 *
	 * @param dcdFileIn dcd输入流
	 * @return 解析获得的xml document对象
	 * @throws Exception 异常
	 */
	public static Document resolveIndividualFile(InputStream dcdFileIn) throws Exception {
		Document document = null;
		byte[] readData;
		ByteArrayInputStream byteReader = null;

		// The encrypted bytes are read before the try, so a read error propagates without any
		// decryption attempt and enData can be reused for the second key.
		byte[] enData = CryptUtils.readXmlDcdFile(dcdFileIn);

		try {
			// 解密数据
			// 首先使用第一个密钥进行AES解密, 如出错再尝试第二个密钥
			readData = CryptUtils.decryptAES(enData, "PLACEHOLDER_KEY1".getBytes());

			byteReader = new ByteArrayInputStream(readData);
			SAXReader reader = createSafeReader();
			document = reader.read(byteReader);
		} catch (BadPaddingException e) {
			// If the second key also fails, its exception reaches the caller. This path never
			// calls checkValid, unlike the workbook-layout readers.
			readData = CryptUtils.decryptAES(enData, "PLACEHOLDER_KEY2".getBytes());

			byteReader = new ByteArrayInputStream(readData);
			SAXReader reader = createSafeReader();
			document = reader.read(byteReader);
		} finally {
			// closeQuietly accepts the null byteReader left when decryption throws before it is
			// assigned.
			IOUtils.closeQuietly(byteReader);
		}

		return document;
	}

	/**
	 * 解析汇审系统dcd文件为xml文件
	 *
	 * @param dcdFilePath dcd文件路径
	 * @param xmlFilePath 解析获得的xml文件路径
	 * @throws Exception 异常
	 */
	public static void resolveIndividualFile(String dcdFilePath, String xmlFilePath) throws Exception {
		// Uses the same pretty GB2312 output as the other XML-writing overloads.
		Document individualDoc = resolveIndividualFile(dcdFilePath);
		FileOutputStream fw = new FileOutputStream(xmlFilePath);
		OutputFormat of = new OutputFormat("    ", true, "GB2312");
		XMLWriter xmlWriter = new XMLWriter(fw, of);
		xmlWriter.write(individualDoc);

		try {
			fw.close();
		} catch (IOException e) {

		}
	}

	/**
	 * 创建禁止加载外部实体的xml读取器
	 *
	 * @return xml读取器
	 * @throws Exception 异常
	 */
	private static SAXReader createSafeReader() throws Exception {
		SAXReader reader = new SAXReader();
		// External general and parameter entities are turned off so that parsing decrypted content
		// never resolves them.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This feature is specific to Xerces-style parsers; setFeature throws SAXException if the
		// underlying parser does not recognize it, hence the throws clause.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	/**
	 * 将集团统一代码相关的文件中的数据转换为规定格式存储的xml document对象
	 *
	 * @param wb 集团统一代码规范的文档对象
	 * @return 转换为规定格式存储的xml document对象
	 */
	private static Document translateAVICUnicodeWorkbook(Workbook wb) {
		// Each call builds a new document whose 文件唯一编号 is the current time formatted as 17 digits,
		// down to milliseconds, so two calls within the same millisecond get equal numbers.
		Document unicodeDoc = DocumentHelper.createDocument();

		// 本端参数
		Element root = unicodeDoc.addElement("集团统一代码:集团统一代码数据文件");
		root.addAttribute("文件唯一编号", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
		root.addAttribute("文件版本号", "1.0.1");

		// 各命名空间
		Namespace ns1 = new Namespace("集团统一代码", "集团统一代码");
		root.add(ns1);

		Namespace ns2 = new Namespace("单位及供应商代码", "单位及供应商代码");
		root.add(ns2);

		Namespace ns3 = new Namespace("物品码", "物品码");
		root.add(ns3);

		Namespace ns4 = new Namespace("附加信息", "附加信息");
		root.add(ns4);

		// 本端参数读取
		Sheet sheet_ent_info = wb.getSheet("ent_info");

		// 对象代码
	    Sheet sheet_pro_catalog_info = wb.getSheet("pro_catalog_info");

        // 附加信息
	    Sheet sheet_sql_control = wb.getSheet("sql_control");

		// getLastRowNum()+1 also covers gaps, and getRow returns null for missing rows, which are
		// skipped.
		int rowNum = null != sheet_ent_info ? sheet_ent_info.getLastRowNum() + 1 : 0;
		Row row;
		String[] colData;
		for(int i = 0; i < rowNum; ++i) {
			int colNum = 0;
			row = sheet_ent_info.getRow(i);

			if (null != row) {
				// Only indexes 0–4 are used. If a row has fewer than five cells, the remaining
				// slots stay null; for example, a row with three cells leaves colData[3] and
				// colData[4] null.
				colData = new String[10];

				// getLastCellNum is -1 for a row with no cells, so the loop does not run; the
				// break stops after ten cells.
				for (int col = 0; col < row.getLastCellNum(); col++) {
					Cell cell = row.getCell(col);
					if (null == cell){
						colData[colNum++] = "";
					} else {
						// Cells must be string or blank cells; getRichStringCellValue throws
						// IllegalStateException on a numeric cell. The writer stores every cell as
						// a string.
						colData[colNum++] = cell.getRichStringCellValue().getString();
					}

					if (colNum == colData.length) {
						break;
					}
				}

				Element entElement = root.addElement("单位及供应商代码:单位及供应商代码数据");
				entElement.addAttribute("单位及供应商代码", colData[0]);
				Element entType = entElement.addElement("单位及供应商代码:状态");
				entType.setText(colData[4]);
				Element entName = entElement.addElement("单位及供应商代码:名称");
				entName.addElement("单位及供应商代码:中文全称").setText(colData[1]);
				entName.addElement("单位及供应商代码:中文俗称").setText(colData[2]);
				entName.addElement("单位及供应商代码:中文简称").setText(colData[3]);
			}
		}

        rowNum = null != sheet_pro_catalog_info ? sheet_pro_catalog_info.getLastRowNum() + 1 : 0;
        for(int i = 0; i < rowNum; ++i) {
            int colNum = 0;
            row = sheet_pro_catalog_info.getRow(i);

            if (null != row) {
                // Up to 50 columns are read, covering the writer's columns 0–41; unwritten slots
                // stay null.
                colData = new String[50];

                for (int col = 0; col < row.getLastCellNum(); col++) {
                    Cell cell = row.getCell(col);
                    if (null == cell){
                        colData[colNum++] = "";
                    } else {
                        colData[colNum++] = cell.getRichStringCellValue().getString();
                    }

                    if (colNum == colData.length) {
                        break;
                    }
                }

                Element productElement = root.addElement("物品码:物品码数据");
                productElement.addAttribute("物品码", colData[0]);
                Element productStatus = productElement.addElement("物品码:状态");
                productStatus.setText(colData[41]);
                Element productName = productElement.addElement("物品码:名称");
                productName.addElement("物品码:中文名称").setText(colData[1]);
                productName.addElement("物品码:外文名称").setText(colData[2]);
                Element productType = productElement.addElement("物品码:类型");
                // type selects the property layout: 0 means no properties, 1 means 22 properties
                // in columns 8–29, and 2 means 26 properties in columns 8–33. For example, codes
                // "30"/"12" give 成品及附件的零组件 and type 2, while "35"/"12" give type 1.
                int type = 0;
                if("35".equals(colData[4])) {
                    productType.addElement("物品码:一级管理分类").setText("主机产品及保障设备");
                    if("11".equals(colData[5])) {
                        productType.addElement("物品码:二级管理分类").setText("主机产品");
                        type = 1;
                    } else if("12".equals(colData[5])) {
                        productType.addElement("物品码:二级管理分类").setText("主机产品的保障设备");
                        type = 1;
                    } else if("13".equals(colData[5])) {
                        productType.addElement("物品码:二级管理分类").setText("主机产品及保障设备的零组件");
                        type = 2;
                    }
                }
                // A known first-level code with an unknown second-level code adds only the
                // first-level element and leaves type at 0; an unknown first-level code adds
                // neither level.
                if("30".equals(colData[4])) {
                    productType.addElement("物品码:一级管理分类").setText("成品及附件");
                    if("11".equals(colData[5])) {
                        productType.addElement("物品码:二级管理分类").setText("成品及附件");
                        type = 1;
                    } else if("12".equals(colData[5])) {
                        productType.addElement("物品码:二级管理分类").setText("成品及附件的零组件");
                        type = 2;
                    }
                }
                productType.addElement("物品码:三级管理分类").setText(colData[6]);

                // 属性 is always added, and it stays empty when type is 0.
                Element properties = productElement.addElement("物品码:属性");
                // Names are assigned by column position. A round trip keeps the property names
                // only if the source document lists its properties in this same order, because the
                // writer stores them from column 8 in document order.
                switch(type){
                    case 1:
                        properties.addElement("物品码:型号").setText(colData[8]);
                        properties.addElement("物品码:型号赋予单位名称").setText(colData[9]);
                        properties.addElement("物品码:型号赋予单位代码").setText(colData[10]);
                        properties.addElement("物品码:件号图号").setText(colData[11]);
                        properties.addElement("物品码:主要功能").setText(colData[12]);
                        properties.addElement("物品码:主要技术参数").setText(colData[13]);
                        properties.addElement("物品码:寿命").setText(colData[14]);
                        properties.addElement("物品码:重量").setText(colData[15]);
                        properties.addElement("物品码:直方体尺寸").setText(colData[16]);
                        properties.addElement("物品码:存储条件").setText(colData[17]);
                        properties.addElement("物品码:封存期").setText(colData[18]);
                        properties.addElement("物品码:可维修性").setText(colData[19]);
                        properties.addElement("物品码:维修级别").setText(colData[20]);
                        properties.addElement("物品码:军品民品").setText(colData[21]);
                        properties.addElement("物品码:用于何机种及单机数量").setText(colData[22]);
                        properties.addElement("物品码:所属系统").setText(colData[23]);
                        properties.addElement("物品码:所属结构").setText(colData[24]);
                        properties.addElement("物品码:承制单位代码").setText(colData[25]);
                        properties.addElement("物品码:承制单位名称").setText(colData[26]);
                        properties.addElement("物品码:制造国名称").setText(colData[27]);
                        properties.addElement("物品码:附加技术条件").setText(colData[28]);
                        properties.addElement("物品码:密级").setText(colData[29]);
                        break;
                    case 2:
                        properties.addElement("物品码:零组件类别").setText(colData[8]);
                        properties.addElement("物品码:质量特性").setText(colData[9]);
                        properties.addElement("物品码:对称件").setText(colData[10]);
                        properties.addElement("物品码:件号图号").setText(colData[11]);
                        properties.addElement("物品码:所属件号产品").setText(colData[12]);
                        properties.addElement("物品码:主要功能").setText(colData[13]);
                        properties.addElement("物品码:主要技术参数").setText(colData[14]);
                        properties.addElement("物品码:材料牌号").setText(colData[15]);
                        properties.addElement("物品码:材料标准").setText(colData[16]);
                        properties.addElement("物品码:寿命").setText(colData[17]);
                        properties.addElement("物品码:重量").setText(colData[18]);
                        properties.addElement("物品码:直方体尺寸").setText(colData[19]);
                        properties.addElement("物品码:装配要求").setText(colData[20]);
                        properties.addElement("物品码:存储条件").setText(colData[21]);
                        properties.addElement("物品码:封存期").setText(colData[22]);
                        properties.addElement("物品码:可维修性").setText(colData[23]);
                        properties.addElement("物品码:维修级别").setText(colData[24]);
                        properties.addElement("物品码:军品民品").setText(colData[25]);
                        properties.addElement("物品码:用于何机种及单机数量").setText(colData[26]);
                        properties.addElement("物品码:所属系统").setText(colData[27]);
                        properties.addElement("物品码:所属结构").setText(colData[28]);
                        properties.addElement("物品码:承制单位代码").setText(colData[29]);
                        properties.addElement("物品码:承制单位名称").setText(colData[30]);
                        properties.addElement("物品码:制造国名称").setText(colData[31]);
                        properties.addElement("物品码:附加技术条件").setText(colData[32]);
                        properties.addElement("物品码:密级").setText(colData[33]);
                        break;
                }
            }
        }

        // Only column 0 is read, and rows without that cell are skipped.
        rowNum = null != sheet_sql_control ? sheet_sql_control.getLastRowNum() + 1 : 0;
        for(int i = 0; i < rowNum; ++i) {
            row = sheet_sql_control.getRow(i);

            if (null != row) {
                Cell cell = row.getCell(0);
                if(null != cell) {
                    Element sql_control = root.addElement("附加信息:sql_control");
                    sql_control.setText(cell.getRichStringCellValue().getString());
                }
            }
        }

		return unicodeDoc;
	}

	/**
	 * 检测导入数据的有效性
	 * 检验条件为：附加信息中存在特定标记的sql脚本时视为无效
	 *
	 * @param document 导入的xls文件解析后的xml文档
	 * @return 校验有效则返回自身，无效则返回Null
	 */
	private static Document checkValid(Document document){
		// 获取附加信息项
		Iterator<Element> iter = document.getRootElement().elementIterator("sql_control");
		while (iter.hasNext()) {
			Element sql = iter.next();
			// 通过脚本内容判断
			if("@3@-118@-63A@".equals(sql.getText())){
				return null;
			}
		}

		// On success the same instance is returned, not a copy.
		return document;
	}

	/**
	 * 根据系统的企业代码（集团统一代码）生成解密集团统一代Xls文件的密码,也可以是系统操作员的密码；
	 * 解密集团统一代码Xls文件的密码格式：at + 系统的企业代码（集团统一代码） + “@~” + 系统的企业代码（集团统一代码）
	 *
	 * @param entCodeOrNot 系统的企业代码（集团统一代码），也可以是系统操作员的密码
	 * @return 生成解密集团统一代Xls文件的密码
	 */
	private static byte[] getAVICUnicodeFilePassword(String entCodeOrNot){
		// matches needs the whole string to be exactly six digits: "123456" gives
		// "at123456@~123456", while "1234567" or a password is used as is. A null argument throws
		// NullPointerException.
		if (entCodeOrNot.matches("[0-9]{6}")){
			// getBytes uses the platform default charset; for digits and these ASCII symbols the
			// bytes are the same on common platforms.
			return ("at" + entCodeOrNot + "@~" + entCodeOrNot).getBytes();
		} else {
			// Non-ASCII passwords depend on the platform default charset, so the same text can
			// give different key bytes on differently configured machines.
			return entCodeOrNot.getBytes();
		}
	}
}
