/*
 * Builds an assistant live-stream screen from frames supplied by AsstAnchorFrameProvider plus a
 * pop-up frame, relays lifecycle callbacks to those frames, and runs a countdown before recording
 * a clip. A ClickRecordVideoEvent from EventBus hides the bottom frame, shows the cut-video frame
 * and restarts the countdown. When the countdown ends without being cancelled, the cut-video frame
 * records the chosen offer. onCreateView must run before any countdown, because the countdown
 * drives mAnimationTv. When LiveUtil.asstDynamic() is true, onCreate also fetches room extras and
 * posts weex styles to LiveEventCenter.
 */
package com.alibaba.wireless.anchor.assistant;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.core.AsstAnchorFrameProvider;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.event.ClickRecordVideoEvent;
import com.alibaba.wireless.anchor.frame.AsstAnchorBottomFrame;
import com.alibaba.wireless.anchor.frame.AsstCutVideoFrame;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.view.CanvasLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 连麦直播
 */

@Deprecated
public class AsstArtcLiveMainFragment extends Fragment {

    private ViewGroup mRoot;
    /**
     * Assigned only in onCreateView, which is why every lifecycle relay checks it for null first.
     */
    private List<IFrame> mFrames;
    private PopFrame popFrame;
    private CanvasLayout mPopCanvas;
    /**
     * Cached from mFrames while views are built, as is asstCutVideoFrame below. If several frames
     * share a type the last one wins, and a field stays null when no frame matches, which every
     * setter checks.
     */
    private AsstAnchorBottomFrame asstAnchorBottomFrame;
    private AsstCutVideoFrame asstCutVideoFrame;
    private TextView mAnimationTv;
    /**
     * Value shown in the countdown text. It is set to 5 on start, on cancel and on end, and
     * lowered by one on each animator repeat.
     */
    private int mAnimationCount = 5;
    /**
     * Only the scaleX animator is kept, and it alone carries the listener that starts recording.
     */
    private ObjectAnimator recordVideoCountDownAnim;
    /**
     * Moves network results onto the main thread, where the style loop and event posting run.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the fragment host attaches the returned root.
        mRoot = (ViewGroup) inflater.inflate(R.layout.live_asst_main_layout, null);
        mAnimationTv = (TextView)mRoot.findViewById(R.id.live_start_animation);
        mFrames = AsstAnchorFrameProvider.getLiveVideoFrames(getContext(), false);

        //正常场景下的layout
        ViewGroup container1 = (ViewGroup) mRoot.findViewById(R.id.live_frame_container);

        // Every frame builds into the same container. The bottom frame starts visible, and the
        // cut-video frame starts hidden until a record click shows it.
        for (IFrame f : mFrames) {
            f.onCreateView(container1);
            if (f instanceof AsstAnchorBottomFrame) {
                asstAnchorBottomFrame = ((AsstAnchorBottomFrame) f);
                asstAnchorBottomFrame.setVisible();
            } else if (f instanceof AsstCutVideoFrame) {
                asstCutVideoFrame = ((AsstCutVideoFrame) f);
                asstCutVideoFrame.setGone();
            }
        }


        mPopCanvas = (CanvasLayout) mRoot.findViewById(R.id.pop_canvas);
        // The pop frame sits on its own canvas layer outside mFrames, so of the lifecycle calls it
        // gets only onDestroy.
        popFrame = new PopFrame(getContext(), false, true);
        popFrame.setScene(2);
        popFrame.onCreateView(mPopCanvas);

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mFrames) {
            for (IFrame f : mFrames) {
                f.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mFrames) {
            for (IFrame f : mFrames) {
                f.onStop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mFrames) {
            for (IFrame f : mFrames) {
                f.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mFrames) {
            for (IFrame f : mFrames) {
                f.onPause();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The room-extras request goes out only when this switch is on, and its result arrives
        // later through the listener.
        if (LiveUtil.asstDynamic()){
            liveRoomExtraInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling before the frames are destroyed keeps a pending countdown from asking a
        // destroyed cut-video frame to record.
        cancelStartRecordVideoAnimation();
        if (null != mFrames) {
            for (IFrame f : mFrames) {
                f.onDestroy();
            }
        }
        if (null != popFrame) {
            popFrame.onDestroy();
        }
    }

    /**
     * Resets the cut-video frame and shows 5. Two animators then shrink the text to nothing
     * horizontally and vertically each second, in step.
     */
    public void startRecordVideoAnimation(final LiveOfferData.Offer offer) {

        if (null != asstCutVideoFrame){
            asstCutVideoFrame.reset();
        }

        mAnimationCount = 5;
        mAnimationTv.setVisibility(View.VISIBLE);
        mAnimationTv.setText(mAnimationCount+"");

        final ObjectAnimator featAnim = ObjectAnimator.ofFloat(mAnimationTv, "scaleY", 1.0f, 0.0f);
        featAnim.setDuration(1000);
        // A repeatCount of 5 means six runs of 1000 ms. The five repeats show 4, 3, 2, 1 and 0,
        // and the end comes at about 6000 ms, when recording starts.
        featAnim.setRepeatCount(5);
        featAnim.start();

        recordVideoCountDownAnim = ObjectAnimator.ofFloat(mAnimationTv, "scaleX", 1.0f, 0.0f);
        recordVideoCountDownAnim.setDuration(1000);
        recordVideoCountDownAnim.setRepeatCount(5);
        recordVideoCountDownAnim.start();

        recordVideoCountDownAnim.addListener(new Animator.AnimatorListener() {
            // Set by a cancel so that the end callback, which Android also delivers after a
            // cancel, does not start recording.
            boolean cancel = false;

            @Override
            public void onAnimationStart(Animator animation) {
                this.cancel = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationCount = 5;
                if (!this.cancel){
                    if (null != asstCutVideoFrame){
                        asstCutVideoFrame.startRecordVideo(offer);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                this.cancel = true;
                mAnimationCount = 5;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                   --mAnimationCount;
                mAnimationTv.setText(mAnimationCount+"");
            }
        });
    }

    public void cancelAnimation(){
        // Hides the countdown text and resets the count, but does not stop the animators;
        // cancelStartRecordVideoAnimation pairs it with the cancel.
        mAnimationTv.clearAnimation();
        mAnimationTv.setVisibility(View.GONE);
        mAnimationCount = 5;
    }

    public void cancelStartRecordVideoAnimation(){
        // Only a running countdown is touched. Cancelling makes onAnimationCancel mark the run, so
        // the onAnimationEnd that follows skips recording.
        if (null != recordVideoCountDownAnim && recordVideoCountDownAnim.isRunning()){
            cancelAnimation();
            recordVideoCountDownAnim.cancel();
        }
    }

    public void setAsstBottomFrameGone(){
        if (null != asstAnchorBottomFrame){
            asstAnchorBottomFrame.setGone();
        }
    }

    public void setAsstBottomFrameVisible(){
        if (null != asstAnchorBottomFrame){
            asstAnchorBottomFrame.setVisible();
        }
    }

    public void setAsstCutVideoFrameGone(){
        if (null != asstCutVideoFrame){
            asstCutVideoFrame.setGone();
        }
    }

    public void setAsstCutVideoFrameVisible(){
        if (null != asstCutVideoFrame){
            asstCutVideoFrame.setVisible();
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickRecordVideoEvent event){
        setAsstBottomFrameGone();
        setAsstCutVideoFrameVisible();
        // Each click cancels any running countdown before restarting it.
        cancelStartRecordVideoAnimation();
        startRecordVideoAnimation(event.offer);
    }

    /**
     * 获取直播间相关信息
     */
    private void liveRoomExtraInfo() {
        // Sends the login and live IDs held by LiveDataManager. Errors are ignored and leave the
        // screen unchanged.
        AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(),
                LiveDataManager.getInstance().getLiveId(),
                new ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData>() {
                    @Override
                    public void onSuccess(final AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {
                        // data is read inside the runnable; liveRoomExtraInfo passes only non-null
                        // data to onSuccess, and a null styleDatas list skips all work.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                List<StyleData> styles = data.styleDatas;
                                if (styles != null && !styles.isEmpty()) {
                                    for (StyleData sd : styles) {
                                        // Every style is given scene 2, and only weex-rendered
                                        // styles are then posted to LiveEventCenter as interactive
                                        // events.
                                        sd.setScene(2);
                                        if (StyleData.RENDER_TYPE_WEEX.equals(sd.renderType)) {
                                            sd.setScene(2);
                                            LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, sd));
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {

                    }
                });
    }

}
