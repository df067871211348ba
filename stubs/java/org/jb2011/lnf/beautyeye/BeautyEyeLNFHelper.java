/*
 * Stand-in for the BeautyEye look and feel (org.jb2011.lnf.beautyeye), which no registry serves:
 * it installs the JDK's own cross-platform look and feel.
 */
package org.jb2011.lnf.beautyeye;

import javax.swing.UIManager;

public class BeautyEyeLNFHelper {

	public static void launchBeautyEyeLNF() throws Exception {
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	}
}
