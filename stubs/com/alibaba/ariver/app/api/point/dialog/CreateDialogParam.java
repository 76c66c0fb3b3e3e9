// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.point.dialog.CreateDialogParam: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.dialog;

public class CreateDialogParam {
    public Object agreementListener;
    public Object agreements;
    public Object cancelColor;
    public android.content.DialogInterface.OnCancelListener cancelListener;
    public boolean cancelable;
    public android.content.DialogInterface.OnClickListener negativeListener;
    public android.content.DialogInterface.OnClickListener positiveListener;
    public Object positiveTextColor;
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public CreateDialogParam() {
        }
    public CreateDialogParam(String p0, String p1, String p2, Object p3, String p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
        }
    public CreateDialogParam(String p0, String p1, String p2, String p3, String p4) {
            this.args = new Object[]{p0, p1, p2, p3, p4};
        }
    public String getTitle() { return null; }
    public CharSequence getMessage() { return null; }
    public CharSequence getPositiveString() { return null; }
    public CharSequence getNegativeString() { return null; }
    public static class Agreement {
        public Object hasPermission;
        public Object tag;
        public Object text;
        public Object url;
    }
    public static class AgreementClickListener {
        public void onClick(String p0) {}
    }
}
