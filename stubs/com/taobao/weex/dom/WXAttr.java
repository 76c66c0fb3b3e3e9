// Stand-in for the Weex SDK class com.taobao.weex.dom.WXAttr: the attributes of one Weex element, by name, with the
// image attributes read from them ("quality", "sharpen"). The engine itself is not here.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
    public WXImageQuality getImageQuality() {
        Object q = get("quality");
        if (q == null) q = get("imageQuality");
        if (q != null) {
            for (WXImageQuality v : WXImageQuality.values()) {
                if (v.name().equalsIgnoreCase(String.valueOf(q))) return v;
            }
        }
        return WXImageQuality.AUTO;
    }

    public com.taobao.weex.common.WXImageSharpen getImageSharpen() {
        Object s = get("sharpen");
        if (s == null) s = get("imageSharpen");
        return "sharpen".equals(s) ? com.taobao.weex.common.WXImageSharpen.SHARPEN : com.taobao.weex.common.WXImageSharpen.UNSHARPEN;
    }

    /** The element's scope attribute (the list scope it belongs to), if any. */
    public String getScope() {
        Object s = get("scope");
        return s == null ? null : String.valueOf(s);
    }
}
