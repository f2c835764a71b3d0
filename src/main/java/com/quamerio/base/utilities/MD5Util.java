package com.quamerio.base.utilities;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

public class MD5Util {

	/** Hex MD5 (lower case) of the UTF-8 text. */
	private static String MD5Encode(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Signature of the request: "k1=v1&k2=v2..." over the parameters in key order (empty values
	 * and "sign" left out), MD5 in upper-case hex.
	 */
	public static String createSign(SortedMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			String v = e.getValue();
			if (v == null || v.length() == 0 || "sign".equals(e.getKey()))
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(e.getKey()).append('=').append(v);
		}
		return MD5Encode(sb.toString()).toUpperCase();
	}
}
