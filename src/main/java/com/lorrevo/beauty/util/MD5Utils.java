/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each byte as two lowercase hex digits, 32
 * in all. Type 2 keeps characters 8 to 23, and any other type keeps all 32. Encoding or algorithm
 * failures return "".
 */
package com.lorrevo.beauty.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public class MD5Utils {

	/**
	 * MD5加密
	 * @param str 待加密字符串(UTF-8)
	 * @param type 1：32位小写；2：16位小写(32位结果的第9到24位)
	 * @return 加密结果
	 */
	public static String getMD5(String str, int type) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			String md5 = builder.toString();
			return type == 2 ? md5.substring(8, 24) : md5;
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
