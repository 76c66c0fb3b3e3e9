/*
 * Holds the pieces of one image URL: a subclass fills them in parseUrl and turns them into a
 * request URL in decideUrl, so parseUrl must run before decideUrl or the exclusion check. The
 * shared helpers rebuild URL strings from a Uri, strip a trailing webp marker, test for plain
 * image extensions and swap the host for a virtual one. They all read the protected fields that
 * parsing and the setters fill in.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tao.image.ImageStrategyConfig;

public abstract class AbstractImageUrlParser {
	
	private final static String[] IMG_SUFFIX = {"jpg" , "jpeg", "png"};
	
	protected String host;
	protected String encodedPath;
	protected String encodedQuery;
	protected String encodedFragment;
	protected int width;
	protected int height;
	protected String ext;
	protected String originUrl;
	protected String baseurl;
	protected Uri uri;
	protected ImageConfig stragegyConfig;
	protected ImageConfig.ImageConfigDetail configDetail;
	protected String virtualHost;
	public abstract void parseUrl(Uri uri , int width , int height);
	public abstract String decideUrl(boolean enableWebp, int strategyMode);
	public abstract String decideUrl(boolean enableWebp, int strategyMode, ImageStrategyConfig config);
	
	/**
	 * Needs configDetail and encodedPath to be set; returns true on the first exclude prefix the
	 * path starts with, and false when the list is empty.
	 */
	public boolean isExcludePath() {
		for(String path : configDetail.getExcludePath()) {
			if(encodedPath.startsWith(path)) {
				return true;
			}
		}
		return false;
	}
	
	public String getExt() {
		return ext;
	}
	
	/**
	 * Replaces every occurrence of host anywhere in url, not only in the authority, so host and
	 * virtualHost must both be set beforehand.
	 */
	public String replaceHost(String url) {
		return url.replace(host, virtualHost);
	}

	
	protected String getRealUrlExcludeWebp(Uri uri) {
		String path = uri.getEncodedPath();
		// Example: the path /a/b.jpg_.webp loses its six-character _.webp tail and becomes
		// /a/b.jpg. Query and fragment are never appended here, unlike in uriToUrl.
		if(path.endsWith("_.webp")) {
			path = path.substring(0, path.length() - 6);
		}
		String scheme = uri.getScheme();
		String authority = uri.getEncodedAuthority();
		
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(scheme)) {
			sb.append(scheme);
			sb.append(":");
		}
		if(!TextUtils.isEmpty(authority)) {
			sb.append("//");
			sb.append(authority);
		}
		if(!TextUtils.isEmpty(path)) {
			sb.append(path);
		}
		return sb.toString();
	}
	
	protected boolean matchImgSuffix(String ext) {
		for(String suffix : IMG_SUFFIX) {
			if(suffix.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	public void setHost(String host) {
		this.host = host;
	}
	
	public String uriToUrl(Uri uri) {
		StringBuilder sb = new StringBuilder();
		String scheme = uri.getScheme();
		if(!TextUtils.isEmpty(scheme)) {
			sb.append(scheme);
			sb.append(":");
		}
		String encodedAuthority = uri.getEncodedAuthority();
		if(!TextUtils.isEmpty(encodedAuthority)) {
			sb.append("//");
			sb.append(encodedAuthority);
		}
		String encodedPath = uri.getEncodedPath();
		if(!TextUtils.isEmpty(encodedPath)) {
			sb.append(encodedPath);
		}
		String encodedQuery = uri.getEncodedQuery();
		if(!TextUtils.isEmpty(encodedQuery)) {
			sb.append('?');
			sb.append(encodedQuery);
		}
		String encodedFragment = uri.getEncodedFragment();
		if(!TextUtils.isEmpty(encodedFragment)) {
			sb.append("#");
			sb.append(encodedFragment);
		}
		return sb.toString();
	}
}
