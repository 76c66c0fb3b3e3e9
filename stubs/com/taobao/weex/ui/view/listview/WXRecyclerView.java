// Stand-in for the Weex SDK class com.taobao.weex.ui.view.listview.WXRecyclerView. The engine itself is not here.
package com.taobao.weex.ui.view.listview;

public class WXRecyclerView {
}
