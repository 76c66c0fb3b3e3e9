// Stand-in for the Weex SDK interface com.taobao.weex.adapter.IWXImgLoaderAdapter. The engine itself is not here.
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
    void setImage(String p0, android.widget.ImageView p1, com.taobao.weex.dom.WXImageQuality p2, com.taobao.weex.common.WXImageStrategy p3);
}
