/*
 * Runs a paged short-video feed on top of MediaController. It collects request params from the
 * host activity, tags the feed with a session id, and loads pages of VideoDetailInfo from
 * ShortVideoRepository. initView makes sure a screen size is known before initData creates the
 * repository and requests the first page. Each successful page is appended and advances the offset
 * that loadMore uses, and may show a one-time swipe guide. When the host is a ShortVideoActivity,
 * first-data and first-frame timings are reported once.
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

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.core.BaseMediaFragment;
import com.alibaba.wireless.video.core.MediaController;
import com.alibaba.wireless.video.core.MediaFragmentRegister;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.IVideoDataProvider;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import shortvideo.ScreenInfo;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoMediaController extends MediaController<VideoDetailInfo> {

    /**
     * Key under which the session id is handed to addGlobalParams in initView.
     */
    public static final String SESSION_KEY = "SESSION_ID";

    private ShortVideoRepository repository;
    private View mGuideView;
    private ImageView mGuideHand;
    /**
     * Preferences flag that is set to true the first time the guide is shown, after which
     * ifShouldShowGuide skips the guide.
     */
    private static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";

    /**
     * Filled from the activity in onCreate and sent with every repository request; an "offset"
     * entry sets where the first page starts.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Offset returned by the last successful page, parsed from data.offset; loadMore requests from
     * here.
     */
    private long currentOffset = 0;
    private boolean isAttention = false;
    /**
     * Set while a loadMore request is pending and cleared by either callback result, so repeated
     * loadMore calls don't send duplicate requests.
     */
    protected boolean isLoadingMore = false;

    private String mSessionId;

    static {
        // Runs when the class loads, registering a factory that gives a new ShortVideoItemFragment
        // for the "shortVideo" type.
        MediaFragmentRegister.register("shortVideo", new Supplier<BaseMediaFragment>() {
            @Override
            public BaseMediaFragment get() {
                return new ShortVideoItemFragment();
            }
        });
    }

    public ShortVideoMediaController(Fragment fragment) {
        super(fragment);
        // Device id joined with the creation time in milliseconds by "_", so each controller gets
        // its own session id.
        mSessionId = UTDevice.getUtdid(AppUtil.getApplication()) + "_" + System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        // Hosts that do not implement IVideoDataProvider leave params empty.
        if (mActivity instanceof IVideoDataProvider) {
            params.putAll(((IVideoDataProvider) mActivity).getVideoParams());
        }
        super.onCreate();

    }

    @Override
    protected void initView() {
        super.initView();

        mGuideView = mRoot.findViewById(R.id.guide_view);
        mGuideHand = (ImageView) mRoot.findViewById(R.id.guide_hand);

        Map<String, String> map = new HashMap<>();
        map.put(SESSION_KEY, mSessionId);
        addGlobalParams(map);

        // Screen size not known yet: measure it after layout, then load data
        if (ScreenInfo.getScreenWidth() == 0) {
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    // The visible display frame leaves out areas covered by system bars, so the
                    // stored size is the visible window area.
                    mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                    ScreenInfo.setScreenWidth(rect.width());
                    ScreenInfo.setScreenHeight(rect.height());

                    initData();
                }
            });
        } else {
            initData();
        }
    }

    /**
     * Creates the repository that loadMore and initVideoList use, so neither may run before this.
     */
    protected void initData() {

        repository = new ShortVideoRepository();

        initVideoList();
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Shared by the first-page request and by every loadMore request.
     */
    private ShortVideoRepository.Callback<VideoRecommendResponseData> callback = new ShortVideoRepository.Callback<VideoRecommendResponseData>() {
        @Override
        public void onSuccess(VideoRecommendResponseData data) {
            if (mActivity instanceof ShortVideoActivity) {
                if (!((ShortVideoActivity) mActivity).firstDataLoadTimeReported) {
                    // Measured from the activity's create time; the flag set below limits the
                    // report to the first successful response.
                    long costTime = System.currentTimeMillis() - ((ShortVideoActivity) mActivity).getCreateTime();
                    Log.d("ShortVideoPerf", "load data cost time " + costTime);
                    PerformanceTrack.trackFirstDataLoadTime(costTime,params);
                    ((ShortVideoActivity) mActivity).firstDataLoadTimeReported = true;
                }
            }

            isLoadingMore = false;
            addData(data.list);
            // data.offset must be a numeric string; a null or non-numeric value makes parseLong
            // throw NumberFormatException.
            currentOffset = Long.parseLong(data.offset);

            // Runs after every page, but the preference flag limits the guide to a single showing.
            ifShouldShowGuide();
        }

        @Override
        public void onFailed() {
            isLoadingMore = false;
        }
    };

    @Override
    protected void loadMore() {
        // A call made while a request is pending is dropped rather than queued.
        if (!isLoadingMore) {
            Log.i("MediaController", "loadMore: offset " + currentOffset);
            isLoadingMore = true;
            repository.getVideoList(currentOffset, params, callback, isAttention);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_short_video_layout;
    }

    private void initVideoList() {

        long offset = 0L;
        // Lets the caller start the feed at a given offset; without the key the first page starts
        // at 0.
        if (params.containsKey("offset")) {
            offset = Long.parseLong(params.get("offset"));
        }
        repository.getVideoList(offset, params, callback, isAttention);
    }

    public void setAttention(Boolean attention) {
        isAttention = attention;
    }

    public boolean getAttention() {
        return isAttention;
    }

    @Override
    protected void onItemSelected(int position) {
        super.onItemSelected(position);
        // Hands the selected item's data to the activity.
        if (mActivity instanceof ShortVideoActivity) {
            ((ShortVideoActivity) mActivity).setVideoInfoToProfile(mFragmentAdapter.getData(position));
        }
    }

    @Override
    protected void onItemScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onItemScrolled(position, positionOffset, positionOffsetPixels);
        // Any nonzero offset means a swipe has begun, so the guide is hidden at once instead of
        // waiting for its timer.
        if (positionOffset != 0) {
            mGuideView.setVisibility(View.GONE);
        }
    }

    private void ifShouldShowGuide() {
        if (CommonPreferences.getInstance(mActivity).getBoolean(ShortVideoMediaController.SP_KEY_SHOW_GUIDE)) {
            return;
        } else {
            mGuideView.setVisibility(View.VISIBLE);
            startGuideAnimal(mGuideHand);

            CommonPreferences.getInstance(mActivity).setBoolean(ShortVideoMediaController.SP_KEY_SHOW_GUIDE, true);

            // Hides the guide after 3000 ms. With a repeat count of 3, the 1000 ms animation plays
            // four times (4000 ms), so the guide disappears during the fourth play.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.GONE);
                }
            }, 3000);
        }

    }

    /**
     * Makes the hand fade from opaque to clear while it moves up, repeating from the start each
     * time.
     */
    public void startGuideAnimal(View hand) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(3);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        // The X delta stays 0 and the Y delta goes from 0 to -0.1 of the parent's height, so the
        // hand rises by a tenth of its parent.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -0.1f);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.RESTART);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1000);
        animationSet.setRepeatCount(3);
        animationSet.setRepeatMode(Animation.RESTART);

        hand.startAnimation(animationSet);
    }

    @Override
    public void onHideCoverView() {
        // Same once-only pattern as the first-data timing, using the activity's own first-frame
        // flag.
        if (mActivity instanceof ShortVideoActivity) {
            if (!((ShortVideoActivity) mActivity).firstFramePlayTimeReported) {
                long costTime = System.currentTimeMillis() - ((ShortVideoActivity) mActivity).getCreateTime();
                Log.d("ShortVideoPerf", "firstFrame cost time " + costTime);
                PerformanceTrack.trackFirstFramePlayTime(costTime);
                ((ShortVideoActivity) mActivity).firstFramePlayTimeReported = true;
            }
        }
    }


   @Override
    public int getCurrentVideoPosition() {
        // Only ShortVideoItemFragment can report a playback position; any other current fragment
        // gives 0.
        if (mCurrentFragment instanceof ShortVideoItemFragment) {
            return ((ShortVideoItemFragment)mCurrentFragment).getCurrentVideoPosition();
        }

        return 0;
    }

    /**
     * Loop completion needs no action in this controller.
     */
    @Override
    public void onVideoLoopComplete() {
    }
}
