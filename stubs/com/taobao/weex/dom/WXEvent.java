// Stand-in for the Weex SDK class com.taobao.weex.dom.WXEvent. The engine itself is not here.
package com.taobao.weex.dom;

public class WXEvent {
    public boolean contains(String p0) { return false; }
}
