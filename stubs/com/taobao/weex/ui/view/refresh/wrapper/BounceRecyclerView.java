// Stand-in for the Weex SDK class com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView. The engine itself is not here.
package com.taobao.weex.ui.view.refresh.wrapper;

public class BounceRecyclerView {
}
