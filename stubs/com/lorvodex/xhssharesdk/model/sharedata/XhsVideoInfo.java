// Stand-in for the Xiaohongshu (XHS) share SDK class XhsVideoInfo: the video of a note and its cover, kept as given.
package com.lorvodex.xhssharesdk.model.sharedata;

public class XhsVideoInfo {
    private final XhsVideoResourceBean video;
    private final XhsImageResourceBean cover;
    public XhsVideoInfo(XhsVideoResourceBean video, XhsImageResourceBean cover) { this.video = video; this.cover = cover; }
    public XhsVideoResourceBean getVideo() { return video; }
    public XhsImageResourceBean getCover() { return cover; }
}
