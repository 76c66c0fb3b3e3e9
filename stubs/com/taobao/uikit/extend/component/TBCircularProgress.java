// Stand-in for the UI kit class TBCircularProgress: only what the app calls.
package com.taobao.uikit.extend.component;

public class TBCircularProgress {
    public TBCircularProgress(android.content.Context arg0) { }
    public TBCircularProgress() { }
    public void setLayoutParams(Object arg0) { }
    public void setProgressText(String arg0) { }
    public void setVisibility(int arg0) { }
}
