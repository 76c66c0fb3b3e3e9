/*
 * Pull-to-refresh header that maps the pull distance onto a Lottie animation and swaps the tip
 * text by refresh state. Callers pass offsets to pulling and call the state methods, which all go
 * through changeToState. That method ignores repeated states, loops the tail of the animation
 * while refreshing, and posts HeaderResetEvent. The view also reports pixel heights for the full
 * and folded header, built from the status bar, tab, search bar and member bar sizes.
 */
package com.alibaba.wireless.home.v10.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.widget.refresh.TBRefreshHeader;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import de.greenrobot.event.EventBus;

public class V10HeaderLayout extends FrameLayout {

    /**
     * Loaded in initView. pulling sets its progress directly, and REFRESHING loops it from
     * refreshPosition to 1.
     */
    private LottieAnimationView mRefreshProgressView;
    private TextView mRefreshTipView;
    /**
     * 状态：
     * 初始没下拉的状态
     * 下拉但是未过阈值的状态
     * 过阈值且手放开的状态
     * 刷新状态
     */
    private TBRefreshHeader.RefreshState mState = TBRefreshHeader.RefreshState.NONE;

    /**
     * layout的总进度 叠层高度
     */
    private int totalProgress = DisplayUtil.dipToPixel(80);

    /**
     * 刷新动画占总进度的百分比 刷新的起始位置
     */
    private float refreshPosition = 0.3f;

    /**
     * 默认状态下 会员栏的高度
     */
    private int memberHeight = 44;

    /**
     * 默认 TAB 高度
     */
    private int tabHeight = 34;

    /**
     * 默认 搜索框 高度
     */
    private int searchBarHeight = 44;

    /**
     * 根据state设置UI
     */
    private String[] mRefreshTips = {
            getContext().getString(R.string.uik_pull_to_refresh),
            getContext().getString(R.string.uik_release_to_refresh),
            getContext().getString(R.string.uik_refreshing),
            getContext().getString(R.string.uik_pull_to_refresh),
    };

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Field initializers, including the tip strings that call getContext, run after super returns
     * and before initView, so the context is already available to them.
     */
    public V10HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }


    /**
     * Chains to the three-argument constructor with null attrs and style 0, so initView runs once
     * for every constructor.
     */
    public V10HeaderLayout(Context context) {
        this(context, null);
    }


    public V10HeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Attaches the inflated children directly to this FrameLayout, then loads the pull
        // animation from the assets path.
        LayoutInflater.from(getContext()).inflate(R.layout.v10_header_layout, this, true);
        mRefreshProgressView = (LottieAnimationView) findViewById(R.id.v10_refresh_header_progress);
        mRefreshTipView = (TextView) findViewById(R.id.v10_refresh_header_text);
        mRefreshProgressView.setAnimation("pullrefresh/v10_refresh_data.json");
    }


    /**
     * 重置
     */
    public void reset() {
        changeToState(TBRefreshHeader.RefreshState.NONE);
    }

    /**
     * 正在拉动到释放刷新
     */
    public void pullToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.PULL_TO_REFRESH);
    }

    /**
     * 释放马上刷新
     */
    public void releaseToRefresh() {
        changeToState(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH);
    }

    /**
     * 刷新中
     */
    public void refreshing() {
        changeToState(TBRefreshHeader.RefreshState.REFRESHING);
    }

    /**
     * 拉动中
     */
    public void pulling(int finalOffset) {
        //当前的头部的进度百分比
        float progress = (float) finalOffset / totalProgress;

        // Progress is the offset as a fraction of totalProgress, halved, then capped at
        // refreshPosition. Example: a 32dp pull of the 80dp total gives 0.4, then 0.2. Any pull of
        // 48dp or more reaches 0.3 and stays there, leaving 0.3 to 1 for the refreshing loop.
        if (mRefreshProgressView != null) {
            //0.3以内属于lottie可控的区间
            float process = progress / 2.f;
            //不让进中度超过阈值
            float curProcess = process > refreshPosition ? refreshPosition : process;
            mRefreshProgressView.setProgress(curProcess);
        }

    }

    /**
     * 动态计算头高度，包含会员栏，顶部导航栏，顶部搜索框
     */
    public int getHeaderHeightPX() {
        // Status bar plus 78dp for the tab and search bar, plus the member bar converted by
        // ScreenTool from 44. The result exceeds getFoldHeightPX by exactly getMemberHeightPX.
        return DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(tabHeight + searchBarHeight) + ScreenTool.getPx(getContext(), memberHeight, 44);
    }

    /**
     * 吸顶时的高度
     */
    public int getFoldHeightPX() {
        return DisplayUtil.getStatusBarHeight() + DisplayUtil.dipToPixel(tabHeight + searchBarHeight);
    }

    public int getMemberHeightPX() {
        return ScreenTool.getPx(getContext(), memberHeight, 44);
    }

    public void setPullLabel(String pullLabel) {

    }

    public void setRefreshingLabel(String refreshingLabel) {

    }

    public void setReleaseLabel(String releaseLabel) {

    }

    /**
     * 根据当前状态切换不同的UI
     */
    public void changeToState(TBRefreshHeader.RefreshState state) {
        // Entering the current state again returns at once, so repeated calls do not reset the
        // text or restart the loop. Because mState starts as NONE, reset on a fresh view changes
        // nothing.
        if (mState == state) {
            return;
        } else {
            mState = state;
        }

        switch (mState) {

            case NONE:
                //重置动画
                mRefreshProgressView.setMinAndMaxProgress(0, 1);
                // Restores the full 0 to 1 range and a repeat count of zero, undoing the
                // REFRESHING setup. Index 3 holds the same pull text as index 0.
                mRefreshProgressView.setRepeatCount(0);
                mRefreshTipView.setText(mRefreshTips[3]);
                break;

            case PULL_TO_REFRESH:
                //下拉刷新
                mRefreshTipView.setText(mRefreshTips[0]);
                break;
            case RELEASE_TO_REFRESH:
                //释放刷新
                mRefreshTipView.setText(mRefreshTips[1]);

                break;
            // Looping starts at refreshPosition, where pulling capped the progress, and repeats
            // from 0.3 to 1 until another state is set. HeaderResetEvent is posted on each entry
            // into this state.
            case REFRESHING:
                //刷新中
                mRefreshProgressView.setMinAndMaxProgress(refreshPosition, 1);
                //循环
                mRefreshProgressView.setRepeatMode(ValueAnimator.RESTART);
                //循环不固定次数
                mRefreshProgressView.setRepeatCount(ValueAnimator.INFINITE);
                //播放
                mRefreshProgressView.playAnimation();
                mRefreshTipView.setText(mRefreshTips[2]);

                //发送头部重置事件
                EventBus.getDefault().post(new HeaderResetEvent());
                break;
            default:
                break;
        }

    }

}
