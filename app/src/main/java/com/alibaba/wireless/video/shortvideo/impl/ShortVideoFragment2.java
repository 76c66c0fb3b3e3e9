/*
 * Base vertical short-video pager. onCreate copies the activity's video params, and initViews
 * finds the guide views, publishes the session id as a global param and calls loadData, first
 * measuring the visible window if ScreenInfo has no width yet. loadData creates a
 * ShortVideoRepository and requests a page starting at the "offset" param or 0. repositoryCallback
 * appends the items, stores the next offset and may show a one-time swipe guide, and loadMore
 * continues from that stored offset. A static block registers ShortVideoItemFragment as the page
 * supplier, and first-load and first-frame times are reported once per ShortVideoActivity through
 * its flags.
 */
package com.alibaba.wireless.video.shortvideo.impl;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.core.BaseMediaController;
import com.alibaba.wireless.video.core.BaseMediaFragment;
import com.alibaba.wireless.video.core.MediaFragmentRegistry;
import com.alibaba.wireless.video.shortvideo.IVideoDataProvider;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import com.ta.utdid2.device.UTDevice;

import logging.AppLog;
import shortvideo.ScreenInfo;
import app.shortvideo.track.ShortVideoTimingTracker;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoFragment2 extends BaseMediaController<VideoDetailInfo> {
    /**
     * Checked at the start of each method: when InstrumentAPI.support accepts it for the method's
     * key, the arguments go to surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public View guideView;
    public ImageView guideHand;
    public ShortVideoRepository repository;
    /**
     * Request params: filled from IVideoDataProvider in onCreate, sent with every repository
     * request and returned live by getParams. It is a raw HashMap, so values are cast to String
     * where they are read.
     */
    public final HashMap params = new HashMap<>();
    /**
     * Next page offset, parsed from the last successful response and used by loadMore.
     */
    public long offset = 0;
    /**
     * Passed unchanged to every getVideoList call; in this class it is written only by setHasMore.
     */
    public boolean hasMore = false;
    /**
     * Built once per instance from the device id, an underscore and the construction time in
     * milliseconds; initViews publishes it as SESSION_ID.
     */
    public final String sessionId = (UTDevice.getUtdid(AppUtil.getApplication()) + "_" + System.currentTimeMillis());
    public final ShortVideoRepository.Callback repositoryCallback = new ShortVideoRepository.Callback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onSuccess(Object obj) {
            VideoRecommendResponseData videoRecommendResponseData = (VideoRecommendResponseData) obj;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, videoRecommendResponseData});
                return;
            }
            FragmentActivity activity = ShortVideoFragment2.this.activity;
            // The first data-load time, measured from the activity's create time, is reported once
            // per activity.
            if ((activity instanceof ShortVideoActivity) && !((ShortVideoActivity) activity).firstDataLoadTimeReported) {
                long currentTimeMillis = System.currentTimeMillis() - ((ShortVideoActivity) ShortVideoFragment2.this.activity).getCreateTime();
                AppLog.logDebug("ShortVideoPerf", "load data cost time " + currentTimeMillis);
                ShortVideoTimingTracker.trackLoadDataTime(currentTimeMillis, ShortVideoFragment2.this.params);
                ((ShortVideoActivity) ShortVideoFragment2.this.activity).firstDataLoadTimeReported = true;
            }
            ShortVideoFragment2.this.addData(videoRecommendResponseData.list);
            // A null or non-numeric offset makes Long.parseLong throw NumberFormatException here,
            // after the items have already been added.
            ShortVideoFragment2.this.offset = Long.parseLong(videoRecommendResponseData.offset);
            // Called after every successful page, but the stored preference limits the guide to
            // the first time.
            ShortVideoFragment2.showGuideAnimation(ShortVideoFragment2.this);
        }

        @Override
        public final void onFailed() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
        }
    };

    static {
        // Runs when the class loads, so pages that the registry creates after that come from this
        // supplier as ShortVideoItemFragment instances unless the hook answers.
        MediaFragmentRegistry.setFragmentSupplier(new Supplier<BaseMediaFragment>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public BaseMediaFragment get() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (BaseMediaFragment) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return new ShortVideoItemFragment();
            }
        });
    }

    public ShortVideoFragment2(Fragment fragment) {
        super(fragment);
    }

    // Shows the swipe guide once, then hides it after a delay
    public static void showGuideAnimation(ShortVideoFragment2 shortVideoFragment2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{shortVideoFragment2});
        } else {
            FragmentActivity activity = shortVideoFragment2.activity;
            // The guide is shown only while the "sp_key_show_guide" preference is unset.
            if (!CommonPreferences.getInstance(activity).getBoolean("sp_key_show_guide")) {
                shortVideoFragment2.guideView.setVisibility(View.VISIBLE);
                View hand = shortVideoFragment2.guideHand;
                ISurgeon iSurgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon1, "13")) {
                    iSurgeon1.surgeon$dispatch("13", new Object[]{shortVideoFragment2, hand});
                } else {
                    // Hand fades out while moving up, repeated
                    AnimationSet animationSet = new AnimationSet(true);
                    // Each part lasts 1000 ms and repeats 3 times in RESTART mode (1), giving 4
                    // runs, about 4 s. The translation uses type 2 (RELATIVE_TO_PARENT) and moves
                    // the hand up by 10% of its parent's height.
                    Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                    alphaAnimation.setDuration(1000L);
                    alphaAnimation.setRepeatCount(3);
                    alphaAnimation.setRepeatMode(1);
                    Animation translateAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 0.0F, 2, -0.1F);
                    translateAnimation.setDuration(1000L);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setRepeatCount(3);
                    translateAnimation.setRepeatMode(1);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(1000L);
                    animationSet.setRepeatCount(3);
                    animationSet.setRepeatMode(1);
                    hand.startAnimation(animationSet);
                }
                // The flag is stored right after starting, so the guide is not shown again even if
                // the animation is cut short.
                CommonPreferences.getInstance(activity).setBoolean("sp_key_show_guide", true);
                // The guide is hidden after 3000 ms, so the view goes away during the fourth
                // animation run.
                Handler_.getMainHandler().postDelayed(new GuideHideTask(shortVideoFragment2), 3000L);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return R.layout.media_short_video_layout;
    }

    @Override
    public final void initViews() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.initViews();
        // The guide views must be found here, before loadData, because showGuideAnimation and
        // onPagerScrolled use them without null checks.
        this.guideView = this.container.findViewById(R.id.guide_view);
        this.guideHand = (ImageView) this.container.findViewById(R.id.guide_hand);
        HashMap sessionParams = new HashMap<>();
        sessionParams.put("SESSION_ID", this.sessionId);
        // SESSION_ID is passed to the base class with putGlobalParams.
        putGlobalParams(sessionParams);
        // Measure the visible screen area first if it is not known yet
        if (ScreenInfo.getScreenWidth() == 0) {
            // The container is measured in a post, so the measurement and loadData wait until this
            // message is handled. loadData is called from there, so no data request is made before
            // ScreenInfo is set.
            this.container.post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    Rect rect = new Rect();
                    ShortVideoFragment2 fragment = ShortVideoFragment2.this;
                    fragment.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // Width and height of the window's visible frame are read through the aopsdk
                    // Rect helpers.
                    ScreenInfo.setScreenWidth(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(rect));
                    ScreenInfo.setScreenHeight(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(rect));
                    fragment.loadData();
                }
            });
        } else {
            loadData();
        }
    }

    @Override
    public void loadMore() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        AppLog.logInfo("MediaController", "loadMore: offset " + this.offset);
        // Continues from the offset stored by the last successful page, or from 0 if none has
        // arrived.
        this.repository.getVideoList(this.offset, this.params, this.repositoryCallback, this.hasMore);
    }

    @Override
    public final int getCurrentVideoPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return (Integer) iSurgeon.surgeon$dispatch("16", new Object[]{this});
        }
        // Asks the current page for its playback position; any other page type, or none, gives 0.
        Fragment currentFragment = this.currentFragment;
        if (currentFragment instanceof ShortVideoItemFragment) {
            return ((ShortVideoItemFragment) currentFragment).getCurrentVideoPosition();
        }
        return 0;
    }

    @Override
    public final void onPagerScrolled(float positionOffset, int position, int positionOffsetPixels) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, position, positionOffset, positionOffsetPixels});
            return;
        }
        super.onPagerScrolled(positionOffset, position, positionOffsetPixels);
        // Any nonzero scroll offset means the user is swiping, so the guide is hidden at once.
        if (positionOffset != 0.0F) {
            this.guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkLoadMore(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, i});
            return;
        }
        super.checkLoadMore(i);
        FragmentActivity activity = this.activity;
        if (activity instanceof ShortVideoActivity) {
            ((ShortVideoActivity) activity).setVideoInfoToProfile(this.adapter.getItem(i));
        }
    }

    public final boolean isHasMore() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.hasMore;
    }

    public final Map<String, String> getParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Map) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The live map is returned, not a copy, so changes by callers affect later requests.
        return this.params;
    }

    public void loadData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Each call creates a new repository, replacing any earlier one.
        this.repository = new ShortVideoRepository();
        ISurgeon iSurgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon1, "7")) {
            iSurgeon1.surgeon$dispatch("7", new Object[]{this});
        } else {
            HashMap params = this.params;
            // For example, params {"offset": "20"} start at 20, and a missing key starts at 0; a
            // non-numeric value throws NumberFormatException.
            long startOffset = params.containsKey("offset") ? Long.parseLong((String) params.get("offset")) : 0L;
            this.repository.getVideoList(startOffset, params, this.repositoryCallback, this.hasMore);
        }
    }

    @Override
    public final void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        FragmentActivity activity = this.activity;
        if (activity instanceof IVideoDataProvider) {
            // The provider's params are copied before super.onCreate runs, so they are already
            // present when the base class starts.
            this.params.putAll(((IVideoDataProvider) activity).getVideoParams());
        }
        super.onCreate();
    }

    @Override
    public final void onHideCoverView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        FragmentActivity activity = this.activity;
        // The time to the first frame is measured from the activity's create time and reported
        // only once per activity.
        if (activity instanceof ShortVideoActivity && !((ShortVideoActivity) activity).firstFramePlayTimeReported) {
            long costTime = System.currentTimeMillis() - ((ShortVideoActivity) activity).getCreateTime();
            AppLog.logDebug("ShortVideoPerf", "firstFrame cost time " + costTime);
            ShortVideoTimingTracker.trackNavToPlayTime(costTime);
            ((ShortVideoActivity) activity).firstFramePlayTimeReported = true;
        }
    }

    public final void setHasMore(Boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, value});
            return;
        }
        // A null argument throws NullPointerException when it is unboxed into the primitive field.
        this.hasMore = value;
    }

    @Override
    public void onVideoLoopComplete() {
        // Apart from the hook this does nothing; CollectionShortVideoFragment calls it and then
        // advances to the next video.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }
}
