// Stand-in for the UI kit class TBToast: only what the app calls.
package com.taobao.uikit.extend.component.unify.Toast;

public class TBToast {
    public android.view.View getTextView() { return null; }
    public Object getWindowManager() { return null; }
    public static com.taobao.uikit.extend.component.unify.Toast.TBToast makeText(Object arg0, Object arg1) { return null; }
    public static Object makeText(Object arg0, Object arg1, long arg2) { return null; }
    public void setGravity(int arg0, int arg1, int arg2) { }
    public void show() { }
}
