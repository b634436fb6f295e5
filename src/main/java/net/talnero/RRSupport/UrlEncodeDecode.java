package net.talnero.RRSupport;

import java.net.URLEncoder;

/**
 * Text as a URL parameter value.
 */
public class UrlEncodeDecode {
	/** s URL-encoded in UTF-8; null gives "". */
	public static String encode(String s) {
		if (s == null)
			return "";
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return s;
		}
	}
}
