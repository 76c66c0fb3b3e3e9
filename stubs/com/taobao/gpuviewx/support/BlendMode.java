// Stand-in for the outside enum BlendMode (com.taobao.gpuviewx.support, not served): how a GPU view is drawn over what lies
// under it: plainly, or as a matte that keeps (DST_IN) or cuts away (DST_OUT) the part under the matte's opaque area.
package com.taobao.gpuviewx.support;

public enum BlendMode {
    NORMAL,
    MATTE_DST_IN,
    MATTE_DST_OUT
}
