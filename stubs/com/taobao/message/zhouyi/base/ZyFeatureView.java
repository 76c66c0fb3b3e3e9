// Stand-in for the message SDK class com.taobao.message.zhouyi.base.ZyFeatureView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. A view that stands in for a
// layout until inflate() puts the layout in its place, like android.view.ViewStub.
package com.taobao.message.zhouyi.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

public abstract class ZyFeatureView extends View {
    public static final int STUB_TAG_ID = 0x7f0a0fff;

    public interface OnInflateListener {
        void onInflate(ZyFeatureView stub, View inflated);
    }

    protected int mLayoutResource;
    protected View mInflatedView;
    protected WeakReference<View> mInflatedViewRef;
    protected OnInflateListener mInflateListener;

    public ZyFeatureView(Context p0, AttributeSet p1) {
        super(p0, p1);
    }
    public ZyFeatureView(Context p0, AttributeSet p1, int p2) {
        super(p0, p1, p2);
    }
    public ZyFeatureView(Activity p0) {
        super(p0);
    }
    public ZyFeatureView(Context p0, int p1) {
        super(p0);
        this.mLayoutResource = p1;
    }

    public abstract int onCreateView();

    public View inflate() { return null; }
    public void onCreateInflateView() { }
    protected void onViewShow() { }
    protected void onFinishChildInflate() { }

    protected void removeParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
