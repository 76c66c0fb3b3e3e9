// Stand-in for the Weex SDK class com.taobao.weex.ui.component.Scrollable. The engine itself is not here.
package com.taobao.weex.ui.component;

public class Scrollable {
}
