/*
 * Decrypts label templates and data files with DES or AES. Both use the JCE default transformation
 * for the algorithm. The dcd reader takes one length-prefixed block from a stream. The workbook
 * readers load the whole stream, decrypt it and parse the result as a legacy xls workbook. Any
 * decryption, parsing or runtime failure comes out as one BadPaddingException naming the expected
 * cipher, with the original failure kept as its cause.
 */
package com.code.epoch.common.cryptology;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 加解密工具：DES（标签模板）、AES（dcd文件）
 */
public class CryptUtils {

	/**
	 * 使用密钥DES解密
	 */
	public static byte[] decrypt(byte[] src, byte[] key) throws Exception {
		// DESKeySpec uses only the first 8 bytes of the key and throws InvalidKeyException when
		// fewer than 8 are given.
		SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, new SecureRandom());
		return cipher.doFinal(src);
	}

	/**
	 * 使用16字节密钥AES加密
	 */
	public static byte[] encryptAES(byte[] src, byte[] key) throws Exception {
		return aes(Cipher.ENCRYPT_MODE, src, key);
	}

	/**
	 * 使用16字节密钥AES解密
	 */
	public static byte[] decryptAES(byte[] src, byte[] key) throws Exception {
		return aes(Cipher.DECRYPT_MODE, src, key);
	}

	private static byte[] aes(int mode, byte[] src, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		// The key bytes are used as they are, so AES accepts only 16, 24 or 32 bytes; any other
		// length makes init throw InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(src);
	}

	/**
	 * 读取dcd文件的加密数据：先是数据长度（int），后为加密数据
	 */
	public static byte[] readXmlDcdFile(InputStream in) throws IOException {
		DataInputStream dataIn = new DataInputStream(in);
		// The length is read as a 4-byte big-endian int. For example, bytes 00 00 00 10 announce
		// 16 data bytes. A negative value fails when the array is created, and a stream that ends
		// early makes readFully throw EOFException.
		byte[] data = new byte[dataIn.readInt()];
		dataIn.readFully(data);
		return data;
	}

	/**
	 * 读取AES加密的xls文件；不能按此方式解密为xls时抛出BadPaddingException
	 */
	public static Workbook readWorkbookAESFile(InputStream in, byte[] password) throws Exception {
		return readWorkbook(in, password, false);
	}

	/**
	 * 读取DES加密的xls文件；不能按此方式解密为xls时抛出BadPaddingException
	 */
	public static Workbook readWorkbookDESFile(InputStream in, byte[] password) throws Exception {
		return readWorkbook(in, password, true);
	}

	private static Workbook readWorkbook(InputStream in, byte[] password, boolean des) throws Exception {
		// The whole stream is buffered in memory and left open; closing it stays with the caller.
		byte[] data = IOUtils.toByteArray(in);
		try {
			byte[] xls = des ? decrypt(data, password) : decryptAES(data, password);
			return new HSSFWorkbook(new ByteArrayInputStream(xls));
		} catch (GeneralSecurityException | IOException | RuntimeException e) {
			BadPaddingException badPadding = new BadPaddingException("不是" + (des ? "DES" : "AES") + "加密的xls文件");
			// BadPaddingException has no constructor that takes a cause, so the cause is attached
			// afterwards.
			badPadding.initCause(e);
			throw badPadding;
		}
	}
}
