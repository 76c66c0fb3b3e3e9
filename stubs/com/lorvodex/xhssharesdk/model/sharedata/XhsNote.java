// Stand-in for the Xiaohongshu (XHS) share SDK class XhsNote: the note to share (title, text, images or video), kept as given.
package com.lorvodex.xhssharesdk.model.sharedata;

public class XhsNote {
    private String title, content;
    private XhsImageInfo imageInfo;
    private XhsVideoInfo videoInfo;
    public XhsNote setTitle(String t) { title = t; return this; }
    public String getTitle() { return title; }
    public XhsNote setContent(String c) { content = c; return this; }
    public String getContent() { return content; }
    public XhsNote setImageInfo(XhsImageInfo i) { imageInfo = i; return this; }
    public XhsImageInfo getImageInfo() { return imageInfo; }
    public XhsNote setVideoInfo(XhsVideoInfo v) { videoInfo = v; return this; }
    public XhsVideoInfo getVideoInfo() { return videoInfo; }
}
