/*
 * Stand-in for the JDK's old internal JPEG encoder (com.sun.image.codec.jpeg), gone from today's
 * JDKs: only the members ChartServlet calls, encoding through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
