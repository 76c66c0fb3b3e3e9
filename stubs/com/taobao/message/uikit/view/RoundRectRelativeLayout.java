// Stand-in for the message SDK class com.taobao.message.uikit.view.RoundRectRelativeLayout (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class RoundRectRelativeLayout {
    public RoundRectRelativeLayout() {
    }
    public RoundRectRelativeLayout(Context p0) {
    }
    public RoundRectRelativeLayout(Context p0, AttributeSet p1) {
    }
    public RoundRectRelativeLayout(Context p0, AttributeSet p1, int p2) {
    }
    public RoundRectRelativeLayout(Activity p0) {
    }
    public void addView(View p0) { }
    public void addView(View p0, Object p1) { }
    public void addView(TextView p0) { }
    public boolean dispatchTouchEvent(MotionEvent p0) { return false; }
    public Object getLayoutParams() { return null; }
    public void recoverRadius() { }
    public void removeAllViews() { }
    public void setBackgroundDrawable(Drawable p0) { }
    public void setBackgroundResource(int p0) { }
    public Object setOnClickListener(Object p0) { return null; }
    public void setPadding(int p0, int p1, int p2, int p3) { }
    public void setRadius(int p0) { }
    public void setTag(Object p0) { }
    public void setVisibility(int p0) { }
}
