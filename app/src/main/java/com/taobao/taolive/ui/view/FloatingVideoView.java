/*
 * Hosts a TaoLiveVideoView in a small floating window that can be dragged and tapped. The
 * constructor detaches the video view from its current parent and re-hosts it here, adds a close
 * button and a hidden status hint, and registers with VideoViewManager. After that, the player
 * callbacks below switch the hint, and destroy is the matching unregister call. onTouchEvent moves
 * the window through WindowManager while dragging, reports a short tap to the stored click
 * listener, and after a drag slides the window to the nearer side edge.
 */
package com.taobao.taolive.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.R;
import com.taobao.taolive.utils.AndroidUtils;
import com.taobao.taolive.utils.DensityUtil;
import com.taobao.taolive.utils.TaoLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FloatingVideoView extends FrameLayout implements VideoViewManager.IOnVideoStatusListener {
    private TaoLiveVideoView mVideoView;
    private TextView mStatusHint;
    private float x, y;
    private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context
        .WINDOW_SERVICE);
    /**
     * Window parameters obtained from VideoViewManager. Dragging writes x and y into them and
     * pushes them to the window manager.
     */
    private WindowManager.LayoutParams mWM = VideoViewManager.getInstance().getLayoutParams();
    private int mWidth;
    /**
     * Mode flag. setAnchorLeave shows its hint only for 0, and onCompletion shows the replay-end
     * hint only for 1.
     */
    private int mType = 0;
    private float mTouchX;
    private float mTouchY;
    private float mDownRawX;
    private float mDownRawY;
    private int mScreenWidth;
    /**
     * Lowest allowed bottom for the window: the screen height minus seven 12 dp margins, e.g. 1920
     * - 252 = 1668 px at density 3.
     */
    private int mMaxHeight;
    private int mVideoHeight;

    /**
     * The listener is stored here instead of being passed to View, so clicks are reported only by
     * the tap test in onTouchEvent.
     */
    private View.OnClickListener mClickListener;
    private static final String TAG = FloatingVideoView.class.getSimpleName();

    public FloatingVideoView(Context context, TaoLiveVideoView videoView) {
        super(context);
        mVideoView = videoView;
        mScreenWidth = AndroidUtils.getScreenWidth(context);
        int margin = DensityUtil.dip2px(context, 12);
        mMaxHeight = AndroidUtils.getScreenHeight(context) - (margin * 7);
        init(context);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setAnchorLeave(boolean anchorLeave) {
        if (anchorLeave && mType == 0) {
            mStatusHint.setVisibility(VISIBLE);
            mStatusHint.setText(getResources().getString(R.string.taolive_video_anchor_leave));
        } else {
            mStatusHint.setVisibility(GONE);
        }
    }

    private void init(Context context) {
        TaoLog.Logi(TAG, "init ----");
        if (mVideoView != null) {
            // A view can have only one parent, so the video view is removed from its current one
            // before being added here.
            ViewGroup vg = (ViewGroup)mVideoView.getParent();
            if (vg != null) {
                vg.removeView(mVideoView);
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            int videoWidth = mVideoView.getVideoWidth();
            int videoHeight = mVideoView.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                //keep the video's aspect ratio, height = AndroidUtils.getScreenWidth(context) / 3
                lp.height = AndroidUtils.getScreenWidth(context) / 3;
                // Width follows the video's aspect ratio. On a 1080 px wide screen the height is
                // 360, and a 720 x 1280 video gives 360 * 720 / 1280 = 202.
                lp.width = lp.height * videoWidth / videoHeight;
            } else {
                lp.height = AndroidUtils.getScreenWidth(context) / 3;
                // With no known video size, a 9:16 portrait shape is used, which gives the same
                // 202 x 360.
                lp.width = lp.height * 9 / 16;
            }
            // Kept for the bottom clamp in updateViewPosition.
            mVideoHeight = lp.height;
            addView(mVideoView, lp);

            //close view
            ImageView btnClose = new ImageView(context);
            btnClose.setBackgroundResource(R.drawable.taolive_floating_window_close_bg);
            btnClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
            btnClose.setImageResource(R.drawable.taolive_close);
            int padding = DensityUtil.dip2px(context, 3);
            btnClose.setPadding(padding, padding, padding, padding);
            btnClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoViewManager.getInstance().destroySmallVideoView();
                }
            });
            int width = DensityUtil.dip2px(context, 20);
            LayoutParams tvLp = new LayoutParams(width, width);
            tvLp.gravity = Gravity.RIGHT | Gravity.TOP;
            tvLp.topMargin = DensityUtil.dip2px(getContext(), 6);
            tvLp.rightMargin = DensityUtil.dip2px(getContext(), 18);
            addView(btnClose, tvLp);

            //status hint
            LayoutParams statusLp = new LayoutParams(lp.width, lp.height, Gravity.CENTER);
            mStatusHint = new TextView(context);
            mStatusHint.setTextColor(getResources().getColor(android.R.color.white));
            mStatusHint.setGravity(Gravity.CENTER);
            mStatusHint.setBackgroundColor(getResources().getColor(R.color.taolive_floating_window_text_bg));
            mStatusHint.setTextSize(12f);
            mStatusHint.setSingleLine();
            mStatusHint.setFocusable(false);
            mStatusHint.setFocusableInTouchMode(false);
            mStatusHint.setVisibility(GONE);
            addView(mStatusHint, statusLp);
            VideoViewManager.getInstance().registerListener(this);
        }
    }

    private void pullToBoundary() {
        final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        // The side is chosen by the window's centre. On a 1080 px screen with x = 500 and width
        // 202, the centre is 601, past 540, so the window slides to x = 1080 over 200 ms;
        // otherwise it slides to 0.
        final int mCentreX = lp.x + mWidth / 2;
        int targetX = mCentreX >= mScreenWidth / 2 ? mScreenWidth : 0;
        ValueAnimator va = ValueAnimator.ofInt(lp.x, targetX);
        va.setDuration(200);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedX = (int) animation.getAnimatedValue();
                // y is captured once when the slide starts, so only x animates.
                updateViewPosition(animatedX, lp.y);
            }
        });
        va.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Used by pullToBoundary to find the window's centre.
        mWidth = right - left;
        TaoLog.Logi(TAG, "mWidth = " + mWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        //statusBarHeight是系统状态栏的高度
        int statusBarHeight = frame.top - 48;
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        // Screen coordinates, with y shifted by the computed status bar offset; updateViewPosition
        // places the window from these.
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                mTouchX = event.getX();
                mTouchY = event.getY();
                // Screen position at touch down, compared on release to tell a tap from a drag.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The window moves only once the finger is more than 10 px from its down point in
                // view coordinates.
                if (Math.abs(event.getX() - mTouchX) > 10 || Math.abs(event.getY() - mTouchY) > 10){
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Under 10 px of screen movement on both axes counts as a tap. Anything more is a
                // drag, and the window snaps to an edge.
                if (Math.abs(event.getRawX() - mDownRawX) < 10 && Math.abs(event.getRawY() - mDownRawY) < 10){
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                } else {
                    pullToBoundary();
                }
                mTouchY = mTouchX = 0;
                break;
            default:
                break;
        }

        // Consumes every event so the whole gesture is delivered to this view.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    public void destroy() {
        VideoViewManager.getInstance().unRegisterListener(this);
    }

    private void updateViewPosition() {
        //更新浮动窗口位置参数
        mWM.x = (int) (x - mTouchX);
        mWM.y = (int) (y - mTouchY);
        if (mWM.x < 0) {
            mWM.x = 0;
        }
        if (mWM.y < 0) {
            mWM.y = 0;
        }

        //avoid vertical bottom is too low
        if (mWM.y + mVideoHeight > mMaxHeight) {
            mWM.y = mMaxHeight - mVideoHeight;
        }
        try {
            //更新浮动窗口位置
            windowManager.updateViewLayout(this, mWM);
        } catch (Exception e) {
        }
    }

    private void updateViewPosition(int x, int y) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)this.getLayoutParams();
        lp.x = x;
        lp.y = y;
        windowManager.updateViewLayout(this, lp);
    }

    @Override
    public void onSurfaceCreated() {
        TaoLog.Logi(TAG, "onSurfaceCreated-----");
    }

    @Override
    public void onPrepared() {
        TaoLog.Logi(TAG, "onPrepared-----");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        TaoLog.Logi(TAG, "onError-----mp = " + mp + "what = " + what + " extra = " + extra);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        TaoLog.Logi(TAG, "onInfo-----mp = " + mp + "what = " + what + " extra = " + extra);
        // what is compared with the values the logs label as rendering start and the two buffering
        // states. Only 300 shows the buffering text; 3 and 301 hide the hint.
        switch (what) {
            case 3:
                TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                mStatusHint.setVisibility(GONE);
                break;

            case 300:
                TaoLog.Logd(TAG, "MEDIA_OUT_OF_BUFFERING:");
                mStatusHint.setVisibility(VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.taolive_video_buffering));
                break;

            case 301:
                TaoLog.Logd(TAG, "MEDIA_RESUME_BUFFERING:");
                mStatusHint.setVisibility(GONE);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        TaoLog.Logi(TAG, "onCompletion-----");
        // The replay-end message appears only in mode 1; other modes leave the hint as it was.
        if (mType == 1) {
            mStatusHint.setVisibility(VISIBLE);
            mStatusHint.setText(getResources().getString(R.string.taolive_video_replay_end));
        }
    }

    @Override
    public void onEnd() {
        TaoLog.Logi(TAG, "onEnd-----");
        mStatusHint.setVisibility(VISIBLE);
        mStatusHint.setText(getResources().getString(R.string.taolive_video_end));
    }

    @Override
    public void onAnchorLeave() {
        TaoLog.Logi(TAG, "onAnchorLeave-----");
        mStatusHint.setVisibility(VISIBLE);
        mStatusHint.setText(getResources().getString(R.string.taolive_video_anchor_leave));
    }

    @Override
    public void onAnchorBack() {
        TaoLog.Logi(TAG, "onAnchorBack-----");
        mStatusHint.setVisibility(GONE);
    }

    @Override
    public void onNetworkChange(boolean shouldPlay, boolean isMobileNetwork) {

    }
}
