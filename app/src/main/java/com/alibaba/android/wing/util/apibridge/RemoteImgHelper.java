/*
 * Fetches image bytes by URL, accepts URLs to download, and reports a cache path.
 */
package com.alibaba.android.wing.util.apibridge;

public interface RemoteImgHelper {
	
    String API = "remoteImgHelper";
    public String getCachePath();
    public byte[] downloadImg(String url);
    public void addDownloadImg(String url);
}
