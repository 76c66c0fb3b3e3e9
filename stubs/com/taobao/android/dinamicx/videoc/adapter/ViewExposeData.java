// Stand-in for the DinamicX template-rendering SDK class ViewExposeData: an exposed item of a list, its view and its
// index in the list; only what the app calls.
package com.taobao.android.dinamicx.videoc.adapter;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewExposeData {
    private final WeakReference<View> view;
    private final int index;

    public ViewExposeData() {
        this(null, 0);
    }

    public ViewExposeData(View view, int index) {
        this.view = new WeakReference<>(view);
        this.index = index;
    }

    public int getIndex() { return index; }

    /** The item's view, or null once it is gone. */
    public View getView() { return view.get(); }
}
