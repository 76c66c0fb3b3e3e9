// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXSwitchView: the switch that hosts a Weex switch component.
// The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXSwitchView extends android.widget.Switch {
    public WXSwitchView(android.content.Context context) { super(context); }
}
