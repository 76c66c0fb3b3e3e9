// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXSwitchView. The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXSwitchView {
}
