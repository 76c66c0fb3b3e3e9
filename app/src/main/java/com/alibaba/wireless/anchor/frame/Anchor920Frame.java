/*
 * Shows the same periodic rank banner for activityModel920, with the banner background bound from
 * rankIcon and with style data able to replace the banner. Event 40000 starts a Timer that fetches
 * at once and then every LiveUtil.liveRoomExtraInfoCallDur() * 60 seconds, and a tap fetches and
 * opens the rank page from the last response. Each response is handled on the main thread through
 * uiHandler. A non-empty styleDatas list is forwarded as events, stops polling and hides the
 * banner; otherwise activityModel920 sets the banner's visibility, badge and rank text. onDestroy
 * drops queued posts and cancels the timer.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.view.popwindow.WeexPopupWindow;
import com.taobao.taolive.sdk.utils.IHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Anchor920Frame extends IFrame implements View.OnClickListener,IHandler {

    /**
     * Main-thread handler that every response passes through before it touches data or the views.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private View anchorLivingRoomActivityLay;
    private TextView rankingTv;
    private View root;
    /**
     * Last successful response, kept so a tap can open its rankPageUrl; null until the first fetch
     * succeeds.
     */
    private AliLiveDetailExtraResponse.AliLiveDetailExtraData data;
    /**
     * Cancelled by onDestroy, by style data or by an unsupported room type; after that, event
     * 40000 can no longer schedule it.
     */
    private Timer timer = new Timer();
    /**
     * Badge background, rebound from rankIcon on every response that reports the room as joined.
     */
    private ImageView rankTvBg;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(179, "com.alibaba.wireless:alibaba_live_sdk");
    }

    public Anchor920Frame(Context context, boolean mobile) {
        super(context, mobile);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // Inflated without a parent, so full-width, wrap-content params are set after addView.
        root = LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_activity, null);
        viewGroup.addView(root);
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(clp);
        anchorLivingRoomActivityLay = root.findViewById(R.id.anchor_livingroom_activity_lay);
        anchorLivingRoomActivityLay.setOnClickListener(this);
        rankingTv = (TextView) root.findViewById(R.id.ranking_tv);
        root.setVisibility(View.GONE);
        rankTvBg = (ImageView) root.findViewById(R.id.ranking_tv_bg);
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        if (event.getType() == 40000) {
            // Worked value: a call result of 2 gives dur 120 and a period of 120000 ms.
            long dur = LiveUtil.liveRoomExtraInfoCallDur() * 60;
            // Runs on the Timer thread, starting at once. A Timer that has already been cancelled
            // throws IllegalStateException when a second event 40000 arrives; that event is
            // ignored.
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
        if (v.getId() == R.id.anchor_livingroom_activity_lay) {
            // The popup below uses the previous response, since this fetch completes later on the
            // main thread.
            loadRankData();
            if (data != null && data.activityModel920 != null) {
                WeexPopupWindow weexPopupWindow = new WeexPopupWindow(mContext);
                weexPopupWindow.showPackage(data.activityModel920.rankPageUrl);
            }
            // Logged on every tap, whether or not a popup opens.
            AnchorAnalytics.pageButtonClick("LiveEnterAnchorRankingList");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops UI updates still queued, so none of them run against the views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    private void loadRankData() {
        // Called from the Timer thread and from taps; failed requests are ignored and leave the
        // banner unchanged.
        AnchorBusiness.liveRoomExtraInfo(LiveDataManager.getInstance().getLoginId(), LiveDataManager.getInstance().getLiveId(), new ILiveNetworkListener<AliLiveDetailExtraResponse.AliLiveDetailExtraData>() {
            @Override
            public void onError(AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {

            }

            @Override
            public void onSuccess(final AliLiveDetailExtraResponse.AliLiveDetailExtraData data) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Anchor920Frame.this.data = data;
                        // Style data takes priority: a non-empty list returns before
                        // activityModel920 is read, and the cancelled timer means the banner stays
                        // hidden from then on.
                        List<StyleData> styleDatas = data.styleDatas;
                        if (styleDatas != null && !styleDatas.isEmpty()) {
                            for (StyleData styleData : styleDatas) {
                                // Every entry is tagged scene 1 whatever its render type, but only
                                // Weex entries are posted as event 5022 on the default
                                // LiveEventCenter.
                                styleData.setScene(1);
                                if (StyleData.RENDER_TYPE_WEEX.equals(styleData.renderType)) {
                                    styleData.setScene(1);
                                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5022, styleData));
                                }
                            }
                            try {
                                if (timer != null) {
                                    timer.cancel();
                                }
                            } catch (Throwable t) {

                            }
                            root.setVisibility(View.GONE);
                            return;
                        }
                        // A response without activityModel920 hides the banner but leaves polling
                        // running.
                        if (rankingTv != null && data.activityModel920 != null) {
                            if ("LIVE_ROOM_OF_920".equals(data.activityModel920.liveRoomType) || "NORMAL".equals(data.activityModel920.liveRoomType)) {
                                // isJoin920 controls the whole frame and the badge image; the rank
                                // text also needs a non-empty rank, e.g. "12" is shown as 第12名.
                                if (data.activityModel920.isJoin920) {
                                    root.setVisibility(View.VISIBLE);
                                    // Bound on each joined response, so a changed rankIcon updates
                                    // the badge on the next poll.
                                    ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                                    imageService.bindImage(rankTvBg, data.activityModel920.rankIcon);
                                } else {
                                    root.setVisibility(View.GONE);
                                }
                                //是否展示排名
                                if (data.activityModel920.isJoin920 && !TextUtils.isEmpty(data.activityModel920.rank)) {
                                    rankingTv.setVisibility(View.VISIBLE);
                                    rankingTv.setText(String.format("第%s名", data.activityModel920.rank));
                                } else {
                                    rankingTv.setVisibility(View.GONE);
                                }
                            } else {
                                // Room types other than the two above hide the banner and stop
                                // polling for good.
                                root.setVisibility(View.GONE);
                                try {
                                    timer.cancel();
                                } catch (Throwable tt) {

                                }
                            }
                        } else {
                            root.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean acceptMessage(int i) {
        // No message type is accepted, and the handler methods below are empty.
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
