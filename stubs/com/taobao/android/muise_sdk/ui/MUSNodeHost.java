// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.ui.MUSNodeHost: a view that hosts the nodes
// of a page drawn into it. The engine itself is not here.
package com.taobao.android.muise_sdk.ui;

public class MUSNodeHost extends android.widget.FrameLayout {
    public MUSNodeHost(android.content.Context context) { super(context); }
}
