/*
 * Small text-file helpers: one turns a string into a usable Windows file name, and the others read
 * or write whole files as UTF-8 through Commons IO.
 */
package com.code.epoch.common.resources;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 文件工具扩展
 */
public class FileUtilsEx {

	/**
	 * 将字符串中Windows文件名不允许的字符 \ / : * ? " < > | 替换为下划线
	 */
	public static String toWindowsFileName(String name) {
		// The class holds the nine forbidden characters with the backslash escaped twice, so
		// "a/b:c?" becomes "a_b_c_".
		return name.replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	/**
	 * 按行读取文本文件（UTF-8）
	 */
	public static List<String> readFileByLines(String path) throws IOException {
		return FileUtils.readLines(new File(path), StandardCharsets.UTF_8);
	}

	/**
	 * 将文本保存为文件（UTF-8），文件已存在时覆盖
	 */
	public static void saveAsTxtEx(String text, String fileName) throws IOException {
		// Missing parent folders are created, and an existing file is replaced, not appended to.
		FileUtils.writeStringToFile(new File(fileName), text, StandardCharsets.UTF_8);
	}
}
