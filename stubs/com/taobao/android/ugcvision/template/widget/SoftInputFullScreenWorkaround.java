// Stand-in for the UGC-vision template/effect SDK class
// com.taobao.android.ugcvision.template.widget.SoftInputFullScreenWorkaround: watches a full-screen window's root view
// for the soft keyboard. When the visible height of the view shrinks by more than a quarter of the root's height the
// keyboard counts as shown (with its height); when it grows back it counts as hidden.
package com.taobao.android.ugcvision.template.widget;

public class SoftInputFullScreenWorkaround {
    private final android.view.View mRoot;
    private SoftInputListener mListener;
    private boolean mShown;

    public SoftInputFullScreenWorkaround(android.view.View root) {
        this.mRoot = root;
    }

    public void listenSoftInput(SoftInputListener listener) {
        this.mListener = listener;
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            android.graphics.Rect visible = new android.graphics.Rect();
            mRoot.getWindowVisibleDisplayFrame(visible);
            int rootHeight = mRoot.getRootView().getHeight();
            int keyboardHeight = rootHeight - visible.bottom;
            boolean shown = keyboardHeight > rootHeight / 4;
            if (shown == mShown || mListener == null) {
                mShown = shown;
                return;
            }
            mShown = shown;
            if (shown) {
                mListener.onSoftInputShow(keyboardHeight);
            } else {
                mListener.onSoftInputHide();
            }
        });
    }

    public interface SoftInputListener {
        void onSoftInputShow(int height);

        void onSoftInputHide();
    }
}
