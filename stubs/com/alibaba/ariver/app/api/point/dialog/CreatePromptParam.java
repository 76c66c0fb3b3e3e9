// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.point.dialog.CreatePromptParam: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.dialog;

public class CreatePromptParam {
    public Object cancelColor;
    public android.content.DialogInterface.OnCancelListener cancelListener;
    public boolean cancelable;
    public android.content.DialogInterface.OnClickListener negativeListener;
    public PositiveListener positiveListener;
    public Object positiveTextColor;
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public CreatePromptParam() {
        }
    public CreatePromptParam(String p0, String p1, String p2, String p3, String p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
        }
    public String getTitle() { return null; }
    public CharSequence getMessage() { return null; }
    public CharSequence getPositiveString() { return null; }
    public CharSequence getNegativeString() { return null; }
    public static class PositiveListener {
        public void onClick(android.content.DialogInterface p0, String p1) {}
    }
}
