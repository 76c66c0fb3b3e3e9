/*
 * String helpers for plugin URLs. They split a URI path into its first segment and the rest,
 * append query parameters, raw queries and fragments, and cut a URL down to scheme, authority and
 * path or drop its scheme and query. Most of them answer empty input with null or the unchanged
 * input.
 */
package com.alibaba.wireless.plugin.pkg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PluginUrlParser {

	private static transient ISurgeon $surgeonFlag;
	
	/**取出某个协议的url的child名称和后续到的url*/
	public static String[] splitPluginUrl(Uri uri) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String[]) $surgeonFlag.surgeon$dispatch("1",new Object[]{uri});
		}
		if(uri == null){
			return null;
		}
		String path = uri.getPath();
		if(TextUtils.isEmpty(path)){
			return null;
		}
		
		path = path.trim().toLowerCase();
		// Collapses runs of slashes and lowercases; e.g. the path "/AK//Home/index" ends as
		// "ak/home/index" once the leading slash goes, then splits into "ak" and "home/index". A
		// single segment yields an empty second part.
		while(!path.equals("/") && path.contains("//")){
			path = path.replace("//", "/");
		}
		
		if(path.startsWith("/")){
		    path = path.substring(1);
        }
		
		if(!path.contains("/")){
			return new String[]{path , ""};
		}
		
		String child = path.substring(0 , path.indexOf("/"));
		
		if(TextUtils.isEmpty(child)){
			return null;
		}
		
		String refer = path.substring(child.length() + 1);
		
		return new String[]{child , refer};
		
	}

	public static String appendQueryParam(String url, String key, String value) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{url , key , value});
		}
		
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
			return url;
		}
		
		if(url.indexOf("?") >= 0){
			// Only the value is URL-encoded and the key is appended as given; an existing "?"
			// makes this an extra "&" parameter.
			url += "&" + key + "=" + encode(value);
		}else{
			url += "?" + key + "=" + encode(value);
		}
		
		return url;
	}
	
	public static String encode(String url){
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{url});
		}
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Falls back to the unencoded text if UTF-8 is reported unsupported.
		return url;
	}
	
	public static String appendQuery(String url, String query) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (String) $surgeonFlag.surgeon$dispatch("4",new Object[]{url , query});
		}
		
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(query)){
			return url;
		}
		
		if(url.contains("?")){
			// The query is appended raw, without encoding.
			url += "&" + query;
		}else{
			url += "?" + query;
		}
		
		return url;
	}
	
	public static String appendFragment(String url, String fragment) {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{url , fragment});
		}
		
		// A URL that already has a fragment is returned unchanged.
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(fragment) || url.contains("#")){
			return url;
		}
		
		url += "#" + fragment;
		
		return url;
	}

	public static String getPureUrl(Uri u) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			return (String) $surgeonFlag.surgeon$dispatch("6",new Object[]{u});
		}
		if(u == null || !u.isHierarchical()){
			return null;
		}
		// Keeps scheme, authority and path and drops query and fragment; opaque URIs give null.
		return u.getScheme() + "://" + u.getAuthority() + u.getPath();
	}

	public static String getUrlWithoutSchemaAndQuery(String url) {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (String) $surgeonFlag.surgeon$dispatch("7",new Object[]{url});
		}
		if(TextUtils.isEmpty(url)){
			return url;
		}
		int start = url.indexOf("://");
		if(start >= 0){
			url = url.substring(start);
		}
		int end = url.indexOf("?");
		if(end >= 0){
			url = url.substring(0 , end);
		}
		if("".equals(url)){
			return null;
		}
		return url;
	}
	
}
