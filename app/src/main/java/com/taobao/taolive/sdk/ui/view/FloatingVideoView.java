/*
 * Shows a draggable floating window that hosts the shared player view, with a title, an optional
 * close button, a cover image and a status hint on top of it. The constructor records portrait
 * screen sizes and fetches window layout params, and init moves the player view into this layout
 * and registers the anonymous status listener. That listener updates the hint and closes the small
 * window when playback completes, ends or the anchor leaves. Touch events move the window by
 * rewriting layout params through the WindowManager. On release a short gesture counts as a click,
 * which navigates or calls back and tracks; a longer one animates the window to the nearest side
 * edge.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.VideoStatus;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 悬浮窗口视图
 */
public class FloatingVideoView extends FrameLayout {
    private static final String TAG = "FloatingVideoView";

    /**
     * Obtained from the application context. Both position updaters push params through it and
     * catch any exception, such as the one thrown when this view is not currently attached as a
     * window.
     */
    private final WindowManager windowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    /**  视频View */
    private final MediaPlayViewProxy mVideoView;

    /** 屏幕宽度*/
    private final  int mScreenWidth;

    /** 屏幕高度*/
    private final int mScreenHeight;

    /** 视频展示最大高度*/
    private final int mMaxHeight;

    /** 是否支持关闭悬浮窗口*/
    private final boolean mEnableCloseSmallWindow;

    /** 悬浮窗口配置*/
    private final WindowManager.LayoutParams mWM;

    /** 视图宽度*/
    private int mWidth;

    /** 状态提示*/
    private TextView mStatusHint;

    /** 视频高度*/
    private int mVideoHeight;
    /** 手指距离背景X坐标*/
    private float mTouchX;
    /** 手指距离背景Y坐标*/
    private float mTouchY;
    /** 手指按下时相对屏幕的坐标*/
    private float mDownRawX, mDownRawY;
    /** 当前点击位置x*/
    private float x;
    /** 当前点击位置Y*/
    private float y;
    /** 播放类型，1为回放*/
    private int mType = 0;
    /** 点击事件回调*/
    private View.OnClickListener mClickListener;
    private ImageView liveCoverImg;
    private Map<String, String> mOptions;


