/*
 * Status bar label whose only change from JLabel is an empty border with 5 pixels of padding on
 * the left and the right.
 */
package com.code.epoch.swing.statusbar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * 状态栏标签
 */
public class EpochStatusLabel extends JLabel {

	public EpochStatusLabel() {
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}
}
