/*
 * A card that opens a target URL when the card itself is tapped and slides itself off to the right
 * when its close button is tapped. setWNPrivate supplies the URL. Listeners are set in init,
 * removed on detach and set again on attach. The close animation only moves the view; it does not
 * hide or remove it.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivate;

import app.nav2.NavRouter;

import animation.interpolator.BottomMenuInterpolator;

/**
 * 首页，围观邀约
 */
public class WNIndexLookInviteView extends LinearLayout implements View.OnClickListener {

    private ImageButton mClose;

    /**
     * Stays null until setWNPrivate gets a non-null model; a later null model keeps the previous
     * URL.
     */
    private String targetUrl;

    /**
     * Passed to setDuration, which takes milliseconds.
     */
    private final int DURATION = 800;

    public WNIndexLookInviteView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexLookInviteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexLookInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_look_invite_layout, this, true);
        mClose = findViewById(R.id.widget_wn_home_observer_invite_close);
        mClose.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on the close button arrive with its id; taps on the card body arrive with v ==
        // this.
        if (v.getId() == R.id.widget_wn_home_observer_invite_close) {
            startCloseAnimation();
        } else if (v == this) {
            if(!TextUtils.isEmpty(targetUrl)){
                // The URL is trimmed before parsing, so surrounding whitespace from the model does
                // not reach Uri.parse.
                NavRouter.create(null).navigate(Uri.parse(targetUrl.trim()));
            }
        }

    }

    public void setWNPrivate(WNPrivate wnp) {
        if (null != wnp) {
            targetUrl = wnp.getTargetUrl();
        }
    }

    private void startCloseAnimation() {
        // Cancelling first means a second tap starts a new animation from the current offset
        // instead of running alongside the old one.
        animate().cancel();
        // The screen width in pixels becomes the target translationX; on a 1080-pixel-wide screen,
        // the card shifts 1080 pixels right, past the edge.
        int screenW = DisplayMetrics.getwidthPixels(getResources().getDisplayMetrics());

        BottomMenuInterpolator menuInterpolator = new BottomMenuInterpolator();
        animate()
                .translationX(screenW)
                .setInterpolator(menuInterpolator)
                .setDuration(DURATION)
                .start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mClose) {
            mClose.setOnClickListener(this);
        }
        // The card re-registers itself as well, since onDetachedFromWindow cleared its own
        // listener too.
        setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Click handling is restored in onAttachedToWindow if the view is reattached.
        if (null != mClose) {
            mClose.setOnClickListener(null);
        }
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }
}
