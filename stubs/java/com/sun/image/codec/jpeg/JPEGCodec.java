/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, removed from the JDK: it hands the encoding on
 * to the JDK's own ImageIO JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
