/*
 * Hosts a full-screen assistant live frame in a two-page pager. The first page holds the
 * orientation-specific video content and the child frames; the second is a blank back view that
 * can be replaced. Child frames come from AsstAnchorFrameProvider in the constructor and receive
 * every data, resume, pause, destroy and reset call in turn. A record-video click hides the bottom
 * frame, shows the cut-video frame and runs a countdown whose end starts recording, and some
 * interactive events cancel it. On creation it also requests extra room info and, on success,
 * posts the marketing URL as a full-screen widget event.
 */
package com.alibaba.wireless.anchor.frame.screen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.core.AsstAnchorFrameProvider;
import com.alibaba.wireless.anchor.common.TBLiveGlobals;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.event.ClickRecordVideoEvent;
import com.alibaba.wireless.anchor.frame.AsstAnchorBottomFrame;
import com.alibaba.wireless.anchor.frame.CutVideoFrame;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.PassEventViewPager;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AsstFullScreenFrame extends IFrame {

    /**
     * Child frames built once in the constructor; each lifecycle method fans out to them in list
     * order.
     */
    private List<IFrame> mFrames;

    /**
     * Starts at 5, but startRecordVideoAnimation sets it to 3 before any use. The animator
     * listener decrements it on each repeat and restores it to REPEAT_TIME on end or cancel.
     */
    private int mAnimationCount = 5;// 倒计时
    /**
     * Counts repeats after the first run, so each countdown animator runs 4 times at 1000 ms,
     * about 4 seconds in all.
     */
    private static final int REPEAT_TIME = 3;// 动画重复次数

    private CanvasLayout mPopCanvas;
    private TaoLiveKeyboardLayout mKeyboardLayout;

    protected View mContainer;
    protected ViewGroup mFrontView;
    protected View mBackView;

    protected PassEventViewPager mViewPager;
    protected VideoInfo mLiveDetailData;
    protected boolean mIsEnd;

    /**
     * Only the scaleX animator is kept here; cancelStartRecordVideoAnimation checks and cancels
     * it, and its listener drives the countdown text and the start of recording.
     */
    private ObjectAnimator recordVideoCountDownAnim;// 录制倒计时动画
    private AsstAnchorBottomFrame asstAnchorBottomFrame;
    private CutVideoFrame asstCutVideoFrame;
    private PopFrame popFrame;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstFullScreenFrame(Context context, boolean landscape) {
        super(context, landscape);

        mFrames = AsstAnchorFrameProvider.getLiveVideoFrames(context, landscape);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            // Inflated without a root and added to parent afterwards; initViewPager looks up the
            // pager inside it, so this must happen first.
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.asst_frame_live, null);
            parent.addView(mContainer);

            if (mLandscape) {
                mFrontView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.taolive_asst_video_content_land, null);
            } else {
                mFrontView = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.taolive_asst_video_content, null);
            }
            mFrontView.setSoundEffectsEnabled(false);
            mAnimationTv = (TextView)mFrontView.findViewById(R.id.live_start_animation);
            // Blank page 1 of the pager; setBackView can give the pager another back view.
            mBackView = new View(mContext);
            mBackView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            initViewPager();
            ViewGroup vg = (ViewGroup)mFrontView.findViewById(R.id.live_frame_container);
            // Each child inflates into the front view's frame container. The bottom and cut-video
            // frames are also kept in fields so their visibility can be switched around recording.
            for (IFrame frame : mFrames) {
                frame.onCreateView(vg);
                if (frame instanceof AsstAnchorBottomFrame) {
                    asstAnchorBottomFrame = (AsstAnchorBottomFrame)frame;
                    asstAnchorBottomFrame.setVisible();// 默认可见
                } else if (frame instanceof CutVideoFrame) {
                    asstCutVideoFrame = (CutVideoFrame)frame;
                    asstCutVideoFrame.setGone();// 默认不可见
                }

            }
            mPopCanvas = (CanvasLayout)mFrontView.findViewById(R.id.pop_canvas);
            // Scene 2 matches the scene set on the widget data that startLayerFrame posts.
            popFrame = new PopFrame(mContext, false,true);
            popFrame.setScene(2);
            popFrame.onCreateView(mPopCanvas);
            // The guard avoids a double registration if onCreateView runs again; onDestroy
            // unregisters.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            this.liveRoomExtraInfo();
            // 已有直播数据时立即分发给子frame
            VideoInfo liveDetailData = TBLiveGlobals.getVideoInfo();
            // Without a broadcaster in the global video info, nothing is stored and the children
            // get no data here.
            if (liveDetailData != null && liveDetailData.broadCaster != null) {
                mLiveDetailData = liveDetailData;
                onDataArrive(mLiveDetailData.status);
            }
        }
    }

    @Override
    public void onDataArrive(int status) {
        // Each child receives mLiveDetailData.status, not the status argument, so mLiveDetailData
        // must be set before this runs.
        for (IFrame frame : mFrames) {
            frame.onDataArrive(mLiveDetailData.status);
        }
    }

    @Override
    public void reset() {
        for (IFrame frame : mFrames) {
            frame.reset();
        }
    }

    @Override
    public void onResume() {
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyboardLayout != null) {
            mKeyboardLayout = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling first sets the listener's cancel flag, so the countdown's end cannot start
        // recording on a cut-video frame that is being destroyed.
        cancelStartRecordVideoAnimation();
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onDestroy();
            }
        }

        if (popFrame != null) {
            popFrame.onDestroy();
        }
    }

    public void setBackView(View view) {
        if (mViewPager != null) {
            mViewPager.setBackView(view);
        }
    }

    /**
     * Two fixed pages: position 0 is mFrontView and any other position is mBackView.
     * isViewFromObject uses identity because instantiateItem returns the view itself. mContainer
     * must already be inflated.
     */
    protected void initViewPager() {
        this.mViewPager = (PassEventViewPager)mContainer.findViewById(R.id.taolive_viewpager);
        this.mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position == 0) {
                    container.removeView(mFrontView);
                } else if (position == 1) {
                    container.removeView(mBackView);
                }

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    container.addView(mFrontView);
                    return mFrontView;
                } else {
                    container.addView(mBackView);
                    return mBackView;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }


        });
        // Opens on the front page with the video and child frames.
        this.mViewPager.setCurrentItem(0);
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Activity)mContext, null);
    }

    /**
     * Returns null before onCreateView. Otherwise it builds a new holder on each call, looking up
     * the video bar, play button, time labels and seek bar in the front view.
     */
    public ControllerHolder getControllerHolder() {
        if (mFrontView == null) {
            return null;
        }
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = mFrontView.findViewById(R.id.taolive_video_bar);
        holder.playOrPauseButton = (ImageView)mFrontView.findViewById(R.id.taolive_video_enter_btn);
        holder.totalTimeTv = (TextView)mFrontView.findViewById(R.id.taolive_video_total_view);
        holder.currentTimeTv = (TextView)mFrontView.findViewById(R.id.taolive_video_time_view);
        holder.seekBar = (SeekBar)mFrontView.findViewById(R.id.taolive_video_seekbar);
        holder.startResId = R.drawable.taolive_video_play;
        holder.pauseResId = R.drawable.taolive_video_pause;
        return holder;
    }

    private TextView mAnimationTv;

    /**
     * 启动录制倒计时动画，结束后开始录制
     */
    public void startRecordVideoAnimation(final LiveOfferData.Offer offer) {
        // Reset first so a new recording starts from a fresh cut-video state.
        if(asstCutVideoFrame != null){
            asstCutVideoFrame.reset();
        }
        // Stops any countdown in progress, so two listeners cannot both reach the recording start.
        cancelStartRecordVideoAnimation();
        // 录制前状态值还原
        mAnimationCount = 3;

        mAnimationTv.setVisibility(View.VISIBLE);
        mAnimationTv.setText("" + mAnimationCount);

        // This scaleY animator is local and runs alongside; only the scaleX one below is tracked
        // and cancelled.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(mAnimationTv, "scaleY", 1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setRepeatCount(REPEAT_TIME);
        anim.start();
        recordVideoCountDownAnim = ObjectAnimator.ofFloat(mAnimationTv, "scaleX", 1.0f, 0.0f);
        recordVideoCountDownAnim.setDuration(1000);
        recordVideoCountDownAnim.setRepeatCount(REPEAT_TIME);
        recordVideoCountDownAnim.start();
        recordVideoCountDownAnim.addListener(new Animator.AnimatorListener() {
            boolean cancel = false;

            @Override
            public void onAnimationStart(Animator animation) {
                cancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end restores the count to REPEAT_TIME, 3, whether or not recording starts.
                mAnimationCount = REPEAT_TIME;
                // Android calls onAnimationCancel before onAnimationEnd when an animator is
                // cancelled, so the flag set there keeps a cancelled countdown from starting
                // recording.
                if (cancel == false) {
                    if (asstCutVideoFrame != null) {
                        asstCutVideoFrame.startRecordVideo(offer);
                    }
                    HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
                    if (offer != null) {
                        // offerId is added only when an offer was passed; the click is logged
                        // either way.
                        args.put("offerId", offer.offerId);
                    }
                    AnchorAnalytics.pageButtonClick("XbStartRecordVideo", args);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancel = true;
                mAnimationCount = REPEAT_TIME;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Example: the text starts at 3, and the three repeats change it to 2, 1, then 0
                // before the last run ends.
                mAnimationCount--;
                mAnimationTv.setText("" + mAnimationCount);
            }
        });

    }

    public void cancelAnimation() {
        // Hides the countdown text and restores the count. It does not stop the animators;
        // cancelStartRecordVideoAnimation does that.
        mAnimationTv.clearAnimation();
        mAnimationTv.setVisibility(View.GONE);
        mAnimationCount = REPEAT_TIME;
    }

    public void cancelStartRecordVideoAnimation() {
        // Acts only while the scaleX countdown runs; with none running, the call does nothing.
        if (recordVideoCountDownAnim != null && recordVideoCountDownAnim.isRunning()) {
            cancelAnimation();
            recordVideoCountDownAnim.cancel();
        }
    }

    public void setAsstBottomFrameGone() {
        if (asstAnchorBottomFrame != null) {
            asstAnchorBottomFrame.setGone();
        }
    }

    public void setAsstBottomFrameVisible() {
        if (asstAnchorBottomFrame != null) {
            asstAnchorBottomFrame.setVisible();
        }
    }

    public void setAsstCutVideoFrameGone() {
        if (asstCutVideoFrame != null) {
            asstCutVideoFrame.setGone();
        }
    }

    public void setAsstCutVideoFrameVisible() {
        if (asstCutVideoFrame != null) {
            asstCutVideoFrame.setVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickRecordVideoEvent event) {
        setAsstBottomFrameGone();
        setAsstCutVideoFrameVisible();
        startRecordVideoAnimation(event.offer);
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // 50002 shows the bottom frame again; 50000 and 50001 stop a running countdown; other
        // types are ignored.
        switch (event.getType()) {
            case 50002:
                setAsstBottomFrameVisible();
                break;
            case 50000:
            case 50001:
                cancelStartRecordVideoAnimation();
                break;

        }
    }

    /**
     * Main-looper handler that moves the extra-info success callback onto the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 直播间扩展信息
     */
    private void liveRoomExtraInfo() {
        // Runs once per onCreateView. Only success has an effect, forwarding the marketing URL;
        // onError does nothing.
        AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(), LiveDataManager.getInstance().getLiveId(),
            new ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData>() {
                @Override
                public void onSuccess(final AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startLayerFrame(data.marketingUrl);
                        }
                    });
                }

                @Override
                public void onError(AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {

                }
            });
    }

    /**
     * 手动调用挂件
     *
     * @param url 挂件地址
     */
    private void startLayerFrame(String url) {
        List<StyleData> styleDatas = new ArrayList<>();
        // An empty or null URL leaves the list empty, so nothing is posted.
        if (!TextUtils.isEmpty(url)) {
            StyleData data = new StyleData();
            data.url = url;
            // RocUtils.isWeex picks the render type: weex when it matches, otherwise h5.
            if (RocUtils.isWeex(data.url)) {
                data.renderType = "weex";
            } else {
                data.renderType = "h5";
            }
            data.frame = "fullScreen";
            data.level = 0;
            data.showType = "Add";
            data.tagName = "12345";
            styleDatas.add(data);
        }

        if (!styleDatas.isEmpty()) {
            for (StyleData styleData : styleDatas) {
                styleData.setScene(2);
                // Each widget is posted as an InteractiveEvent of type 5022 through
                // LiveEventCenter rather than added to the pop frame directly.
                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
            }
        }
    }

    public PopFrame getPopFrame() {
        return popFrame;
    }
}
