/*
 * Shows a tappable ranking banner in the anchor's live room, kept current by a repeated fetch of
 * the live room's extra info. An InteractiveEvent of type 40000 starts a Timer that calls
 * loadRankData at once and then on a fixed period; a tap also fetches and opens the rank page in a
 * WeexPopupWindow from the last stored response. Each successful response is posted to the
 * main-thread uiHandler, which stores it in data and sets the banner's visibility and rank text.
 * onDestroy drops queued posts and cancels the timer.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.view.popwindow.WeexPopupWindow;
import com.taobao.taolive.sdk.utils.IHandler;

import java.util.Timer;
import java.util.TimerTask;

public class Anchor820Frame extends IFrame implements View.OnClickListener,IHandler {

    /**
     * Network callbacks post through this main-thread handler, so the data field and the views are
     * only touched on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private View anchorLivingRoom820Lay;
    private TextView rankingTv;
    private View root;
    /**
     * Latest successful response, written only on the main thread; it stays null until the first
     * fetch succeeds, so a tap before then opens no popup.
     */
    private AliLiveDetailExtraResponse.AliLiveDetailExtraData data;
    /**
     * One Timer per frame; once it is cancelled, here or in onDestroy, it can never be scheduled
     * again.
     */
    private Timer timer = new Timer();

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(179, "com.alibaba.wireless:alibaba_live_sdk");
    }

    public Anchor820Frame(Context context, boolean mobile) {
        super(context, mobile);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // Inflated without a parent, so the layout params are set by hand after addView: full
        // width, height wrapping the content.
        root = LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_820, null);
        viewGroup.addView(root);
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(clp);
        anchorLivingRoom820Lay = root.findViewById(R.id.anchor_livingroom_820_lay);
        anchorLivingRoom820Lay.setOnClickListener(this);
        rankingTv = (TextView) root.findViewById(R.id.ranking_tv);
        // Hidden until a response reports that the room has joined.
        root.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 40000) {
            // Worked value: if the call returns 5, dur is 300 and the period below is 300000 ms,
            // five minutes between fetches.
            long dur = LiveUtil.liveRoomExtraInfoCallDur() * 60;
            // The first run starts at once (delay 0) on the Timer's own background thread, so
            // loadRankData here never runs on the main thread. A Timer that has been cancelled
            // throws IllegalStateException on schedule, so a second event 40000 after cancellation
            // is ignored.
            try {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loadRankData();
                    }
                }, 0, 1000L * dur);
            } catch (IllegalStateException ignored) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.anchor_livingroom_820_lay) {
            // Starts a fresh fetch, but the popup below still uses the previous response, because
            // the new one arrives later on the main thread.
            loadRankData();
            if (data != null && data.activityModel820 != null) {
                WeexPopupWindow weexPopupWindow = new WeexPopupWindow(mContext);
                weexPopupWindow.showPackage(data.activityModel820.rankPageUrl);
            }
            // Logged on every tap, even when no popup opens.
            AnchorAnalytics.pageButtonClick("LiveEnterAnchorRankingList");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops UI updates already queued, so none of them touch the views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    private void loadRankData() {
        // Fetches extra info for the current login and live ids, called from the Timer thread or
        // from a tap; errors are ignored, so the banner keeps its last state.
        AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(), LiveDataManager.getInstance().getLiveId(), new ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData>() {
            @Override
            public void onError(AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {

            }

            @Override
            public void onSuccess(final AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored even when activityModel820 is null, so a later tap sees this
                        // response.
                        Anchor820Frame.this.data = data;
                        if (rankingTv != null && data.activityModel820 != null) {
                            // Only these two room types keep the banner; any other type hides it
                            // and stops polling for good.
                            if ("LIVE_ROOM_OF_820".equals(data.activityModel820.liveRoomType) || "NORMAL".equals(data.activityModel820.liveRoomType)) {
                                // isJoin820 controls the whole frame; the rank text also needs a
                                // non-empty rank, e.g. rank "3" is shown as 第3名.
                                if (data.activityModel820.isJoin820) {
                                    root.setVisibility(View.VISIBLE);
                                } else {
                                    root.setVisibility(View.GONE);
                                }
                                //是否展示排名
                                if (data.activityModel820.isJoin820 && !TextUtils.isEmpty(data.activityModel820.rank)) {
                                    rankingTv.setVisibility(View.VISIBLE);
                                    rankingTv.setText(String.format("第%s名", data.activityModel820.rank));
                                } else {
                                    rankingTv.setVisibility(View.GONE);
                                }
                            } else {
                                root.setVisibility(View.GONE);
                                try {
                                    // After this cancel, a later event 40000 cannot restart
                                    // polling.
                                    timer.cancel();
                                } catch (Throwable tt) {

                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean acceptMessage(int i) {
        // No message type is accepted, and the handler methods below do nothing.
        return false;
    }

    @Override
    public void handleMessage(int i, Object o) {

    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void onDataArrive(int i) {

    }

    @Override
    public void reset() {

    }
}
