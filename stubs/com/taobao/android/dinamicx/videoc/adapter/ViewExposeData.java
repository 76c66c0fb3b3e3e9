// Stand-in for the DinamicX template-rendering SDK class ViewExposeData: only what the app calls.
package com.taobao.android.dinamicx.videoc.adapter;

public class ViewExposeData {
    public int getIndex() { return 0; }
}
