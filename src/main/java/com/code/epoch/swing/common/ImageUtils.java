/*
 * Static helpers that turn file paths, URLs and images into Swing icons, AWT images, tiling
 * texture paints and rescaled icons. The path and URL loaders return null for a blank path or a
 * null URL. The texture and resize overloads that take a path or URL load through getImage first
 * and then work on the image it returns.
 */
package com.code.epoch.swing.common;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;

public class ImageUtils
{
	public static Icon getIcon(String filePath)
	{
		return StringUtils.isBlank(filePath) ? null : new ImageIcon(filePath);
	}

	public static Icon getIcon(URL url)
	{
		return null == url ? null : new ImageIcon(url);
	}

	public static Image getImage(String filePath)
	{
		// Toolkit.createImage loads lazily, so the image it returns may not know its width or
		// height yet.
		return StringUtils.isBlank(filePath) ? null : Toolkit.getDefaultToolkit().createImage(filePath);
	}

	public static Image getImage(URL url)
	{
		return null == url ? null : Toolkit.getDefaultToolkit().createImage(url);
	}

	public static TexturePaint createTexturePaint(String filePath)
	{
		return createTexturePaint(getImage(filePath));
	}

	public static TexturePaint createTexturePaint(URL url)
	{
		return createTexturePaint(getImage(url));
	}

	public static TexturePaint createTexturePaint(Image image)
	{
		// Wrapping the image in ImageIcon waits for it to finish loading, so the width and height
		// read next come from the loaded pixels.
		ImageIcon imageIcon = new ImageIcon(image);
		int imageWidth = imageIcon.getIconWidth();
		int imageHeight = imageIcon.getIconHeight();
		BufferedImage bi = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		// A null observer is enough here because the ImageIcon above has already loaded the image.
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		// The anchor rectangle is the image's own size, so the paint repeats the image at its
		// natural size from the origin.
		return new TexturePaint(bi, new Rectangle(0, 0, imageWidth, imageHeight));
	}

	/**
	 * This needs a path that yields an image, because getImage returns null for a blank path
	 * before the scaling call.
	 */
	public static ImageIcon getNewSizeImg(String path, int width, int height)
	{
		return new ImageIcon(getImage(path).getScaledInstance(width, height, Image.SCALE_DEFAULT));
	}

	public static ImageIcon getNewSizeImg(URL url, int width, int height)
	{
		return new ImageIcon(getImage(url).getScaledInstance(width, height, Image.SCALE_DEFAULT));
	}

	public static ImageIcon getNewSizeImg(BufferedImage image, int width, int height)
	{
		return new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_DEFAULT));
	}

	public static ImageIcon getNewSizeImg(ImageIcon image, int width, int height)
	{
		return new ImageIcon(image.getImage().getScaledInstance(width, height, Image.SCALE_DEFAULT));
	}
}
