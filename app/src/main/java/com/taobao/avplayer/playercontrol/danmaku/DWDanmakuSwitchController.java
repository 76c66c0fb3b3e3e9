/*
 * Drives the on/off icon for danmaku in the player's bottom bar. The constructor finds the icon
 * inside the given bottom view, takes its clicks, and registers with the video so screen changes
 * resize it. A click logs a tracking event, then flips mDanmakuOpen through closeDanmaku or
 * openDanmaku. Each of those swaps the drawable and notifies the optional status listener. Of the
 * lifecycle callbacks, only the screen change does any work.
 */
package com.taobao.avplayer.playercontrol.danmaku;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.playercontrol.hiv.UserTrackUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.Map;

public class DWDanmakuSwitchController implements View.OnClickListener, IDWVideoLifecycleListener2 {

    /**
     * May be null; then initView returns early and no lifecycle listener is registered.
     */
    protected DWContext mDWContext;
    private FrameLayout mBottomView;
    private ImageView mDanmakuSwitch;
    /**
     * Starts true, so the first click calls closeDanmaku; only closeDanmaku and openDanmaku change
     * it.
     */
    private boolean mDanmakuOpen = true;

    /**
     * Optional; receives the new state after every open or close. When null, only the icon
     * changes.
     */
    private IDWDanmakuSwitchStatusChangedListener mDanmakuSwitchStatusChangedListener;

    public DWDanmakuSwitchController(DWContext dwContext, FrameLayout bottomView) {
        mDWContext = dwContext;
        mBottomView = bottomView;
        initView();
        if (mDWContext != null && mDWContext.getVideo() != null) {
            // This registration is what routes onVideoScreenChanged here; without it the icon size
            // would not follow screen changes.
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
        }
    }

    // 设置弹幕开关改变的监听器
    public void setDanmakuSwitchStatusChangedListener(IDWDanmakuSwitchStatusChangedListener listener) {
        this.mDanmakuSwitchStatusChangedListener = listener;
    }

    private void initView() {
        // If any dependency is missing, mDanmakuSwitch stays null, which the null checks in
        // updateDanmakuSwitchView rely on.
        if (mDWContext == null || mDWContext.getVideo() == null || mBottomView == null) {
            return;
        }

        // The icon must already exist in the bottom view's layout; if the id is not found, there
        // is no click handling or sizing.
        mDanmakuSwitch = (ImageView) mBottomView.findViewById(R.id.video_controller_danmaku_icon);
        if (mDanmakuSwitch != null) {
            mDanmakuSwitch.setOnClickListener(this);
            // The initial sizing treats only LANDSCAPE_FULL_SCREEN as full screen, and it also
            // leaves the icon GONE until showDanmakuSwitchView is called.
            updateDanmakuSwitchView(mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        }
    }

    // 显示弹幕控制按钮
    public void showDanmakuSwitchView() {
        // Assumes initView found the icon, since mDanmakuSwitch is used without a null check.
        mDanmakuSwitch.setVisibility(View.VISIBLE);
    }

    // 隐藏弹幕控制按钮
    public void hideDanmakuSwitchView() {
        mDanmakuSwitch.setVisibility(View.GONE);
    }

    // 根据是否全屏调整弹幕开关尺寸，并隐藏开关
    private void updateDanmakuSwitchView(boolean isLandscapeFullScreen) {
        if (mDanmakuSwitch != null) {
            if (isLandscapeFullScreen) {
                // In full screen the icon is a 28 dp square, converted to pixels through the
                // activity's display density.
                mDanmakuSwitch.getLayoutParams().height = DWViewUtil.dip2px(mDWContext.getActivity(), 28);
                mDanmakuSwitch.getLayoutParams().width = DWViewUtil.dip2px(mDWContext.getActivity(), 28);
            } else {
                // Outside full screen the icon fills the bar's height and is 20 dp wide.
                mDanmakuSwitch.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
                mDanmakuSwitch.getLayoutParams().width = DWViewUtil.dip2px(mDWContext.getActivity(), 20);
            }

            mDanmakuSwitch.setVisibility(View.GONE);
            // The layout params are changed in place rather than through setLayoutParams, so
            // requestLayout is what makes the new size take effect.
            mDanmakuSwitch.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        // The tracking event is committed before toggling, in both directions.
        Map<String, String> utParams = UserTrackUtils.getExtraUTParams(mDWContext, null);
        UserTrackUtils.commitButtonUT(mDWContext, "barrageswitch", utParams);

        // With mDanmakuOpen true, closeDanmaku sets it to false, so the next click calls
        // openDanmaku.
        if (mDanmakuOpen) {
            closeDanmaku();
        } else {
            openDanmaku();
        }
    }

    // 关闭弹幕
    public void closeDanmaku() {
        // Public, so callers can force a state without a click; the listener is notified even if
        // the state was already closed.
        Resources resources = mDWContext.getActivity().getResources();
        mDanmakuSwitch.setImageDrawable(resources.getDrawable(R.drawable.dw_danmaku_close_icon));
        mDanmakuOpen = false;
        if (mDanmakuSwitchStatusChangedListener != null) {
            mDanmakuSwitchStatusChangedListener.switchStatusChanged(false);
        }
    }

    // 开启弹幕
    public void openDanmaku() {
        Resources resources = mDWContext.getActivity().getResources();
        mDanmakuSwitch.setImageDrawable(resources.getDrawable(R.drawable.dw_danmaku_open_icon));
        mDanmakuOpen = true;
        if (mDanmakuSwitchStatusChangedListener != null) {
            mDanmakuSwitchStatusChangedListener.switchStatusChanged(true);
        }
    }

    // 根据横竖屏模式修改弹幕开关样式
    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        // Both full-screen types count as full here, unlike in initView, so portrait full screen
        // also gets the 28 dp square.
        updateDanmakuSwitchView(screenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN || screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN);
    }

    /**
     * The remaining lifecycle callbacks are no-ops.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause(boolean isManual) {

    }

    @Override
    public void onVideoError(Object obj, int what, int extra) {

    }

    @Override
    public void onVideoSeekTo(int to) {

    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoInfo(Object obj, long arg1, long arg2, long arg3, Object obj2) {

    }

    @Override
    public void onVideoPrepared(Object obj) {

    }

    @Override
    public void onVideoProgressChanged(int position, int percent, int duration) {

    }
}
