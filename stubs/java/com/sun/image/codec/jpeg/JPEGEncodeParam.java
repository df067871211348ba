/* Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam, removed from the JDK: the quality to encode with. */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	private float quality = 0.75F;

	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}
}
