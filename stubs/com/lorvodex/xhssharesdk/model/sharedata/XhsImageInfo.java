// Stand-in for the Xiaohongshu (XHS) share SDK class XhsImageInfo: the images of a note, kept as given.
package com.lorvodex.xhssharesdk.model.sharedata;

import java.util.List;

public class XhsImageInfo {
    private final List<XhsImageResourceBean> imageResourceList;
    public XhsImageInfo(List<XhsImageResourceBean> imageResourceList) { this.imageResourceList = imageResourceList; }
    public List<XhsImageResourceBean> getImageResourceList() { return imageResourceList; }
}
