/*
 * Shows a full-size frame with a logo animation in the centre and a close icon near its top-right
 * corner. The animation runs while the view is attached to a window and is reset when the view is
 * detached. Tapping the icon finishes the hosting Activity. Each override first asks InstrumentAPI
 * whether its key is supported; if it is, the call and its arguments go to $surgeonFlag and the
 * body is skipped.
 */
package com.alibaba.wireless.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.view.LogoAnimView;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatLoadingView extends FrameLayout implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    private final ImageView ivClose;
    private final LogoAnimView vLogo;

    public FloatLoadingView(Context context) {
        this(context, null);
    }

    public FloatLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        vLogo = new LogoAnimView(context);
        // The logo box is 500 by 250 dp, converted to pixels by DisplayUtil, and centred both ways
        // inside the frame.
        LayoutParams vLogoLpm = new LayoutParams(DisplayUtil.dipToPixel(500), DisplayUtil.dipToPixel(250));
        vLogoLpm.gravity = Gravity.CENTER;
        vLogo.setLayoutParams(vLogoLpm);
        addView(vLogo);

        ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.v5_icon_popup_close);
        LayoutParams ivCloseLpm = new LayoutParams(DisplayUtil.dipToPixel(30), DisplayUtil.dipToPixel(30));
        // With only RIGHT set, FrameLayout places the icon at the top. The 150 dp top margin and
        // 50 dp right margin push the 30 dp square into the frame from that corner.
        ivCloseLpm.gravity = Gravity.RIGHT;
        ivCloseLpm.rightMargin = DisplayUtil.dipToPixel(50);
        ivCloseLpm.topMargin = DisplayUtil.dipToPixel(150);
        ivClose.setLayoutParams(ivCloseLpm);
        // The frame is its own listener, so the icon tap is handled by onClick below.
        ivClose.setOnClickListener(this);
        addView(ivClose);
    }

    @Override
    protected void onAttachedToWindow() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The animation starts only once the view is attached. It pairs with reset() in
        // onDetachedFromWindow, so each re-attach starts it again.
        vLogo.refreshing();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        vLogo.reset();
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, v});
            return;
        }
        Context context = getContext();
        // The instanceof test is already false for null. If the context is not an Activity, such
        // as a wrapped context, the tap does nothing.
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }
}
