/*
 * An invite banner that opens a stored URL when tapped and slides off to the right when its close
 * button is tapped. setWNPrivate stores the URL. onClick tells the close button from the banner by
 * id and by identity. Listeners are set in init, cleared on detach and restored on attach.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivate;

public class WNIndexLookInviteView extends LinearLayout implements View.OnClickListener {

    private ImageButton mClose;
    /**
     * Length of the close slide in milliseconds, as ViewPropertyAnimator.setDuration expects.
     */
    private final int DURATION = 800;
    /**
     * Null until setWNPrivate receives a non-null value. A null argument keeps the previous URL.
     */
    private String targetUrl;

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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.widget_wn_home_observer_invite_close) {
            startCloseAnimation();
        } else if (view == this) {
            if (!TextUtils.isEmpty(targetUrl)) {
                Nav nav = Nav.from(null);
                // The URL is trimmed before parsing, so leading or trailing spaces do not reach
                // Nav.
                nav.to(Uri.parse(targetUrl.trim()));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mClose != null) {
            mClose.setOnClickListener(this);
        }
        setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mClose != null) {
            mClose.setOnClickListener(null);
        }
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_look_invite_layout, this, true);

        mClose = (ImageButton) findViewById(R.id.widget_wn_home_observer_invite_close);

        mClose.setOnClickListener(this);
        setOnClickListener(this);
    }

    private void startCloseAnimation() {
        // Cancelling first stops any slide already running, so two animations never drive
        // translationX at once.
        animate().cancel();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Interpolator interpolator = new FastOutSlowInInterpolator();
        // Moving right by the full screen width in pixels pushes the view past the right edge. The
        // view is only translated, not hidden or removed.
        ViewPropertyAnimator animator = animate().translationX(screenWidth).setInterpolator(interpolator).setDuration(DURATION);
        animator.start();
    }

    public void setWNPrivate(WNPrivate wn) {
        if (wn != null) {
            targetUrl = wn.getTargetUrl();
        }
    }


}
