// Stand-in for the message SDK class com.taobao.message.uikit.widget.BaseMultiTypesListAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class BaseMultiTypesListAdapter<K, V> {
    public BaseMultiTypesListAdapter() {
    }
    public BaseMultiTypesListAdapter(Context p0, int p1, Object p2) {
    }
    public BaseMultiTypesListAdapter(Context p0, int p1, List p2) {
    }
    public void bindViewHolder(K p0, V p1, int p2) { }
    public int mapData2Id(V p0) { return 0; }
    public View inflateByResourceId(int p0, ViewGroup p1) { return null; }
    public K view2Holder(View p0, int p1) { return null; }
}
