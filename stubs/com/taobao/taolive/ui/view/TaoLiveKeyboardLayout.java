// Stand-in for the class com.taobao.taolive.ui.view.TaoLiveKeyboardLayout of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The live room's root RelativeLayout that tells when the soft keyboard shows; here it keeps the listener and nothing reports.
package com.taobao.taolive.ui.view;

public class TaoLiveKeyboardLayout extends android.widget.RelativeLayout {
    private OnKeyboardChangedListener onKeyboardShowListener;

    public TaoLiveKeyboardLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeOnKeyboardShowListener() {
        onKeyboardShowListener = null;
    }

    public void setOnKeyboardShowListener(com.taobao.taolive.ui.view.TaoLiveKeyboardLayout.OnKeyboardChangedListener p0) {
        onKeyboardShowListener = p0;
    }

    public static interface OnKeyboardChangedListener {

        void onKeyboadChanged(boolean p0);
    }
}
