/*
 * Overlay that shows an animated logo in the centre of the frame with a close icon near its right
 * edge. The animation runs only while the view is attached: attaching starts it with refreshing
 * and detaching stops it with reset, so a view removed from the window holds no running animation.
 * Tapping the close icon finishes the hosting activity.
 */
package com.alibaba.wireless.v5.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.newhome.component.homebanner.view.LogoAnimView;

public class FloatLoadingView extends FrameLayout implements View.OnClickListener{
    private final LogoAnimView vLogo;
    private final ImageView ivClose;

    public FloatLoadingView(Context context) {
        this(context, null);
    }

    public FloatLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        vLogo = new LogoAnimView(context);
        // The logo box is fixed at 500 by 250 dp, converted to pixels for this display.
        LayoutParams params = new LayoutParams(DisplayUtil.dipToPixel(500), DisplayUtil.dipToPixel(250));
        params.gravity = Gravity.CENTER;
        vLogo.setLayoutParams(params);
        addView(vLogo);

        ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.v5_icon_popup_close);
        params = new LayoutParams(DisplayUtil.dipToPixel(30), DisplayUtil.dipToPixel(30));
        // Right gravity with these margins puts the 30 dp icon 50 dp in from the right edge and
        // 150 dp down from the top.
        params.gravity = Gravity.RIGHT;
        params.rightMargin = DisplayUtil.dipToPixel(50);
        params.topMargin = DisplayUtil.dipToPixel(150);
        ivClose.setLayoutParams(params);
        ivClose.setOnClickListener(this);
        addView(ivClose);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        vLogo.refreshing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        vLogo.reset();
    }

    @Override
    public void onClick(View v) {
        // If the view was built with a context that is not an Activity, such as an application
        // context, the tap does nothing.
        Context ctx = getContext();
        if (ctx != null && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }
}
