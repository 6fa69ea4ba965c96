/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

	/** 32 位小写十六进制 MD5 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x restores the leading zeros that BigInteger drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
