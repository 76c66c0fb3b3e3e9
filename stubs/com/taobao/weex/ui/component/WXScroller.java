// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXScroller. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXScroller {
}
