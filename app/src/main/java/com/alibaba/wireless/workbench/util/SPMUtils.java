/*
 * Sets or replaces the "spm" query parameter of URLs and rewrites the dot-separated segments of
 * spm strings. appendUriQuery writes a given value into a URI's spm parameter. getSpm reads spm
 * from a URL and swaps its last segment through appendSpmD, whose string overload splits on dots
 * and passes the pieces to the array overload.
 */
package com.alibaba.wireless.workbench.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SPMUtils {

	public static String appendUriQuery(String uri, String spmc) {
		String resultUri = uri;
		if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(spmc)) {
			Uri oUri = Uri.parse(uri);
			String spm = oUri.getQueryParameter("spm");
			// With no spm present the value is simply appended, and the other parameters keep
			// their order and values.
			if (TextUtils.isEmpty(spm)) {
				Uri.Builder builder = oUri.buildUpon();
				resultUri = builder.appendQueryParameter("spm", spmc).build()
						.toString();
			} else {
				// rebuild the query, replacing the existing spm value
				Set<String> names = oUri.getQueryParameterNames();
				Uri.Builder builder = oUri.buildUpon();
				// The query is cleared and re-added name by name, so a name that repeats keeps
				// only its first value, the one getQueryParameter returns.
				builder = builder.clearQuery();
				for (String name : names) {
					if ("spm".equals(name)) {
						builder.appendQueryParameter(name, spmc);
					} else {
						builder.appendQueryParameter(name,oUri.getQueryParameter(name));
					}
				}
				resultUri = builder.build().toString();
			}
		}
		return resultUri;
	}

	/**
	 * The spm that a jump URL carries, with its last segment replaced by spmd; empty when the URL
	 * carries none.
	 */
	public static String getSpm(String url, String spmd) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String spm = Uri.parse(url).getQueryParameter("spm");
		if (TextUtils.isEmpty(spm)) {
			return "";
		}
		return appendSpmD(spm, spmd);
	}

	public static String appendSpmD(String spm, String spmd) {
		String finalSpm = spm;
		if(!TextUtils.isEmpty(spm) && !TextUtils.isEmpty(spmd)){
			// split drops trailing empty pieces, so "a.b." with spmd "d" yields "a.d".
			String[] spmArr = spm.split("\\.");
			finalSpm = appendSpmD(spmArr, "", spmd);
		}
		return finalSpm;
	}

	/**
	 * Example: ["a","b","c","d"] with spmc "x" and spmd "y" gives "a.b.x.y". An empty spmc or spmd
	 * leaves that segment unchanged, and a null array gives "".
	 */
	public static String appendSpmD(String[] spmArr, String spmc, String spmd) {
		String finalSpm = "";
		if(spmArr != null){
			StringBuilder buffer = new StringBuilder();
			for(int i =0 ; i < spmArr.length; i ++){
				if( i == spmArr.length - 1 && !TextUtils.isEmpty(spmd)){
					buffer.append(spmd);
				}else if(i == spmArr.length - 2 && !TextUtils.isEmpty(spmc)){
					buffer.append(spmc);
				}else {
					buffer.append(spmArr[i]);
				}
				if(i != spmArr.length - 1){
					buffer.append(".");
				}
			}
			finalSpm = buffer.toString();
		}
		return finalSpm;
	}
	
}
