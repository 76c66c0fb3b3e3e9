// Stand-in for the Weex SDK class com.taobao.weex.ui.component.list.BasicListComponent. The engine itself is not here.
package com.taobao.weex.ui.component.list;

public class BasicListComponent extends com.taobao.weex.ui.component.WXVContainer {
}
