// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXVideoView. The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXVideoView {
    public static class Wrapper {
    }
}
