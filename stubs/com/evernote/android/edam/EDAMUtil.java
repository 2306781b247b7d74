/*
 * Stand-in for Evernote's Android EDAMUtil (com.evernote.android.edam, not served): the MD5 body
 * hash of a resource and its hex form.
 */
package com.evernote.android.edam;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EDAMUtil {

	public static byte[] hash(InputStream in) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			digest.update(buffer, 0, n);
		return digest.digest();
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
