// Stand-in for the UI kit class TBErrorView: only what the app calls.
package com.taobao.uikit.extend.component;

public class TBErrorView extends android.widget.FrameLayout {
    public TBErrorView(android.content.Context context) {
        super(context);
    }

    public TBErrorView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TBErrorView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object setButton(Object arg0, String arg1, Object arg2) { return null; }
    public void setButtonVisibility(Object arg0, int arg1) { }
    public void setError(com.taobao.uikit.extend.component.error.Error arg0) { }
    public void setIcon(int arg0) { }
    public void setIconUrl(String arg0) { }
    private Status status;

    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public void setSubTitle(String arg0) { }
    public void setTitle(String arg0) { }
    public enum ButtonType { BUTTON_LEFT, BUTTON_RIGHT }
    public enum Status { STATUS_EMPTY, STATUS_ERROR }
}
