/*
 * Pulls an encoded value out of a fixed-prefix web URL and Base64-decodes it to UTF-8 text. It
 * returns an empty string whenever the prefix, the marker or the closing dash is missing, or when
 * decoding fails.
 */
package com.alibaba.mobileim;

import android.util.Base64;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;

class TbWwChatOverrideHandler {
	private String indexStartStr = "#!dialog-";
	private static String TB_WW_OVERRIDE_URL = "http://h5.m.taobao.com/ww/index.htm";

	static {
		ReportUtil.addClassCallTime(101303760);
	}

	String handle(String url) {
		// A null url throws NullPointerException here, because it is dereferenced before any
		// check.
		if (!url.startsWith(TB_WW_OVERRIDE_URL)) {
			return "";
		}
		int startIndex = url.indexOf(indexStartStr);
		if (startIndex == -1) {
			return "";
		}
		// Skips past the marker, which is 9 characters: if the marker starts at index 40, the
		// payload starts at index 49.
		startIndex += indexStartStr.length();
		// If no "-" follows the marker, endIndex is -1 and the result is empty.
		int endIndex = url.indexOf("-", startIndex);
		if (endIndex == -1) {
			return "";
		}
		// The payload is the text from the end of the marker up to the first "-" after it, with
		// the dash excluded.
		String subString = url.substring(startIndex, endIndex);
		try {
			byte[] valueDecoded = Base64.decode(subString, Base64.DEFAULT);
			return new String(valueDecoded, "utf-8");
		} catch (UnsupportedEncodingException e) {
			WxLog.w("TbWwChatOverrideHandler", "handle", e);
		} catch (IllegalArgumentException e) {
			WxLog.w("TbWwChatOverrideHandler", "handle", e);
		}
		// Reached only after a caught decoding error, so failures return "" just like non-matching
		// URLs.
		return "";
	}
}
