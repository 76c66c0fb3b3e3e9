/*
 * Embeds a player built with the avplayer library inside a FrameLayout and exposes it as an
 * IXVideoPlayer. loadVideo posts initPlayer, which builds the player once (guarded by mInit).
 * initPlayer connects the player's lifecycle, root-click, touch and controller callbacks to this
 * view's listeners, starts playback and adds the player's view as the bottom child. Touch events
 * drive a long-press detector that shares x, y, myHandler and myRunnable. stopPlayback destroys
 * the player and clears mInit, so a later loadVideo builds a new one.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.common.IDWNormalControllerListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWRootViewTouchListener;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCover;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.avplayer.s0_2;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

public class TBVideoView extends FrameLayout implements IXVideoPlayer{

    /**
     * Tracks controller visibility as reported by the player's normal-controller callbacks; it
     * stays false until the first show().
     */
    private boolean isControlShow;
    /**
     * Set at the end of initPlayer and cleared by stopPlayback; while it is true, further
     * initPlayer calls return at once.
     */
    private boolean mInit;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Holds the path as passed to loadVideo, before the API 29 MediaStore rewrite, and is what
     * getVideoLocalPath returns.
     */
    private String mVideoUrl;
    private static final String SOURCE = "IMVideo";
    private static final String FROM = "msg_video";
    private OnControlListener controlListenter;
    private s0_2 mTBDWInstance;
    /**
     * Main-thread handler used only to schedule and cancel myRunnable.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * x and y hold the ACTION_DOWN position of a pending long press; -1 in both means none is
     * pending, which the DOWN branch of the touch hook requires before it starts a new one.
     */
    private float x = -1;
    private float y = -1;

    /**
     * Runs after the long-press timeout if no move past touch slop, no UP and no CANCEL came
     * first; it resets before notifying so the next gesture starts from the -1 state.
     */
    private Runnable myRunnable = new Runnable() {
        public void run() {
            reset();
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(TBVideoView.this);
            }
        }
    };
    public TBVideoView(@NonNull Context context) {
        super(context);
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoLongClickListener(View.OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    @Override
    public boolean isPlaying() {
        // True only when a player exists and its state equals 1; false before the posted
        // initPlayer has run and after stopPlayback.
        return mTBDWInstance!=null?mTBDWInstance.getVideoState() == 1:false;
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
      controlListenter = listener;
    }

    @Override
    public void setVideoClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void hideMediaController() {
    }


    @Override
    public boolean isShowingMediaController() {
        return isControlShow;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showMediaController() {

    }

    @Override
    public void loadVideo(final String picUrl, final String videoUrl) {
        // initPlayer reads getWidth, getHeight and the context and adds child views, so it runs
        // from a task posted to this view rather than inline; repeat calls are dropped by the
        // mInit guard until stopPlayback.
        post(new Runnable() {
            @Override
            public void run() {
                initPlayer(picUrl, videoUrl);
            }
        });
    }

    private void initPlayer(String coverUrl, String path) {
        if (mInit) {
            return;
        }
        mVideoUrl = path;
        if (Build.VERSION.SDK_INT == 29){
            try{
                Uri uri = Uri.parse(path);
                String id = uri.getQueryParameter("id");
                if(TextUtils.equals(uri.getScheme(), "video")){
                    Uri query = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            id);
                    path = query.toString();
                }
            } catch (Exception e) {
                MessageLog.e("TBVideoView",e);
            }
        }

        // The context is cast to Activity, so constructing this view with any other kind of
        // context throws ClassCastException here.
        s0_2.a_2 builder = new s0_2.a_2((Activity) this.getContext());
        builder.Y(path);
        builder.X(SOURCE);
        builder.j(FROM);
        // The view's current pixel size is passed in; if no layout pass has happened yet both
        // values are 0.
        builder.Z(getWidth());
        builder.q(getHeight());
        // The flag is true for any path URLUtil does not treat as a network URL, including the
        // rewritten content URI.
        builder.w(!URLUtil.isNetUrl(path));
        builder.d(true);
        builder.c(true);
        builder.U(DWAspectRatio.DW_FIT_CENTER);
        builder.g(true);
        builder.i(true);
        builder.e(true);
        builder.f(true);
        builder.h(true);
        builder.G(false);
        builder.r();
        builder.B();
        builder.K();
        builder.H();
        // A cover is set only for a non-empty coverUrl, and it is drawn with FIT_XY, stretched to
        // the bounds it is given.
        if (! TextUtils.isEmpty(coverUrl)) {
            builder.E(true);
            DWFrontCover frontCover = new DWFrontCover();
            DWFrontCoverBean coverBean = new DWFrontCoverBean(Long.valueOf(0L), null, coverUrl);
            coverBean.setScaleType(ImageView.ScaleType.FIT_XY);
            frontCover.setFrontCoverView(coverBean);
            builder.p(frontCover);
        }
        mTBDWInstance = builder.a();
        //展示控制栏
        mTBDWInstance.showController();
        //不展示商品卡片列表
        mTBDWInstance.hideGoodsListView();
        //不展示TopView
        mTBDWInstance.hideTopEventView();
        //不展示CloseView
        mTBDWInstance.hideCloseView();
        //不展示Interactive的View
        mTBDWInstance.showOrHideInteractive(false);

        //设置监听器
        mTBDWInstance.setVideoLifecycleListener(new IDWVideoLifecycleListener() {

            @Override
            public void onVideoStart() {

            }

            // Pause and play events reach the control listener as pause() and start(); the field
            // is read when each callback fires, so a listener set after loading still receives
            // them.
            @Override
            public void onVideoPause(boolean isManual) {
                if (controlListenter!=null){
                    controlListenter.pause();
                }
            }

            @Override
            public void onVideoPrepared(Object summary) {

            }

            @Override
            public void onVideoInfo(Object summary, int what, int extra) {

            }

            @Override
            public void onVideoComplete() {
                hideMediaController();
            }

            @Override
            public void onVideoError(Object summary, final int what, int extra) {
                // The toast is shown from a task posted to UIHandler; only what codes -404 and
                // -403 produce it, and every other error code is ignored.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (what == -404 || what == -403) {
                            Toast.makeText(Env.getApplication(), R.string.video_already_expires, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            @Override
            public void onVideoSeekTo(int currentPosition) {
            }

            @Override
            public void onVideoProgressChanged(int total, int current, int videoType) {

            }

            @Override
            public void onVideoPlay() {
                if (controlListenter!=null){
                    controlListenter.start();
                }
            }

            @Override
            public void onVideoClose() {
               hideMediaController();
            }

            @Override
            public void onVideoFullScreen() {

            }

            @Override
            public void onVideoNormalScreen() {

            }
        });
        mTBDWInstance.setRootViewClickListener(new IDWRootViewClickListener() {
            @Override
            public boolean hook() {
                // A root-view click reaches the click listener with this wrapper as the view, and
                // the hook returns false whether or not a listener is set.
                if (mOnClickListener!=null){
                    mOnClickListener.onClick(TBVideoView.this);
                }
                return false;
            }
        });
        mTBDWInstance.setHookRootViewTouchListener(new IDWRootViewTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                // flag is never changed, so every touch event is reported back as false.
                boolean flag = false;
                // DOWN starts a press only when none is pending; a later event that strays past
                // touch slop cancels it, as do UP and CANCEL. With a slop of 16 px, DOWN at
                // (100,100) then MOVE to (110,108) keeps the timer, while MOVE to (120,100)
                // cancels it.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && x == -1 && y == -1) {
                    x = event.getX();
                    y = event.getY();
                    myHandler.postDelayed(myRunnable, ViewConfiguration.getLongPressTimeout());
                } else if (isMove(event)) {
                    reset();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    reset();
                }
                return flag;
            }

        });
        mTBDWInstance.setNormalControllerListener(new IDWNormalControllerListener() {
            @Override
            public void hide() {
                // These two callbacks are the only writers of isControlShow, which
                // isShowingMediaController returns.
                isControlShow = false;
            }

            @Override
            public void show() {
                isControlShow = true;
            }
        });
        mTBDWInstance.start();
        // The player's view is added only if it has no parent yet, at index 0 so it sits beneath
        // any other children, filling this layout and centered.
        if (mTBDWInstance != null && mTBDWInstance.getView().getParent() == null){
            FrameLayout.LayoutParams flp = new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            this.addView(mTBDWInstance.getView(), 0,flp);
        }
        // Set last, so an exception earlier in initPlayer leaves it false and a later loadVideo
        // tries again.
        mInit = true;
    }

    private boolean isMove(MotionEvent event) {
        // Either axis differing from the DOWN position by more than the scaled touch slop counts
        // as a move; the diagonal distance is not used.
        return Math.abs(x - event.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || Math.abs(y - event.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Puts x and y back to -1 and cancels any scheduled long-click; with nothing pending only the
     * -1 assignment has an effect.
     */
    private void reset() {
        x = -1;
        y = -1;
        myHandler.removeCallbacks(myRunnable);
    }

    @Override
    public String getVideoLocalPath() {
        return mVideoUrl;
    }

    @Override
    public void stopPlayback() {
        // Without a player nothing happens, so calling this twice or before loading does nothing.
        if (mTBDWInstance != null) {
            mInit = false;
            // In full screen the player view is detached from whatever parent holds it before
            // toggleScreen is called.
            if (mTBDWInstance.isFullScreen()){
                View mWeexVideo = mTBDWInstance.getView();
                ViewGroup mParent = (ViewGroup) mWeexVideo.getParent();
                if (mParent != null) {
                    mParent.removeView(mWeexVideo);
                }
                mTBDWInstance.toggleScreen();
            }
            // The lifecycle listener is cleared before destroy, so any callback the player issues
            // while being destroyed no longer reaches the control listener.
            mTBDWInstance.setVideoLifecycleListener(null);
            mTBDWInstance.destroy();
            mTBDWInstance = null;
        }
    }
}
