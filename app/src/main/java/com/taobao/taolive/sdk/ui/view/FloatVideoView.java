/*
 * A draggable floating video panel: every constructor inflates the layout from getLayoutResId into
 * this view, caches its title, close button, close icon, video container and loading mask, and
 * turns dragging on. Callers then embed a player with setVideoView, set the title and close
 * listener, and hide the loading mask when ready. Inflation happens during construction, so a
 * different layout must come from overriding getLayoutResId. Calling setLayoutResId afterwards
 * only changes the stored value.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class FloatVideoView extends FloatDragView {
    protected View mCloseButtonView;
    protected ImageView mCloseButtonIconImage;
    protected TextView mTitleText;
    protected ViewGroup mVideoViewContainer;
    protected FrameLayout mLoadingMask;
    /**
     * Zero means no layout has been chosen; getLayoutResId replaces it with the default
     * float_video_view layout on first read.
     */
    protected int layoutResId = 0;

    public FloatVideoView(Context context) {
        super(context);
        initView();
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        // While the view is not attached, getRootView returns this view itself, so the inflated
        // children become its own children.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), (ViewGroup) getRootView());
        this.mTitleText = (TextView) findViewById(R.id.float_video_view_title);
        // The title is used here without a null check, so any layout used must contain
        // float_video_view_title as a TextView.
        this.mTitleText.getPaint().setFakeBoldText(true);
        this.mCloseButtonView = findViewById(R.id.float_video_view_close);
        this.mCloseButtonIconImage = (ImageView) findViewById(R.id.float_video_view_close_icon);
        this.mVideoViewContainer = (ViewGroup) findViewById(R.id.float_video_view_container);
        this.mLoadingMask = (FrameLayout) findViewById(R.id.loading_state_mask);
        setDragEnabled(true);
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        if (this.layoutResId == 0) {
            this.layoutResId = R.layout.float_video_view;
        }
        return this.layoutResId;
    }

    public void setVideoView(View videoView) {
        ViewGroup viewGroup = this.mVideoViewContainer;
        if (viewGroup != null && videoView != null) {
            // The tag marks the embedded player, so a later call removes the previous one first
            // and the container holds at most one player.
            View view = viewGroup.findViewWithTag("EmbedVideoView");
            if (view != null) {
                this.mVideoViewContainer.removeView(view);
            }
            videoView.setTag("EmbedVideoView");
            // -1 is MATCH_PARENT for both width and height, so the player fills the container; the
            // title only becomes visible once a player is set.
            this.mVideoViewContainer.addView(videoView, -1, -1);
            if (this.mTitleText != null) {
                this.mTitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideLoadingState() {
        this.mLoadingMask.setVisibility(View.INVISIBLE);
    }

    public void setVideoCoverImage(String cover) {
    }

    public void setTitleText(String text) {
        if (this.mTitleText != null) {
            this.mTitleText.setText(text);
        }
    }

    public void setOnCloseListener(View.OnClickListener l) {
        if (this.mCloseButtonView != null && l != null) {
            this.mCloseButtonView.setOnClickListener(l);
        }
    }

    @Override
    public FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams lp = super.getParams();
        // Places the panel 120 dp below the status bar, for example about 360 px plus the status
        // bar height on a 3x-density screen.
        lp.topMargin = DensityUtil.dip2px(getContext(), (float) 120) + AndroidUtils.getStatusBarHeight(getContext());
        return lp;
    }
}
