// Stand-in for the Weex SDK enum com.taobao.weex.common.WXImageSharpen. The engine itself is not here.
package com.taobao.weex.common;

public enum WXImageSharpen {
    SHARPEN, UNSHARPEN;
}
