// Stand-in for the Xiaohongshu (XHS) share SDK class XhsImageResourceBean: one image of a note, by URL or file, kept as given.
package com.lorvodex.xhssharesdk.model.sharedata;

import java.io.File;

public class XhsImageResourceBean {
    private final String url;
    private final File file;
    private XhsImageResourceBean(String url, File file) { this.url = url; this.file = file; }
    public static XhsImageResourceBean fromUrl(String url) { return new XhsImageResourceBean(url, null); }
    public static XhsImageResourceBean fromFile(File file) { return new XhsImageResourceBean(null, file); }
    public String getUrl() { return url; }
    public File getFile() { return file; }
}
