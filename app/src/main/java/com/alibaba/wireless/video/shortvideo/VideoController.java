/*
 * Drives a vertically paged short-video feed inside a fragment. onCreate reads launch parameters
 * from a host activity that implements IVideoDataProvider. It then inflates a RecyclerView that
 * snaps to one item at a time and, once the screen size is known, loads the first page. That page
 * comes either straight from the provider or through a placeholder item plus a callback handed to
 * the provider. The shared callback appends each page to VideoListAdapter and stores the next
 * offset, which the scroll listener uses to request more pages from ShortVideoRepository.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.adapter.ShortVideoViewHolder;
import com.alibaba.wireless.video.shortvideo.adapter.VideoListAdapter;
import com.alibaba.wireless.video.shortvideo.event.RefreshEvent;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import shortvideo.VideoTrack;
import shortvideo.ScreenInfo;
import com.ta.utdid2.device.UTDevice;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoController implements ILifecycle, IVideoController {
    /**
     * Preference key recording whether the swipe guide has been shown. Once it is stored as true,
     * the guide is not shown again.
     */
    private static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";
    protected Activity mContext;
    private VideoBackController mVideoBackController;
    private Map<String, String> params = new HashMap<>();
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    private ShortVideoRepository repository;
    protected VideoListAdapter mVideoListAdapter;
    private ViewGroup mRoot;
    /**
     * Offset of the next page, parsed from each response. It stays 0 until a response gives a
     * usable offset, and the scroll listener requests no further pages while it is 0.
     */
    private long currentOffset = 0;
    /**
     * Offsets already requested, so the same page is not fetched twice even when the scroll
     * condition fires repeatedly.
     */
    private Set<Long> requestedOffsets = new HashSet<>();
    /**
     * Set once a placeholder item built from the launch params has been added, so the first
     * response replaces that item instead of duplicating it.
     */
    private boolean preloadVideo;
    protected boolean mIsResume;
    private View mGuideView;
    private ImageView mGuideHand;


    private Fragment fragment;

    /**
     * Built as the device identifier, an underscore and the controller's creation time in
     * milliseconds.
     */
    private String mSessionId = UTDevice.getUtdid(AppUtil.getApplication()) + "_" + System.currentTimeMillis();

    static {
        ReportUtil.addClassCallTime(1328400427);
        ReportUtil.addClassCallTime(1734908621);
        ReportUtil.addClassCallTime(-746744934);
    }

    public VideoController(Fragment fragment) {
        // The fragment must already be attached, since getActivity is read here and kept as the
        // context for all later work.
        mContext = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onCreate() {
        // Without an IVideoDataProvider host, no view, repository or back controller is created,
        // so getView returns null and paging never starts. Event registration below still happens.
        if (mContext instanceof IVideoDataProvider) {
            params.putAll(((IVideoDataProvider) mContext).getVideoParams());
            mVideoBackController = new VideoBackController(mContext);
            repository = new ShortVideoRepository();
            initView();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }


    @Override
    public void onResume() {
        mIsResume = true;
        // mIsResume gates the show-on-idle handling in the scroll listener, so no item is started
        // while the page is paused.
        VideoTrack.pageAppear(mContext);
    }

    @Override
    public void onPause() {
        mIsResume = false;
        VideoTrack.pageDisAppear(mContext);

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mVideoBackController != null) {
            mVideoBackController.destroy();
            mVideoBackController = null;
        }

        VideoListInfoManager.getInstance().destroy();

        // Pairs with the register call in onCreate so the bus stops holding and calling this
        // controller after destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public View getView() {
        return mRoot;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Map<String, String> getParams() {
        return params;
    }

    private void initView() {
        // Inflated with a null parent, so the fragment has to add getView() to its own hierarchy.
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.video_list_layout, null);
        mGuideView = mRoot.findViewById(R.id.guide_view);
        mGuideHand = (ImageView) mRoot.findViewById(R.id.guide_hand);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycleview);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(true);

        // Caching only one off-screen item limits how many item views are kept alive at once.
        mRecyclerView.setItemViewCacheSize(1);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // PagerSnapHelper settles the list on exactly one item per fling, which gives full-screen
        // paging.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mVideoListAdapter = new VideoListAdapter(this);
        mRecyclerView.setAdapter(mVideoListAdapter);

        // Screen size unknown yet: measure it once the root is laid out, then load data
        if (ScreenInfo.getScreenWidth() == 0) {
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the window's visible display frame, which leaves out areas covered by
                    // system bars, as the screen size.
                    Rect rect = new Rect();
                    mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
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
     * Called only from initView, which runs only for an IVideoDataProvider host, so the casts
     * hold. A first list that is already available is delivered at once; otherwise the provider is
     * given the callback to use when its own request finishes.
     */
    protected void initData() {
        if (((IVideoDataProvider) mContext).getFirstVideoList() != null) {
            callback.onSuccess(((IVideoDataProvider) mContext).getFirstVideoList());
        } else {
            preloadVideo();
            ((IVideoDataProvider) mContext).setRealCallback(callback);
        }
    }


    protected void preloadVideo() {
        try {
            // Runs only when a tbVideoId launch param exists. A width or height that is not a
            // number throws NumberFormatException, which is caught below, so no placeholder is
            // added.
            if (!TextUtils.isEmpty(params.get("tbVideoId"))) {
                VideoDetailInfo model = new VideoDetailInfo();
                model.feedId = TextUtils.isEmpty(params.get("feedId")) ? "" : params.get("feedId");
                model.videoId = params.get("tbVideoId");
                model.width = TextUtils.isEmpty(params.get("width")) ? 0 : Integer.parseInt(params.get("width"));
                model.height = TextUtils.isEmpty(params.get("height")) ? 0 : Integer.parseInt(params.get("height"));
                model.ctFrameUrl = "";
                List<VideoDetailInfo> list = new ArrayList<>();
                list.add(model);
                // The placeholder is added only while the adapter holds no data, so a first list
                // that was already delivered is left alone.
                if (mVideoListAdapter.getAllData() == null) {
                    mVideoListAdapter.addData(list);
                    preloadVideo = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        // Marks movement since the last idle state, so settling without any scroll does not show
        // the item again.
        boolean mScrolled = false;
        // previousTotal and loading allow one page request at a time: after a request, loading
        // stays true until the item count grows past previousTotal.
        int previousTotal = 0;
        private boolean loading = true;
        int visibleThreshold = 5;
        int firstVisibleItem, visibleItemCount, totalItemCount;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mScrolled && mIsResume) {
                    mScrolled = false;
                    // Only a fully visible item counts. While the list rests between items,
                    // NO_POSITION comes back and nothing is shown.
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
                        if (vh instanceof ShortVideoViewHolder) {
                            ShortVideoViewHolder holder = (ShortVideoViewHolder) vh;
                            holder.onShow();
                            holder.trackScroll();
                            // Keeps the hosting ShortVideoActivity's profile in step with the
                            // video now on screen.
                            if(mContext instanceof ShortVideoActivity){
                                ((ShortVideoActivity) mContext).setVideoInfoToProfile(holder.getData());
                            }
                        }
                    }

                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
                // Any real movement hides the swipe guide at once, before its 3000 ms timer runs
                // out.
                mGuideView.setVisibility(View.GONE);
            }


            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();

            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example with 10 items, 1 on screen and the first visible at position 4: 10 − 1 = 9 ≤
            // 4 + 5 = 9, so the next page is requested. Put simply, a request goes out once five
            // or fewer items remain ahead, provided the offset is non-zero and not yet requested.
            if (!loading && (totalItemCount - visibleItemCount)
                    <= (firstVisibleItem + visibleThreshold) && !requestedOffsets.contains(currentOffset) && currentOffset != 0) {
                // End has been reached
                loadMore();
                loading = true;
            }


        }
    };

    private ShortVideoRepository.Callback<VideoRecommendResponseData> callback = new ShortVideoRepository.Callback<VideoRecommendResponseData>() {
        @Override
        public void onSuccess(VideoRecommendResponseData o) {
            // Activity.isDestroyed exists only from API 17, so older versions check isFinishing
            // alone. Either way, a response arriving for a closing activity is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (mContext.isFinishing() || mContext.isDestroyed()) {
                    return;
                }
            } else {
                if (mContext.isFinishing()) {
                    return;
                }
            }

            // Reports the time from activity creation to the first data only once per activity,
            // guarded by the activity's flag.
            if (mContext instanceof ShortVideoActivity && !((ShortVideoActivity) mContext).firstDataLoadTimeReported) {
                long loadDataCostTime = System.currentTimeMillis() - ((ShortVideoActivity) mContext).getCreateTime();
                Log.d("ShortVideoPerf", "load data cost time " + loadDataCostTime);
                PerformanceTrack.trackFirstDataLoadTime(loadDataCostTime, params);
                ((ShortVideoActivity) mContext).firstDataLoadTimeReported = true;
            }
            // When a placeholder is in place and this is the first page (offset still 0), response
            // item 0 refreshes the placeholder's holder and only the rest are appended. For a
            // 5-item response, item 0 updates the holder and items 1 to 4 are added.
            if (currentOffset == 0 && preloadVideo && o.list.size() >= 1) {
                mVideoListAdapter.updateFirstVHData(o.list.get(0));
                List<VideoDetailInfo> list = new ArrayList<>();
                for (int i = 0; i < o.list.size(); i++) {
                    if (i > 0) {
                        list.add(o.list.get(i));
                    }
                }
                mVideoListAdapter.addData(list);
            } else {
                mVideoListAdapter.addData(o.list);
            }
            try {
                // A missing or non-numeric offset leaves currentOffset unchanged. At 0 that blocks
                // paging; otherwise requestedOffsets stops the same offset from being requested
                // again.
                currentOffset = Long.parseLong(o.offset);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after every successful page, but the stored flag limits the guide to a single
            // showing.
            ifShouldShowGuide();

        }

        @Override
        public void onFailed() {

        }


    };

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onCommentClick(VideoDetailInfo model) {

    }

    @Override
    public void onGoodsClick(VideoDetailInfo model) {

    }

    @Override
    public void onVideoLoopComplete() {

    }

    @Override
    public void onHideCoverView() {
        // First-frame time is measured from activity creation and reported only once, guarded by
        // the activity's flag.
        if (mContext instanceof ShortVideoActivity && !((ShortVideoActivity) mContext).firstFramePlayTimeReported) {
            long costTime = System.currentTimeMillis() - ((ShortVideoActivity) mContext).getCreateTime();
            Log.d("ShortVideoPerf", "firstFrame cost time " + costTime);
            PerformanceTrack.trackFirstFramePlayTime(costTime);
            ((ShortVideoActivity) mContext).firstFramePlayTimeReported = true;
        }
    }

    @Override
    public void registerKeyBackEventListener(IBackKeyEvent listener) {
        if (mVideoBackController != null) {
            mVideoBackController.registerKeyBackEventListener(listener);
        }
    }

    @Override
    public void unregisterKeyBackEventListener(IBackKeyEvent listener) {
        if (mVideoBackController != null) {
            mVideoBackController.unregisterKeyBackEventListener(listener);
        }
    }

    /**
     * Returns the playback position reported by the fully visible item's holder, or 0 when there
     * is no layout manager or no such item.
     */
    public int getCurrentVideoPosition() {
        if (mLayoutManager != null) {
            int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (vh instanceof ShortVideoViewHolder) {
                    ShortVideoViewHolder holder = (ShortVideoViewHolder) vh;
                    return holder.getCurrentVideoPosition();
                }
            }
        }

        return 0;
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void loadMore() {
        // Recorded before the request starts, so a scroll event arriving while it is in flight
        // cannot send it again.
        requestedOffsets.add(currentOffset);
        repository.getVideoList(currentOffset, params, callback, false);
    }


    /**
     * Handled on the main thread because it touches views. Only the fully visible item is
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
        if (mLayoutManager == null) {
            return;
        }
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (vh instanceof ShortVideoViewHolder) {
                ShortVideoViewHolder holder = (ShortVideoViewHolder) vh;
                holder.refresh();
            }
        }
    }


	/* ----------------- 光明的分割线（引导） ----------------- */

    private void ifShouldShowGuide() {
        // The flag is stored right after the guide is shown. The guide then hides on the first
        // scroll or after 3000 ms, whichever comes first.
        boolean bGuideShown = CommonPreferences.getInstance(mContext).getBoolean(SP_KEY_SHOW_GUIDE);
        if (!bGuideShown) {
            mGuideView.setVisibility(View.VISIBLE);
            startGuideAnimal(mGuideHand);
            CommonPreferences.getInstance(mContext).setBoolean(SP_KEY_SHOW_GUIDE, true);

            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * Fades the given view from opaque to fully clear while moving it upward, with each pass set
     * to 1000 ms. AnimationSet(true) makes both animations share one interpolator.
     */
    public void startGuideAnimal(View view) {
        //生成动画
        //创建组合动画
        AnimationSet as = new AnimationSet(true);
        //透明度渐变动画
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(1000);
        aa.setRepeatCount(3);
        aa.setRepeatMode(Animation.RESTART);

        // All values are relative to the parent: x stays at 0 and y moves from 0 to -0.1, which is
        // up by a tenth of the parent's height.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.1f);
        ta.setDuration(1000);
        ta.setFillAfter(true);
        ta.setRepeatCount(3);
        ta.setRepeatMode(Animation.RESTART);

        as.addAnimation(aa);
        as.addAnimation(ta);
        //动画时长
        as.setDuration(1000);
        as.setRepeatCount(3);
        as.setRepeatMode(Animation.RESTART);
        view.startAnimation(as);
    }


}
