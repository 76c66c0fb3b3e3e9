// Stand-in for the DinamicX template-rendering SDK class DXSliderLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXSliderLayout extends com.taobao.android.dinamicx.widget.DXScrollerLayout {
    public void scrollToPageIndex(int arg0) { }
    public void startTimer() { }
    public void stopTimer() { }
}
