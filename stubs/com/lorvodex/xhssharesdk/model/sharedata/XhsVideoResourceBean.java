// Stand-in for the Xiaohongshu (XHS) share SDK class XhsVideoResourceBean: the video of a note, by URL or file, kept as given.
package com.lorvodex.xhssharesdk.model.sharedata;

import java.io.File;

public class XhsVideoResourceBean {
    private final String url;
    private final File file;
    private XhsVideoResourceBean(String url, File file) { this.url = url; this.file = file; }
    public static XhsVideoResourceBean fromUrl(String url) { return new XhsVideoResourceBean(url, null); }
    public static XhsVideoResourceBean fromFile(File file) { return new XhsVideoResourceBean(null, file); }
    public String getUrl() { return url; }
    public File getFile() { return file; }
}
