/*
 * Rewrites spm tracking values: appendUriQuery sets the spm query parameter of a URI string, and
 * appendSpmD replaces the trailing dot-separated segments of an spm value.
 */
package com.alibaba.wireless.offersupply.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SPMUtils {

	/**
	 * uri追加query 如果有则替换 没有则添加
	 */
	public static String appendUriQuery(String uriStr, String spm) {
		if (!TextUtils.isEmpty(uriStr)
				&& !TextUtils.isEmpty(spm)) {
			Uri uri = Uri.parse(uriStr);
			String spmParam = uri.getQueryParameter("spm");
			if (TextUtils.isEmpty(spmParam)) {
				uri = uri.buildUpon().appendQueryParameter("spm", spm).build();
			} else {
				// Rebuilds the query in the order the names come back and swaps in the new spm
				// value. getQueryParameter yields only the first value, so a repeated parameter
				// keeps one value.
				Set<String> paramNames = uri.getQueryParameterNames();
				Uri.Builder builder = uri.buildUpon().clearQuery();
				for (String name : paramNames) {
					if ("spm".equals(name)) {
						builder.appendQueryParameter(name, spm);
					} else {
						builder.appendQueryParameter(name, uri.getQueryParameter(name));
					}
				}
				uri = builder.build();
			}
			return uri.toString();
		}
		return uriStr;
	}

	/**
	 * 替换spm后段
	 */
	public static String appendSpmD(String parentSpm, String lastSegment) {
		if (!TextUtils.isEmpty(parentSpm) && !TextUtils.isEmpty(lastSegment)) {
			// For "a.b.c.d" and "x" the result is "a.b.c.x". split drops trailing empty strings,
			// so "a.b." gives "a.x".
			String[] eles = parentSpm.split("\\.");
			parentSpm = appendSpmD(eles, "", lastSegment);
		}

		return parentSpm;
	}

	public static String appendSpmD(String[] eles, String secondLast, String last) {
		if (eles == null){
			return "";
		}

		StringBuilder spmBuilder = new StringBuilder();

		for (int index = 0; index < eles.length; index++) {
			// An empty secondLast or last keeps the original segment. With eles [a, b, c, d], "y"
			// and "x" the output is "a.b.y.x", and an empty array gives an empty string.
			if (index == eles.length - 1 && !TextUtils.isEmpty(last)) {
				spmBuilder.append(last);
			} else if (index == eles.length - 2 && !TextUtils.isEmpty(secondLast)) {
				spmBuilder.append(secondLast);
			} else {
				spmBuilder.append(eles[index]);
			}

			if (index != eles.length - 1) {
				spmBuilder.append(".");
			}
		}

		return spmBuilder.toString();
	}
}
