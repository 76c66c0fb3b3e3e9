// Stand-in for the Weex SDK class com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder. The engine itself is not here.
package com.taobao.weex.ui.view.listview.adapter;

public class ListBaseViewHolder {
    public <T> T getItemId() { return null; }
    public boolean getView() { return false; }
}
