/*
 * Loads one small icon for each validation status when the class initializes, and hands them out
 * from an EnumMap keyed by status.
 */
package com.code.epoch.swing.validation;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * 各校验状态对应的小图标
 */
public class ValidIcons {

	private static final Map<ValidationModel.ValidStatus, ImageIcon> SMALL_ICONS = new EnumMap<>(ValidationModel.ValidStatus.class);

	static {
		for (ValidationModel.ValidStatus status : ValidationModel.ValidStatus.values()) {
			// The path is relative to this class's package and uses the lower-cased constant name.
			// A missing file gives a null URL, and ImageIcon then throws, which makes the class
			// fail to initialize.
			SMALL_ICONS.put(status, new ImageIcon(ValidIcons.class.getResource("images/" + status.name().toLowerCase() + "_small.png")));
		}
	}

	public static ImageIcon getSmallIcon(ValidationModel.ValidStatus status) {
		return SMALL_ICONS.get(status);
	}
}
