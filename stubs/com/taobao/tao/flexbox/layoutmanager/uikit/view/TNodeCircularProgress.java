// Stand-in for the UI kit class TNodeCircularProgress: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.uikit.view;

public class TNodeCircularProgress {
    public void setVisibility(int arg0) { }
}
