/*
 * Places a full-size GestureOverlayView inside a DWContainer and forwards clicks and gesture
 * listeners to it. The overlay is added at construction, then disabled and hidden until
 * setEnabled(true) shows it. removeView detaches the overlay but keeps every reference, so the
 * other methods keep working on the detached view. destroy also clears the references, after which
 * no other method may be called because the overlay field is null.
 */
package com.taobao.avplayer.view;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pnf.dex2jar3;
import com.taobao.avplayer.util.UIUtils;

public class DWGestureController {

    private DWContainer mDWContainer;

    private Context mContext;

    private GestureOverlayView mGestureOverlayView;

    public DWGestureController(DWContainer container) {
        mDWContainer = container;
        mContext = mDWContainer.getContext();
        mGestureOverlayView = new GestureOverlayView(mContext);
        // Added after the container's existing children, so it comes last in default drawing order
        // and covers them.
        container.addView(mGestureOverlayView,new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    private void init(){
        mGestureOverlayView.setEnabled(false);
        mGestureOverlayView.setGestureStrokeWidth(UIUtils.dip2px(mContext, 20.0F));
        // ARGB color whose alpha byte 0x99 (153 of 255) draws strokes partly transparent.
        mGestureOverlayView.setGestureColor(0x99FF5000);
        mGestureOverlayView.setGesture(new Gesture());
        mGestureOverlayView.setVisibility(View.GONE);
    }

    public void performClick(){
        mGestureOverlayView.performClick();
    }

    public void setOnClickListener(View.OnClickListener l){
        mGestureOverlayView.setOnClickListener(l);
    }

    /**
     * Visibility and enabled state always change together, so a disabled overlay is also GONE.
     */
    public void setEnabled(boolean enabled) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if(enabled) {
            mGestureOverlayView.setVisibility(View.VISIBLE);
        }else {
            mGestureOverlayView.setVisibility(View.GONE);
        }
        mGestureOverlayView.setEnabled(enabled);
    }

    public void addOnGestureListener(GestureOverlayView.OnGestureListener onGestureListener){
        mGestureOverlayView.addOnGestureListener(onGestureListener);
    }


    public void removeView() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        mGestureOverlayView.setOnClickListener(null);
        mDWContainer.removeView(mGestureOverlayView);

    }


    public void destroy() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        // The null check turns a second destroy into a no-op.
        if (mGestureOverlayView != null && mDWContainer != null) {
            mGestureOverlayView.setOnClickListener(null);
            mDWContainer.removeView(mGestureOverlayView);
            mGestureOverlayView = null;
            mContext = null;
            mDWContainer = null;
        }

    }
}
