/*
 * Static helpers for styling Swing buttons and titles, and for opening a path in Windows Explorer.
 */
package com.code.bcp.common;

import com.code.epoch.swing.common.ImageUtilsEx;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.AbstractButton;

import org.apache.commons.lang3.StringUtils;

public class CommonUtils {

    /**
     * Swing renders text starting with <html> as HTML, so the title shows bold at 13pt in one
     * fixed colour.
     */
    public static String getTitleStyle(String title) {
        return "<html><b style='font-size:13pt; color:#1A8066'>" + title + "</b></html>";
    }

    /**
     * Gives each default button a 120x30 px size and a 12 px icon gap, and wraps the name in HTML
     * to force a 14pt font.
     */
    public static void setDefButtonStyle(AbstractButton btn, String name, String icon) {
        btn.setPreferredSize(new Dimension(120, 30));
        btn.setIcon(ImageUtilsEx.getIcon(icon));
        btn.setText("<html><p style='font-size:14pt'>" + name + "</p></html>");
        btn.setIconTextGap(12);
    }

    public static void setButtonStyle(AbstractButton button, String name, Font font, String icon, int iconTextGap,
            Insets margin, Dimension size) {
        button.setFont(font);
        button.setIcon(ImageUtilsEx.getIcon(icon));
        button.setText(name);
        button.setIconTextGap(iconTextGap);
        button.setMargin(margin);
        button.setPreferredSize(size);
    }

    public static void showInExplorer(String path) throws IOException {
        // Collapses only the first doubled backslash after a drive colon, e.g. C:\\data becomes
        // C:\data, then starts explorer with that path.
        Runtime.getRuntime().exec("explorer " + StringUtils.replace(path, ":\\\\", ":\\", 1));
    }
}
