// Stand-in for the message SDK class com.taobao.message.uikit.view.RoundRectRelativeLayout (outside code, not in
// the tree): a RelativeLayout clipped to a rounded rectangle of the radius set.
package com.taobao.message.uikit.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class RoundRectRelativeLayout extends RelativeLayout {

    private int radius;
    private int initialRadius;

    public RoundRectRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }

    /** Back to the radius the layout had before setRadius. */
    public void recoverRadius() {
        setRadius(initialRadius);
    }
}