    /**
     * One instance is registered in init and unregistered in destroy, so both calls must receive
     * this same object for removal to match.
     */
    private final VideoStatusImpl mVideoStatusImpl = new VideoStatusImpl() {
        @Override
        public void onPrepared() {
            super.onPrepared();
            //准备完成时显示封面图
            if (null != liveCoverImg) {
                // The cover is made visible again on prepare and on every info event.
                liveCoverImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onInfo(final IMediaPlayer mp, final long what, final long extra, final Object extraObj) {
            TaoLog.Logi(TAG,"onInfo-----mp = "+mp+"what = "+what+" extra = "+extra);
            if (null != liveCoverImg) {
                liveCoverImg.setVisibility(View.VISIBLE);
            }

            // Without a hint view there is nothing to update. This override returns true on every
            // path, while the base class returns false.
            if (null == mStatusHint) {
                return true;
            }

            // The codes are handled as the log lines name them: 3 and 301 hide the hint, 300 shows
            // the buffering text, and any other code is ignored.
            switch ((int)what) {
                case 3:
                    TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    mStatusHint.setVisibility(View.GONE);
                    break;
                case 300: //缓存过慢
                    TaoLog.Logd(TAG, "MEDIA_OUT_OF_BUFFERING:");
                    mStatusHint.setVisibility(View.VISIBLE);
                    mStatusHint.setText(getResources().getString(R.string.taolive_video_buffering));
                    break;
                case 301:
                    TaoLog.Logd(TAG, "MEDIA_RESUME_BUFFERING:");
                    mStatusHint.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onCompletion(final IMediaPlayer mp) {
            TaoLog.Logi(TAG,"onCompletion-----");
            // Only playback type 1 shows the replay-ended text, but the small window is destroyed
            // for every type.
            if (mType == 1) {// 播放完成
                if (null != mStatusHint) {
                    mStatusHint.setVisibility(View.VISIBLE);
                    mStatusHint.setText(getResources().getString(R.string.taolive_video_replay_end));
                }
            }
            destroySmallVideoView();
        }

        @Override
        public void onEnd() {
            TaoLog.Logi(TAG,"onEnd-----");
            // The end text appears only while the engine reports the normal video status; the
            // window is destroyed either way.
            if (null != mStatusHint && getVideoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(View.VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.taolive_video_end));
            }
            destroySmallVideoView();
        }

        @Override
        public void onAnchorLeave() {
            TaoLog.Logi(TAG,"onAnchorLeave-----");
            if (null != mStatusHint && getVideoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(View.VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.taolive_video_anchor_leave));
            }
            destroySmallVideoView();
        }

        @Override
        public void onAnchorBack() {
            TaoLog.Logi(TAG,"onAnchorBack-----");
            if (null != mStatusHint && getVideoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(View.GONE);
            }
        }
    };

    public FloatingVideoView(Context context, MediaPlayViewProxy mVideoView, boolean enableClose) {
        super(context);
        this.mVideoView = mVideoView;

        int width = AndroidUtils.getScreenWidth(context);
        int height = AndroidUtils.getScreenHeight(context);
        // Stores the shorter side as width whatever the orientation, so a 1920x1080 landscape
        // screen gives mScreenWidth 1080 and mScreenHeight 1920.
        if (height > width) {//竖屏
            this.mScreenWidth = width;
            this.mScreenHeight = height;
        } else {//横屏
            this.mScreenWidth = height;
            this.mScreenHeight = width;
        }

        // Leaves 7 times 12dp (84dp) below the window. At density 3 that is 7*36 = 252px, so a
        // 1920px screen gives mMaxHeight 1668.
        mMaxHeight = this.mScreenHeight-7*DensityUtil.dip2px(context, 12);
        mEnableCloseSmallWindow = enableClose;
        // Fetched before init so the drag path has params to write into. It is null when the
        // upgrade path has no current manager.
        mWM = getVideoViewLayoutParam();
        init(context);
    }

    /**
     * 设置播放类型
     * @param type
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 设置主播离开后的显示言论
     * @param isAnchorLeave
     */
    public void setAnchorLeave(boolean isAnchorLeave) {
        if (null != mStatusHint) {
            // The anchor-leave text appears only for type 0. A false flag or any other type hides
            // the hint.
            if (isAnchorLeave && mType == 0) {
                mStatusHint.setVisibility(View.VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.taolive_video_anchor_leave));
            } else {
                mStatusHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the video info of the engine's current live data model and returns null when there is
     * no model.
     */
    private VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }
    /**
     * 展示连麦信息
     * @param isShow
     */
    public void updateLinkLiveState(boolean isShow) {
        showLinkLive(isShow);
    }

    /**
     * 展示连麦信息
     * @param isShow
     */
    public void showLinkLive(boolean isShow) {
        View linklive = null;
        if (isShow) {
            // The lookup guard keeps a second show call from adding another copy of the link
            // overlay.
            if (mVideoView != null && mVideoView.getView().findViewById(R.id.taolive_float_linklive) == null) {
                // Inflating with a root attaches the layout to the video view; it is added only
                // when no copy is attached yet.
                linklive = LayoutInflater.from(getContext()).inflate(R.layout.taolive_float_linklive, (ViewGroup)mVideoView.getView());
            }
        } else {
            // Removing the overlay, not just hiding it, lets a later show call inflate a fresh
            // copy, because the guard above sees none attached.
            linklive = mVideoView.getView().findViewById(R.id.taolive_float_linklive);
            if (linklive != null) {
                linklive.setVisibility(View.GONE);
                ((ViewGroup)mVideoView.getView()).removeView(linklive);
            }
        }
    }

    /** 初始化数据*/
    private void init(Context context) {
        TaoLog.Logi(TAG,"init ----");
        // With no player view nothing is inflated or registered, so the window stays empty and its
        // fields keep their initial values.
        if (mVideoView == null) {
            return;
        }
        // Before this view has a parent, getRootView returns the view itself, so the layout is
        // inflated into this frame.
        LayoutInflater.from(context).inflate(R.layout.float_video_view, (ViewGroup)getRootView());
        TextView txtTitle = (TextView)findViewById(R.id.float_video_view_title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.getPaint().setFakeBoldText(true);
        // Status 0 selects the live title. A missing video info or any other status selects the
        // replay title.
        boolean isLive = (getVideoInfo() != null && getVideoInfo().status == 0);
        if (getResources() != null && txtTitle != null) {
            txtTitle.setText(isLive ? getResources().getString(R.string.float_video_view_title_live) : getResources().getString(R.string.float_video_view_title_replay));
        }
        //解绑
        ViewGroup parent = (ViewGroup)mVideoView.getView().getParent();
        // A view can have only one parent, and addView throws if the player view is still attached
        // elsewhere.
        if (parent != null) {
            parent.removeView(mVideoView.getView());
        }
        ViewGroup viewGroup = (ViewGroup)findViewById(R.id.float_video_view_container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Clears the container so that only the player view and the hint added below sit in it.
        viewGroup.removeAllViews();
        viewGroup.addView(mVideoView.getView(), layoutParams);
        if (Build.VERSION.SDK_INT >= 21) {
            /** 视频部分支持圆角*/
            mVideoView.getView().setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(21)
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is rebuilt from the measured size with a 6dp radius, and
                    // clipToOutline then rounds the video corners on API 21 and above.
                    outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), DisplayUtil.dipToPixel(6));
                }
            });
            mVideoView.getView().setClipToOutline(true);
        }
        
        if (mEnableCloseSmallWindow) {
            View closeBtn = findViewById(R.id.float_video_view_close);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing goes through the same teardown as playback end, then reports the
                    // close with the current track args.
                    destroySmallVideoView();
                    DataTrack.getInstance().viewClick("", "LiveMiniPlayerDidClose", getTrackArgs());
                }
            });
        }

        // The hint is added after the player view so it draws on top and fills the same area. It
        // stays hidden until a status callback shows it.
        mStatusHint = new TextView(context);
        mStatusHint.setTextColor(getResources().getColor(android.R.color.white));
        mStatusHint.setGravity(Gravity.CENTER);
        mStatusHint.setBackgroundColor(getResources().getColor(R.color.taolive_floating_window_text_bg));
        mStatusHint.setTextSize(12);
        mStatusHint.setSingleLine();
        mStatusHint.setFocusable(false);
        mStatusHint.setFocusableInTouchMode(false);
        mStatusHint.setVisibility(View.GONE);
        viewGroup.addView(mStatusHint, layoutParams);

        // A cover is set only when the current video info has a non-empty coverImg; otherwise the
        // layout's own image stays.
        liveCoverImg = (ImageView)findViewById(R.id.video_cover_image);
        if (null != liveCoverImg && getVideoInfo() != null && !TextUtils.isEmpty(getVideoInfo().coverImg)) {
            Uri uri = Uri.parse(getVideoInfo().coverImg);
            if (uri != null) {
                liveCoverImg.setImageURI(uri);
            }
        }

        // Registered last, so callbacks that touch mStatusHint and liveCoverImg find them already
        // assigned.
        registerVideoListener(mVideoStatusImpl);
        DataTrack.getInstance().viewExpose("", "LiveMiniPlayerDidShow", 0, getTrackArgs());
    }

    /**
     * 悬浮窗口自动靠边动画
     */
    private void pullToBoundary() {
        // Animates only x from the current position. Each frame goes through
        // updateViewPosition(int, int) with the unchanged y.
        final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();

        int targetX;
        // Compares the window's center with the screen middle. With a screen of 1080, width 400
        // and density 3, lp.x 200 gives center 400, which is below 540, so target 36. lp.x 500
        // gives center 700, so target 1080-400-36 = 644.
        int curX = lp.x + (mWidth / 2);
        int space = DensityUtil.dip2px(getContext(), 12);
        if (curX < mScreenWidth / 2) {//左
            targetX = space;
        } else {//右
            targetX = mScreenWidth - mWidth- space;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.x, targetX);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                int viewX = ((Integer) animation.getAnimatedValue()).intValue();
                updateViewPosition(viewX, lp.y);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height stay 0 until the first layout; edge snapping and bottom clamping both
        // rely on them.
        mWidth = right - left;
        mVideoHeight = bottom - top;
        TaoLog.Logi(TAG,"mWidth = "+mWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame serves as the status bar height that the raw y is
        // offset by below.
        int statusBarHeight = frame.top;

        int statusHeight = statusBarHeight - 48;
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        x = event.getRawX();
        y = event.getRawY() - statusHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指按下时记录当前位置
                mTouchX = event.getX();
                mTouchY = event.getY();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Any axis changing by more than 10px in view coordinates counts as a drag.
                // Smaller jitter leaves the window in place.
                if (Math.abs(event.getX() - mTouchX) > 10 || Math.abs(event.getY() - mTouchY) > 10) {//移动大于10像素算移动
                    updateViewPosition();
                }
                break;

            case MotionEvent.ACTION_UP:
                //如果手指离开屏幕时，坐标相对按下点(mDownRawX,mDownRawY)没有发生改变，则视为点击
                if (Math.abs(event.getRawX() - mDownRawX) < 10 && Math.abs(event.getRawY() - mDownRawY) < 10) {
                    onViewClick();
                } else {
                    pullToBoundary();
                }
                // The grip offsets are reset so the next gesture starts from its own down event.
                mTouchY = 0;
                mTouchX = 0;
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here; the close
        // button still gets its own clicks as a child.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Only stores the listener. It runs from onViewClick when a tap is detected, not through
        // View's own click handling.
        mClickListener = onClickListener;
    }

    /** 视图销毁*/
    public void destroy() {
        // Unregistering first stops status callbacks from updating views that are about to be
        // removed.
        unregisterVideoListener(mVideoStatusImpl);
        if (mVideoView != null) {
            View linklive = null;
            linklive = mVideoView.getView().findViewById(R.id.taolive_float_linklive);
            if (linklive != null) {
                ((ViewGroup)mVideoView.getView()).removeView(linklive);
            }
        }
        // Removing the children also detaches the player view from the container, so it can be
        // attached to another parent.
        removeAllViews();
    }

    /** 更新视图位置*/
    private void updateViewPosition() {
        //更新浮动窗口位置参数，减去手指在视图内的偏移
        mWM.x = (int) (x - mTouchX);
        mWM.y = (int) (y - mTouchY);
        // Clamps the window's top-left corner to the screen's top-left.
        if(mWM.x < 0){
            mWM.x = 0;
        }
        if(mWM.y < 0){
            mWM.y = 0;
        }

        // mVideoHeight is taken from layout, so this keeps the bottom edge within mMaxHeight.
        if(mWM.y + mVideoHeight > mMaxHeight){
            // For example, with mMaxHeight 1668 and a height of 400, a y of 1400 exceeds the limit
            // and becomes 1268.
            mWM.y = mMaxHeight-mVideoHeight;
        }

        try {
            windowManager.updateViewLayout(this, mWM); //刷新显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新悬浮窗口位置
     * @param x x坐标
     * @param y y坐标
     */
    private void updateViewPosition(int x, int y) {
        // Uses the view's current layout params rather than mWM. A y of 0 or below is replaced
        // with a 12dp margin.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        int space = DensityUtil.dip2px(getContext(), 12);
        lp.x = x;
        if (y > 0) {
            lp.y = y;
        } else {
            lp.y = space;
        }
        try {
            windowManager.updateViewLayout(this, lp); //刷新显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取视频状态*/
    private VideoStatus getVideoStatus() {
        return TBLiveVideoEngine.getInstance().getCurVideoStatus();
    }

    /** 销毁小窗播放视图*/
    private void destroySmallVideoView() {
        // Uses the runtime's current manager when there is one and otherwise falls back to the
        // VideoViewManager singleton; the AB switch is not consulted here.
        AliVideoViewManager aliVideoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
        if (aliVideoViewManager != null) {
            aliVideoViewManager.destroySmallVideoView();
        } else {
            VideoViewManager.getInstance().destroySmallVideoView();
        }
    }

    /** 注册视频的监听回调*/
    private void registerVideoListener(VideoStatusImpl impl) {
        // The AB switch chooses the manager. Unregistering follows the same rule, so a listener is
        // removed from the manager it was added to.
        if (LiveSDKABManager.getInstance().hitUpgrade()) {
            AliVideoViewManager aliVideoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (aliVideoViewManager != null) {
                aliVideoViewManager.registerListener(impl);
            }
        } else {
            VideoViewManager.getInstance().registerListener(impl);
        }
    }

    /** 反注册视频的监听回调*/
    private void unregisterVideoListener(VideoStatusImpl impl) {
        if (LiveSDKABManager.getInstance().hitUpgrade()) {
            AliVideoViewManager aliVideoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (aliVideoViewManager != null) {
                aliVideoViewManager.unRegisterListener(impl);
            }
        } else {
            VideoViewManager.getInstance().unRegisterListener(impl);
        }
    }

    /** 获取视频参数*/
    private WindowManager.LayoutParams getVideoViewLayoutParam() {
        // Returns null when the upgrade path is active but the runtime has no current manager.
        if (!LiveSDKABManager.getInstance().hitUpgrade()) {
            return VideoViewManager.getInstance().getLayoutParams();
        } else {
            AliVideoViewManager aliVideoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (aliVideoViewManager != null) {
                return aliVideoViewManager.getLayoutParams();
            }
        }
        return null;
    }

    /** 视频点击跳转*/
    private void onViewClick() {
        // In the demandvideo scene, a non-empty linkUrl takes precedence and the click listener is
        // skipped. The click is tracked in every case.
        if("demandvideo".equalsIgnoreCase(getScene()) && mOptions != null && !TextUtils.isEmpty(mOptions.get("linkUrl"))){
            Navn.from().to(Uri.parse(mOptions.get("linkUrl")));
        }else if(mClickListener != null){
            //如果点击事件有回调，则调用点击事件返回
            mClickListener.onClick(this);
        }
        DataTrack.getInstance().viewClick("", "LiveMiniPlayerDidClick", getTrackArgs());
    }

    /**
     * For example, scene "LiveRoom", liveId "123" and status 0 give scene=LiveRoom, feedId=123,
     * living=1. When there is no video info, only scene is sent.
     */
    private Map<String,String> getTrackArgs(){
        VideoInfo videoInfo = getVideoInfo();
        Map<String,String> args = new HashMap<>();
        args.put("scene",getScene());
        if (videoInfo!=null) {
            if (!TextUtils.isEmpty(videoInfo.liveId)) {
                args.put("feedId", videoInfo.liveId);
            }
            args.put("living",videoInfo.status == 0?"1":"0");
        }
        return args;
    }


    /**
     * The first call creates the map even for null or empty input. Later calls merge, and a later
     * value replaces an earlier one under the same key.
     */
    public void setOptions(Map<String, String> options) {
        if(mOptions == null){
            mOptions = new HashMap<>();
        }
        if(options != null && !options.isEmpty()){
            mOptions.putAll(options);
        }
    }

    /**
     * "LiveRoom" is the default when no non-empty scene option was set.
     */
    private String getScene(){
        if(mOptions != null && !TextUtils.isEmpty(mOptions.get("scene"))){
            return mOptions.get("scene");
        }else{
            return "LiveRoom";
        }
    }
}
