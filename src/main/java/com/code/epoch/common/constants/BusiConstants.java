/*
 * Loads four secrecy-level labels from the lines of cfg/secret.cfg once, when the class is
 * initialised, and exposes them through the Secret enum, whose constants take those labels as
 * their toString text and whose valueOfName maps a label back to a constant. OutToleranceType does
 * the same for three error-category labels that are fixed in the code rather than read from a
 * file.
 */
package com.code.epoch.common.constants;

import com.code.epoch.common.resources.FileUtilsEx;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BusiConstants {
	private static String noSecret;
	private static String lowSecret;
	private static String midSecret;
	private static String topSecret;

	static {
		// 读取密级配置文件，加载到内存中
		List<String> lines = null;
		try {
			lines = FileUtilsEx.readFileByLines("cfg/secret.cfg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// At least four lines are needed, and lines past the fourth are ignored. If reading fails
		// or the file is shorter, all four labels stay null, so every Secret's toString returns
		// null.
		if (lines != null && lines.size() > 3) {
			noSecret = lines.get(0);
			lowSecret = lines.get(1);
			midSecret = lines.get(2);
			topSecret = lines.get(3);
		}
	}

	public enum Secret {
		/** 非密 */
		NO_SECRET(noSecret),
		/** 低密级 */
		LOW_SECRET(lowSecret),
		/** 中密级 */
		MID_SECRET(midSecret),
		/** 高密级 */
		TOP_SECRET(topSecret);
		private String name;

		Secret(String name) {
			this.name = name;
		}

		public static Secret valueOfName(String name) {
			// Null or blank input counts as NO_SECRET before any label is compared.
			if (StringUtils.isBlank(name) || name.equals(noSecret)) {
				return Secret.NO_SECRET;
			}
			if (name.equals(lowSecret)) {
				return Secret.LOW_SECRET;
			}

			if (name.equals(midSecret)) {
				return Secret.MID_SECRET;
			}

			if (name.equals(topSecret)) {
				return Secret.TOP_SECRET;
			}
			// Input that is not blank and matches none of the four labels ends here, and so does
			// any non-blank input when the labels were never loaded.
			throw new IllegalArgumentException("未知或非法的枚举密级名称");
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	/**
	 * 误差类别
	 */
	public enum OutToleranceType {
		FIRST_LEVEL("I类"), // 一类误差
		SECOND_LEVEL("II类"), // 二类误差
		THIRD_LEVEL("III类"); // 三类误差
		private String name;

		OutToleranceType(String name) {
			this.name = name;
		}

		/**
		 * A label outside the three cases gives null, while null input makes the string switch
		 * throw NullPointerException.
		 */
		public static OutToleranceType getNameByValue(String value) {
			switch (value) {
				case "I类":
					return OutToleranceType.FIRST_LEVEL;
				case "II类":
					return OutToleranceType.SECOND_LEVEL;
				case "III类":
					return OutToleranceType.THIRD_LEVEL;
				default:
					return null;
			}
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

}
