/*
 * Stand-in for the JDK's old internal JPEG encoder (com.sun.image.codec.jpeg), gone from today's
 * JDKs: only the members ChartServlet calls. Holds the quality that JPEGImageEncoder writes at.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	JPEGEncodeParam() {
	}

	/** Quality from 0 to 1; the table flag has no counterpart in javax.imageio and is ignored. */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
