// Stand-in for the Weex SDK enum com.taobao.weex.dom.WXImageQuality: the quality an image component asks its image
// loader for. The engine itself is not here.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
