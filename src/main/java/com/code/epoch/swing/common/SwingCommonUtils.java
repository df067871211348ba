/*
 * Resolves image names under /com/code/epoch/swing/ on the class path and passes the URL to
 * ImageUtils to build icons, resized icons and texture paints.
 */
package com.code.epoch.swing.common;

import java.awt.TexturePaint;
import java.net.URL;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class SwingCommonUtils
{
	public static URL getImageURL(String url)
	{
		// The leading slash makes the path absolute, so images/a.png resolves to
		// /com/code/epoch/swing/images/a.png.
		return StringUtils.isBlank(url) ? null : SwingCommonUtils.class.getResource("/com/code/epoch/swing/" + url);
	}

	public static Icon getIcon(String filename)
	{
		return ImageUtils.getIcon(getImageURL(filename));
	}
	
	public static Icon getNewSizeImg(String filename, int width, int height)
	{
		return ImageUtils.getNewSizeImg(getImageURL(filename), width , height);
	}

	public static TexturePaint createTexturePaint(String filename)
	{
		return ImageUtils.createTexturePaint(getImageURL(filename));
	}
}
