/*
 * A full-screen frame for a live broadcast. Its constructor rewrites the shared frame registry,
 * then takes its child frames from that registry and tags any top frame with the scene LIVING. It
 * accepts only live-end messages. Such a message hides the keyboard and, if live data is loaded,
 * shows an end view on the pager's back page; that view's button finishes the activity.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.InputFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

public class FullScreenLiveFrame extends FullScreenFrame implements View.OnClickListener {
    private static final String TAG = "FullScreenLiveFrame";

    private LiveEndMessage mLiveEndMessage;

    private View mEndView;
    private View mHomeBtn;

    public FullScreenLiveFrame(Context context, boolean isLandscape, boolean isLive) {
        super(context, isLandscape, isLive);

        // 初始化直播间的玩法
        initFrame();

        // initFrame has already run, so this list is built from the changed registry.
        mFrames = LiveFrameProvider.getLiveVideoFrames(context, isLandscape);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame) frame).setSceneName("LIVING");
                }
            }
        }
        if (popFrame != null) {
            popFrame.setScene(0);
        }
    }

    /**
     * Static, so the five removals and the input registration change the registry for every later
     * caller, not only this frame.
     */
    private static void initFrame() {
        LiveFrameProvider.unregister("bottomReplay");
        LiveFrameProvider.unregister("speed_offer");
        LiveFrameProvider.unregister("chat");
        LiveFrameProvider.unregister("favor");
        LiveFrameProvider.unregister("top");
        LiveFrameProvider.register("input", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                return new InputFrame(context, landscape);
            }
        });

    }

    @Override
    public int getFrontLayoutId() {
        // Only the portrait layout differs from the base class.
        return mLandscape ? R.layout.taolive_video_content_land : R.layout.taolive_video_content_v2;
    }

    @Override
    public void handleMessage(int type, Object object) {
        // 1004: live end
        if (type == 1004) {
            mIsEnd = true;
            mLiveEndMessage = (LiveEndMessage) object;
            // mIsEnd is set before notifyEnd, so it is true even when no end view can be shown
            // yet.
            notifyEnd(mLiveEndMessage);
        }
    }

    public void notifyEnd(LiveEndMessage object) {
        hideKeyboard();
        // Without loaded live data no end view is shown, though the message stays in
        // mLiveEndMessage.
        if (mLiveDetailData != null) {
            showEnd();
        }
    }

    public void showEnd() {
        // The stub is inflated on the first call only. A ViewStub can be inflated just once, so
        // later calls reuse the cached mEndView.
        if (mEndView == null) {
            ViewStub stub = mContainer.findViewById(R.id.taolive_end_stub);
            mEndView = stub.inflate();
            mHomeBtn = mEndView.findViewById(R.id.taolive_error_subTitle);
            mHomeBtn.setOnClickListener(this);
        }
        mEndView.setVisibility(View.VISIBLE);
        // The end view becomes the pager's back view, the page at position 0.
        mViewPager.setBackView(mEndView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEndView = null;
        mHomeBtn = null;
    }

    @Override
    public boolean acceptMessage(int type) {
        return type == 1004;
    }

    @Override
    public void onClick(View v) {
        // Only the end view's button registers this listener. Tapping it finishes the activity
        // when the context is an Activity.
        if (v.getId() == R.id.taolive_error_subTitle) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    @Override
    public void setupPlayerController2(VideoFrame mVideoFrame) {
        if (mVideoFrame == null) {
            return;
        }
        PlayerController2 controller = mVideoFrame.getPlayerController();
        if (controller == null) {
            return;
        }
        // Switches the controller to its default holder and hides it. A null frame or a null
        // controller leaves everything untouched.
        controller.setDefaultControllerHolder();
        controller.hideController();
    }
}
