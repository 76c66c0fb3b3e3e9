/*
 * Drives a horizontal video-editing timeline: it turns the scroll offset of a RecyclerView into a
 * playback time and keeps that time in step with an IPlayerController. Scroll offset maps to time
 * through mFrameWidth, the pixel width of one second of video. A main-thread ticker moves the
 * timeline forward between player updates, and user drags seek the player. Observers on the
 * DataContext media, text and goods collections rebind layer content and update TimeLineData.
 * Goods cards are placed through isIntercept and addGoodsItem, which check capacity, overlap and
 * free time. initTimeLine must run before any method that uses the recycler view, adapter or
 * player controller.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.ThumbnailScheme;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext.Good;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.IPlayerController;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.LiteEffectCreator.LEModel.MediaModel;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.GoodsInfo;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.PreviewModel;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.view.TimeLineRecyclerView;
import com.taobao.android.ugcvision.template.util.DeviceUtil;
import com.taobao.android.ugcvision.template.util.OrangeUtil;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.ugcvision.liteeffect.LiteEffectController;
import com.taobao.ugcvision.liteeffect.facade.LayerObject;
import com.taobao.umipublish.framework.ChangeInfo;
import com.taobao.umipublish.framework.ListChangeInfo;
import com.taobao.umipublish.framework.MapChangeInfo;
import com.taobao.umipublish.framework.Observer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴控制中心，连接各个组件
 */
public class TimeLinePresenter implements DataContext.IDataProcessor<Good> {
    private static final String TAG ="TimeLineCenter";
    /**
     * Source-retention annotation that groups the int modes stored in mTimeLineStatus; nothing
     * checks the annotation at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeLineStatus {
        int STATUS_GOODS_TIPS = 0;
        int STATUS_GOODS_EDIT = 1;
        int STATUS_TEXT_EDIT = 2;
        int STATUS_VIDEO_CUT = 3;
    }
    /**
     * Starts in the tips mode. addGoodsItem switches to goods-edit, and deleting the last goods
     * card switches back to tips.
     */
    private int mTimeLineStatus = TimeLineStatus.STATUS_GOODS_TIPS;
    /**
     * Minimum goods-card duration in ms. It comes from OrangeUtil, or from the uri query parameter
     * min_goods_card_duration when that is present, and is compared against getSpaceAvailableTime.
     */
    private int mMinGoodsShowTime;
    /**
     * Upper limit on the summed goodNum of all cards, checked in addGoodsItem before a card is
     * placed.
     */
    private int mMaxGoodsNum;
    /**
     * 每秒对应的帧宽度，目前为屏幕的1/12
     */
    private int mFrameWidth;

    private Context mContext;
    private IPlayerController mPlayerController;
    private TimeLineData mTimeLineData;
    private DataContext mDataContext;

    private TimeLineRecyclerView mTimeLineRecyclerView;
    private TimeLineAdapter mTimeLineAdapter;
    /**
     * Runs the progress ticker set up in initTimeLineRecyclerView; release removes every callback
     * posted to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 监听时间轴滚动，获取当前播放点的产品
     * 时间毫秒
     */
    private long mCurProgressTimeMS;
    /**
     * 目标时间时间戳
     */
    private long mTargetProgressTimeMS = 0;

    /**
     * 当前正在预览的模型
     */
    private PreviewModel mPreviewModel;
    private ISpaceAvailableListener mSpaceAvailableListener;
    private IGoodsDragListener mGoodsDragListener;
    //是否在播放
    private boolean isInPlaying;
    /**
     * Becomes true on the first onPreviewTimeChanged, which also forces isInPlaying to true once.
     */
    private boolean isFirstPlaying;
    /**
     * Ticker period in ms, derived from mFrameWidth so that each tick advances the timeline by
     * about one pixel.
     */
    private int mMinTimeDiff;
    //记录上一次进度更新的时间
    private long mLastUpdateTime;

    /**
     * True when the uri scene parameter equals relatedGoods; addGoodsItem then gives every new
     * card exactly the minimum duration.
     */
    private boolean isNormalPublish;
    /**
     * Makes mMediasObserver ignore the first UPDATE_ALL it receives; after that the flag stays
     * true.
     */
    private boolean isMediaUpdateAfterInit;

    /**
     * Creates TimeLineData with a back reference to this presenter. Every view and controller
     * field stays null until initTimeLine.
     */
    public TimeLinePresenter() {
        mTimeLineData = new TimeLineData(this);
    }

    /**
     * Loads the player's current media and text layer objects into TimeLineData. Media is passed
     * with true here, while the media observer passes false.
     */
    public void onPrepared() {
        List<LayerObject> mediaObjects = mPlayerController.getMediaObjects();
        getData().setMediaObjects(mediaObjects, true);
        List<LayerObject> textObjects = mPlayerController.getTextObjects();
        getData().setTextObjects(textObjects);
    }

    /**
     * Order matters. URL limits and thumbnails are read first, then the views are built. The
     * observers are registered last, because their callbacks use the adapter and recycler view.
     * Both init helpers cast the context to Activity, so a FrameLayout whose context is not an
     * Activity throws ClassCastException. Registering as the Good processor routes every added
     * good through isIntercept.
     */
    public void initTimeLine(FrameLayout frameLayout, IPlayerController controller, DataContext dataContext) {
        mPlayerController = controller;
        mContext = frameLayout.getContext();
        mDataContext = dataContext;
        initUrlParams((Activity)mContext);
        initMediaThumbnail((Activity)mContext);
        initTimeLineRecyclerView(frameLayout);
        mDataContext.addDataProcessor(Good.class, this);
        mDataContext.mVideoSelectGoods.addObserver(mGoodsObserver);
        mDataContext.mEditableMedias.addObserver(mMediasObserver);
        mDataContext.mEditableTexts.addObserver(mTextsObserver);
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it only stores the mode and redraws; the
     * adapter and decorations read it back through getTimeLineStatus.
     */
    public void setTimeLineState(int status) {
        if (mTimeLineStatus == status) {
            return;
        }

        mTimeLineStatus = status;

        mTimeLineRecyclerView.invalidate();
    }

    /**
     * Passes the selection to the adapter, then redraws so the highlight appears right away.
     */
    public void setTimeLineSelectIndex(int index, int subIndex) {
        mTimeLineAdapter.setSelectIndex(index, subIndex);
        mTimeLineRecyclerView.invalidate();
    }

    public TimeLineData getData() {
        return mTimeLineData;
    }

    public Context getContext() {
        return mContext;
    }

    public int getTimeLineStatus() {
        return mTimeLineStatus;
    }

    public int getMinGoodsShowTime() {
        return mMinGoodsShowTime;
    }

    public void setMinGoodsShowTime(int mMinGoodsShowTime) {
        this.mMinGoodsShowTime = mMinGoodsShowTime;
    }

    public void setSpaceAvailableListener(ISpaceAvailableListener spaceAvailableListener) {
        mSpaceAvailableListener = spaceAvailableListener;
    }

    public void setGoodsDragListener(IGoodsDragListener goodsDragListener) {
        mGoodsDragListener = goodsDragListener;
    }

    /**
     * 开始拖动商品
     * @param index 商品位置
     */
    public void onGoodsDrag(int index, GoodsInfo goodsInfo) {
        // Without a registered drag listener, drag starts are dropped.
        if (mGoodsDragListener != null) {
            mGoodsDragListener.onGoodsDrag(index, goodsInfo);
        }
    }

    /**
     * Access is synchronized on the presenter instance in add, dispatch and release.
     */
    private List<ITimeLineSelectListener> mTimeLineSelectListeners = new ArrayList<>();
    public void addTimeLineSelectListener(ITimeLineSelectListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (TimeLinePresenter.this) {
            mTimeLineSelectListeners.add(listener);
        }
    }

    /**
     * The size check runs before the -1 handling, so with no listeners a blank-area click does not
     * clear mPreviewModel either. Clearing it stops onTimeLineDataChange from replaying the old
     * preview.
     */
    public void onTimeLineSelect(int parentIndex, int index) {
        if (mTimeLineSelectListeners.size() == 0) {
            return;
        }

        if (index == -1) {
            mTimeLineRecyclerView.invalidate();
            // 点击空白区域 取消选中
            mPreviewModel = null;
        }

        synchronized (TimeLinePresenter.this) {
            for (ITimeLineSelectListener listener : mTimeLineSelectListeners) {
                listener.onTimeLineClick(parentIndex, index);
            }
        }
    }

    public int getMaxGoodsNum() {
        return mMaxGoodsNum;
    }

    public void setMaxGoodsNum(int mMaxGoodsNum) {
        this.mMaxGoodsNum = mMaxGoodsNum;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    /**
     * Told on every scroll whether the free time at the playhead reaches the minimum card
     * duration, and told true after a card is deleted.
     */
    public interface ISpaceAvailableListener {
        void onSpaceAvailable(boolean isValid);
    }
    public interface IGoodsDragListener {
        void onGoodsDrag(int index, GoodsInfo goodsInfo);
    }
    public interface ITimeLineSelectListener {
        void onTimeLineClick(int parentIndex, int index);
    }
    /**
     * Called when timeline data changes. It rebinds all cells, installs a fresh root touch
     * listener, and replays any selected preview from its start.
     */
    public void onTimeLineDataChange() {
        mTimeLineAdapter.notifyDataSetChanged();
        mTimeLineRecyclerView.invalidate();
        // Replaces the root touch listener each time data changes; touches outside the timeline's
        // visible rect clear the selection, and returning false leaves the touch for other
        // handlers.
        mTimeLineRecyclerView.getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mTimeLineRecyclerView != null) {
                    Rect outRect =new Rect();
                    mTimeLineRecyclerView.getGlobalVisibleRect(outRect);
                    if(!outRect.contains((int)event.getX(),(int)event.getY())){
                        clearSelectIndex();
                    }
                }
                return false;
            }
        });

        // Because the preview model is still set, this seeks back to its startTime and restarts
        // playback, so the edited item plays from its beginning.
        previewEditModel();
    }

    public void clearSelectIndex() {
        mTimeLineAdapter.clearSelectIndex();
    }

    /**
     * Does nothing when no model is selected; otherwise the model is re-selected with playback on.
     */
    private void previewEditModel() {
        if (mPreviewModel != null) {
            selectPreviewModel(mPreviewModel, true);
        }
    }

    /**
     * Twelve seconds fill the screen width. For example, a 1080 px screen gives mFrameWidth = 90
     * px per second. removeAllViews drops any earlier timeline before the new one is added.
     */
    private void initTimeLineRecyclerView(FrameLayout frameLayout) {
        float showCount = 12;
        int screenWidth = DeviceUtil.getScreenWidth(mContext);
        mFrameWidth = (int)(screenWidth / showCount);
        frameLayout.removeAllViews();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mTimeLineRecyclerView = new TimeLineRecyclerView(mContext);
        mTimeLineRecyclerView.setLayoutManager(new TimeLineRecyclerView.TimeLineLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(mTimeLineRecyclerView, layoutParams);
        // The adapter receives the data's video-frame SparseArray directly, so frames stored in
        // TimeLineData reach the cells without another copy step.
        mTimeLineAdapter = new TimeLineAdapter(mContext, this, mTimeLineData.getVideoFrameSparseArray());
        mTimeLineRecyclerView.setAdapter(mTimeLineAdapter);
        // A drag pauses playback and sets isNeedSyncTime, which stays set through settling until
        // the idle state. While it is set, each scroll step seeks the player. Scrolls made by
        // setProgressTimeMS while idle only move the view and do not seek.
        mTimeLineRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isNeedSyncTime;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    setInPlaying(false);
                    isNeedSyncTime = true;
                    TemplateStaUtil.EditTimeLine.onTimeLineEdit();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isNeedSyncTime = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed from the pixel offset on every scroll, whether the user scrolled or
                // the code did. Other getters read this cached value.
                mCurProgressTimeMS = getProgressTimeMS();
                if (mSpaceAvailableListener != null) {
                    boolean spaceValid = getSpaceAvailableTime() >= getMinGoodsShowTime();
                    mSpaceAvailableListener.onSpaceAvailable(spaceValid);
                }
                if (isNeedSyncTime) {
                    // A manual scroll ends any card preview, so the ticker no longer stops
                    // playback at that card's end.
                    stopModelPreview();
                    mTargetProgressTimeMS = mCurProgressTimeMS;
                    mPlayerController.seekTo(mTargetProgressTimeMS);
                }
            }
        });

        // This is ms per pixel rounded up: with 90 px per second, 1000 / 90 = 11 and adding 1
        // gives 12 ms per tick.
        mMinTimeDiff = 1000 / mFrameWidth + 1;
        // Clears ticks left from an earlier init, so repeated initialization does not run two
        // loops.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInPlaying && mPreviewModel != null) {
                    if (!mPreviewModel.isHasPreviewEnd) {
                        // Estimates the current position as the last target plus the wall-clock
                        // time since the last update. For example, target 4000, 150 ms elapsed and
                        // endTime 4100 give 4150 ≥ 4100, so playback stops.
                        if (mTargetProgressTimeMS + (System.currentTimeMillis() - mLastUpdateTime) >= mPreviewModel.endTime) {
                            setInPlaying(false);
                            // Only goods cards jump 10 ms past their end; other preview types stay
                            // where they stopped.
                            if (mPreviewModel instanceof GoodsInfo) {
                                // 卡片预览结束，定位到结束点后10毫秒
                                setProgressTimeMS(true, mPreviewModel.endTime + 10);
                            }
                        }
                    }
                }
                if (isInPlaying) {
                    if (mLastUpdateTime != 0) {
                        // Advances the target by the real elapsed time, then scrolls the timeline
                        // without seeking (false), because the player is already playing.
                        mTargetProgressTimeMS += (System.currentTimeMillis() - mLastUpdateTime);
                    }
                    setProgressTimeMS(false, mTargetProgressTimeMS);
                }
                // Refreshed on every tick, even while paused, so the next playing tick adds at
                // most one period and not the whole pause.
                mLastUpdateTime = System.currentTimeMillis();
                // Reposts itself indefinitely; only release, or a new init, stops the loop.
                mHandler.postDelayed(this, mMinTimeDiff);
            }
        }, mMinTimeDiff);
    }

    /**
     * Returns before clearing when the model has no media list, which keeps existing thumbnails.
     * Only video models are loaded. A negative id with a non-empty coverImage intent extra uses
     * that image; otherwise a media-store MINI_KIND thumbnail URI is built from the id. Bitmaps
     * arrive asynchronously, keyed by originPath.
     */
    private void initMediaThumbnail(Activity activity) {
        Collection<MediaModel> mediaModels = mPlayerController.getCurrentModel().mediaModels;
        if (mediaModels == null) {
            return;
        }
        getData().clearMediaThumbnail();
        for (final MediaModel mediaModel : mediaModels) {
            if (mediaModel.isVideo) {
                String uri;
                if (mediaModel.id < 0 && activity.getIntent() != null && !TextUtils.isEmpty(activity.getIntent().getStringExtra("coverImage"))) {
                    uri = activity.getIntent().getStringExtra("coverImage");
                } else {
                    uri = ThumbnailScheme.getVideoThumbnailUri(mediaModel.id, MediaStore.Video.Thumbnails.MINI_KIND).toString();
                }

                Phenix.instance().load(uri).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succEvent) {
                        getData().putMediaThumbnail(mediaModel.originPath,
                                succEvent.getDrawable().getBitmap());
                        return false;
                    }
                }).fetch();
            }
        }
    }

    /**
     * OrangeUtil defaults are set first and then overridden by the uri query parameters. A null
     * activity or intent returns before the defaults are set, which leaves both limits at 0. A
     * non-numeric parameter value makes Integer.parseInt throw NumberFormatException out of
     * initTimeLine.
     */
    private void initUrlParams(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        setMaxGoodsNum(OrangeUtil.getMaxAddGoodsCount());
        setMinGoodsShowTime(OrangeUtil.getMinAddGoodsDuration());
        if(activity.getIntent().getStringExtra("uri") != null) {
            Uri uri = Uri.parse(activity.getIntent().getStringExtra("uri"));
            isNormalPublish = TextUtils.equals("relatedGoods", uri.getQueryParameter("scene"));
            String maxGoodNum = uri.getQueryParameter("max_goods_card_count");
            String minGoodShowDuration = uri.getQueryParameter("min_goods_card_duration");
            if (!TextUtils.isEmpty(maxGoodNum)) {
                setMaxGoodsNum(Integer.parseInt(maxGoodNum));
            }
            if (!TextUtils.isEmpty(minGoodShowDuration)) {
                setMinGoodsShowTime(Integer.parseInt(minGoodShowDuration));
            }
        }
    }

    /**
     * Marks the current preview as finished so the ticker stops checking its endTime.
     * mPreviewModel itself is kept.
     */
    private void stopModelPreview() {
        if (mPreviewModel != null && !mPreviewModel.isHasPreviewEnd) {
            mPreviewModel.isHasPreviewEnd = true;
        }
    }

    /**
     * Returns when the state is unchanged. Otherwise it ends any preview first, then resumes or
     * pauses the player. Because of this, selectPreviewModel must reset isHasPreviewEnd after
     * calling it.
     */
    public void setInPlaying(boolean inPlaying) {
        if (isInPlaying == inPlaying) {
            return;
        }

        stopModelPreview();
        isInPlaying = inPlaying;
        if (isInPlaying) {
            mPlayerController.resumePreview();
        } else {
            mPlayerController.pausePreview();
        }
    }

    /**
     * Sets only the flag, without calling the player controller or ending a preview.
     */
    public void syncPlayingStatus(boolean inPlaying) {
        isInPlaying = inPlaying;
    }

    public long getCurProgressTimeMS() {
        return mCurProgressTimeMS;
    }

    public long getTargetProgressTimeMS() {
        return  mTargetProgressTimeMS;
    }

    /**
     * 获取编辑的视频总长度，毫秒
     */
    public long getTotalVideoTime() {
        return mPlayerController.getTotalDuration();
    }

    /**
     * @return 获取当前正在展示画面的视频信息
     */
    public VideoMaterial getCurPlayVideoMaterial() {
        // Looks up keys 0 to size()-1 with get(i) and returns the first material whose inclusive
        // startTime–endTime range holds the cached progress, or null.
        SparseArray<VideoMaterial> videoMaterials = mTimeLineData.getVideoMaterials();
        if (videoMaterials == null) {
            return null;
        }
        long progressTime = getCurProgressTimeMS();

        for(int i = 0; i < videoMaterials.size(); i++) {
            VideoMaterial video = videoMaterials.get(i);
            if (progressTime >= video.startTime && progressTime <= video.endTime) {
                return video;
            }
        }

        return null;
    }

    /**
     * 获取时间轴滚动的距离
     * @return 时间轴滚动的像素距离
     */
    public int getScrollDistance() {
        // The child at index 1 and its adapter position p give where position 1 would sit: x =
        // getX − (p − 1) × mFrameWidth. The distance is how far that point has moved left of the
        // view's center. Example: width 1080, p = 5, getX = 100, frame 90 gives x = −260 and a
        // distance of 800. The result is 0 when fewer than two children are laid out.
        View item = mTimeLineRecyclerView.getChildAt(1);
        if (item == null) {
            return 0;
        }
        int adapterPosition = mTimeLineRecyclerView.getChildAdapterPosition(item);
        int x = (int)(item.getX() - (adapterPosition - 1) * mFrameWidth);
        return -(x - mTimeLineRecyclerView.getWidth() / 2);
    }

    public long getProgressTimeMS() {
        // Pixels to ms with integer division: 800 px at 90 px per second gives 800000 / 90 = 8888
        // ms.
        return getScrollDistance() * 1000 / mFrameWidth;
    }

    /**
     * 手动设置进度条时间点，needSync为true时同步播放器
     */
    public void setProgressTimeMS(boolean needSync, long timeMS) {
        // Scrolls by the pixel difference between the target time and the cached current time. For
        // example, target 5000, current 4000 and frame 90 give 90 px. The scroll triggers
        // onScrolled, which refreshes mCurProgressTimeMS. The int cast drops sub-pixel fractions.
        mTargetProgressTimeMS = timeMS;
        if (needSync) {
            mPlayerController.seekTo(mTargetProgressTimeMS);
        }
        long curProgressTimeMS = getCurProgressTimeMS();
        int scrollDis = (int)(mFrameWidth * (timeMS - curProgressTimeMS) / 1000);
        mTimeLineRecyclerView.scrollBy(scrollDis, 0);
    }

    /**
     * 预览播放，预览时间有变化
     */
    public void onPreviewTimeChanged(long timeMs) {
        // The first time update from the player marks playback as running without calling
        // resumePreview.
        if (!isFirstPlaying) {
            isInPlaying = true;
            isFirstPlaying = true;
        }

        // Only logs when the player reports a time behind the timeline; the value is still
        // accepted.
        if (timeMs < mCurProgressTimeMS) {
           Log.e(TAG, "onPreviewTimeChanged<mCurProgressTimeMS time："+(timeMs - mCurProgressTimeMS)+" dis:"+((timeMs - mCurProgressTimeMS)* mFrameWidth/1000F));
        }
        // Resets the ticker's extrapolation base, so the next tick continues from the time the
        // player reported.
        mLastUpdateTime = System.currentTimeMillis();
        mTargetProgressTimeMS = timeMs;
    }

    /**
     * 选择预览的卡片角标
     * @param previewModel 预览模型
     * @param needPlay 是否播放预览
     */
    public void selectPreviewModel(PreviewModel previewModel, boolean needPlay) {
        // A null model only clears the selection. Otherwise it seeks and scrolls to the start,
        // then setInPlaying runs, which marks the preview ended. For needPlay, isHasPreviewEnd is
        // then set back to false so the ticker watches the endTime.
        mPreviewModel = previewModel;
        if (previewModel != null) {
            // 设置时间轴进度，并滚动
            setProgressTimeMS(true, mPreviewModel.startTime);
            setInPlaying(needPlay);
            if (needPlay) {
                mPreviewModel.isHasPreviewEnd = false;
            }
        }
    }

    /**
     * @return 获取当前正在编辑卡片的内容
     */
    public GoodsInfo getCurEditGoodsInfo() {
        // Uses a half-open check (start ≤ t < end), so a playhead exactly at a card's endTime is
        // outside it.
        long progressTime = getCurProgressTimeMS();
        for (GoodsInfo cardInfo : getData().getGoodsInfoByTimeLine()) {
            if (progressTime >= cardInfo.startTime && progressTime < cardInfo.endTime) {
                return cardInfo;
            }
        }

        return null;
    }

    /**
     * @return 获取时间后剩余可用时间
     */
    public long getSpaceAvailableTime() {
        // Returns 0 inside a card. Otherwise it stops at the first card, in list order, that
        // starts at or after the playhead. Example: total 15000, playhead 3000, cards [1000, 2500)
        // and [6000, 8000) give 6000 − 3000 = 3000. With no later card, the rest of the video
        // counts.
        long progressTime = getCurProgressTimeMS();
        List<GoodsInfo> goodsInfoByTimeLine = getData().getGoodsInfoByTimeLine();
        long validTime = getTotalVideoTime();
        for (GoodsInfo itemInfo : goodsInfoByTimeLine) {
            if (progressTime >= itemInfo.startTime && progressTime < itemInfo.endTime) {
                // 在其他卡片时间段内
                return 0;
            } else if (itemInfo.startTime >= progressTime) {
                validTime = itemInfo.startTime;
                break;
            }
        }

        validTime -= progressTime;

        return validTime;
    }

    /**
     * Returns null when the card is rejected: over the goods limit (with a toast), overlapping an
     * existing card, or in a video segment with less than the minimum free time. The end is the
     * minimum duration for normal publish. Otherwise it runs to the segment end, unless that
     * exceeds the free time or is below the minimum. Example: minimum 3000, start 4000, segment
     * end 9000, free 7000 gives end 9000. With no segment found, endTime is not set here.
     */
    public GoodsInfo addGoodsItem(GoodsInfo info) {
        if (info == null) {
            return null;
        }
        // 以当前进度为添加节点
        info.startTime = getCurProgressTimeMS();
        // 时间检测
        List<GoodsInfo> goodsInfoByAddTime = getData().getGoodsInfoByAddTime();
        if (getData().getTotalGoodsNum() + info.goodNum > getMaxGoodsNum()) {
            showToast(mContext.getString(R.string.str_template_timeline_maxgoodstip, getMaxGoodsNum()));
            return null;
        }
        for (GoodsInfo oldItem : goodsInfoByAddTime) {
            if (info.startTime >= oldItem.startTime && info.startTime < oldItem.endTime) {
                // 存在时间交集
                return null;
            }
        }
        VideoMaterial videoMaterial = getCurPlayVideoMaterial();
        long validTime = getSpaceAvailableTime();
        if (videoMaterial != null) {
            if (validTime < getMinGoodsShowTime()) {
                return null;
            }
            if (isNormalPublish) {
                info.endTime = info.startTime + getMinGoodsShowTime();
            } else {
                long maxValidTime = videoMaterial.endTime - info.startTime;
                if (maxValidTime > validTime || maxValidTime < getMinGoodsShowTime()) {
                    info.endTime = info.startTime + getMinGoodsShowTime();
                } else {
                    info.endTime = videoMaterial.endTime;
                }
            }
        }
        goodsInfoByAddTime.add(info);
        // Called with true right after the insert; its returned list is not used here.
        getData().getGoodsInfoByTimeLine(true);
        setTimeLineState(TimeLineStatus.STATUS_GOODS_EDIT);
        selectPreviewModel(info, true);
        return info;
    }

    /**
     * The DataContext processor hook. On success it copies the placed times back onto the good and
     * returns false; it returns true when addGoodsItem rejects the good.
     */
    @Override
    public boolean isIntercept(Good good) {
        GoodsInfo goodsInfo = addGoodsItem(new GoodsInfo(good));
        if (goodsInfo != null) {
            good.startTime = goodsInfo.startTime;
            good.endTime = goodsInfo.endTime;
            return false;
        }
        return true;
    }

    /**
     * 交换视频顺序
     */
    public void swapVideoMaterial(Map<Integer, Integer> swapIndex) {
        // swapIndex maps each original slot to its new slot. Step one keys the model bound to each
        // original slot's layer under the target slot. Step two gives each slot's layer the model
        // aimed at it and updates that model's index. Example {0→1, 1→0} with models A and B moves
        // B to slot 0 and A to slot 1. Slots that no model targets are left out of the map passed
        // to setEditableMedias.
        SparseArray<VideoMaterial> videoMaterials = getData().getVideoMaterials();
        if (videoMaterials == null || videoMaterials.size() == 0) {
            return;
        }

        // 判断是否存在位置改变
        int changeIndex = 0;
        // Counts entries whose target differs from the origin; a map of identity pairs leaves the
        // count at 0.
        for (int originIndex : swapIndex.keySet()) {
            int targetIndex = swapIndex.get(originIndex);
            if (originIndex != targetIndex) changeIndex++;
        }

        // 位置没有改变，无需处理
        if (changeIndex == 0) {
            Log.e("POSITION","位置没变，无需处理");
            return;
        }

        // 新位置对应的MediaModel[step1 实体类没有修改]
        Map<Integer, MediaModel> targetMedias = new HashMap<>();
        for (int index : swapIndex.keySet()) {
            // 老位置对应的模板组件
            VideoMaterial video = videoMaterials.get(index);
            LayerObject layerObject = video.mediaObject;
            MediaModel mediaModel = mDataContext.mEditableMedias.get(layerObject);
            targetMedias.put(swapIndex.get(index), mediaModel);
        }

        // L = <LayerObject, MediaModel> [step2] MediaModel修改了index
        Map<LayerObject, MediaModel> targetMediasChange = new HashMap<>();
        for (int index : swapIndex.keySet()) {
            VideoMaterial video = videoMaterials.get(index);
            LayerObject layerObject = video.mediaObject;
            MediaModel mediaModel = targetMedias.get(index);

            // 某些位置可能没有资源
            if (mediaModel != null) {
                mediaModel.index = index;
                targetMediasChange.put(layerObject, mediaModel);
            }
        }

        // 走换资源流程
        mDataContext.setEditableMedias(targetMediasChange);
    }

    public int getEndsOffset() {
        // Pixel offset for a final partial second. For example, 12300 ms leaves 300 ms, giving
        // (300 − 1000) × 90 / 1000 = −63 px. Whole-second durations give 0.
        return getTotalVideoTime() % 1000 == 0 ? 0 : (int) (((getTotalVideoTime() % 1000) - 1000) * getFrameWidth() / 1000f);
    }

    /**
     * Returns "0" for a layer bound to an image. Any other type, or any exception during the
     * lookup, gives "1"; the exception is printed.
     */
    public String getVideoTypeByIndex(int index) {
        try {
            LayerObject mediaObject = getData().getVideoMaterials().get(index).mediaObject;
            if (mediaObject.getContent().mType == LiteEffectController.BindDataType.IMAGE) {
                return "0";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return "1";
    }

    /**
     * Uses the recycler view's context, so it can only be called after initTimeLine.
     */
    public void showToast(String msg) {
        Toast.makeText(mTimeLineRecyclerView.getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the select listeners under the same lock used for dispatch, then stops the ticker.
     */
    public void release() {
        synchronized (TimeLinePresenter.this) {
            mTimeLineSelectListeners.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    //视频替换
    public Observer<Map<LayerObject, MediaModel>> mMediasObserver = new Observer<Map<LayerObject, MediaModel>>() {
        // UPDATE_ITEM pauses playback and rebinds one layer to the new path as video or image. It
        // then reloads media objects from the player and replaces the source audio. UPDATE_ALL,
        // after the skipped first one, rebinds every layer that maps to a model. Other change
        // types are ignored.
        @Override
        public void onChanged(ChangeInfo<Map<LayerObject, MediaModel>> info) {
            MapChangeInfo<LayerObject, MediaModel> mapChangeInfo = MapChangeInfo.convert(info);
            if (mapChangeInfo == null) return;

            if (mapChangeInfo.changeType == ChangeInfo.ChangeType.UPDATE_ITEM) {
                LayerObject changeKey = mapChangeInfo.changeKey;
                MediaModel mediaModel = mapChangeInfo.data.get(changeKey);
                if (mediaModel == null) return;
                setInPlaying(false);
                changeKey.setContent(new LiteEffectController.BindData(LiteEffectCreator.getBindDataType(mediaModel.isVideo), mediaModel.path));
                List<LayerObject> mediaObjects = mPlayerController.getMediaObjects();
                getData().setMediaObjects(mediaObjects,false);
                //重置配乐

                mPlayerController.replaceSrcAudio(mediaObjects);
            }else if(mapChangeInfo.changeType == ChangeInfo.ChangeType.UPDATE_ALL) {
                // 首次全量更新跳过
                if(!isMediaUpdateAfterInit ){
                    // The first full update is ignored; every later UPDATE_ALL is processed.
                    isMediaUpdateAfterInit =true;
                    return;
                }
                Map<LayerObject, MediaModel> data = mapChangeInfo.data;
                List<MediaModel> mediaModels =new ArrayList<>(data.values());
                // Sorting uses MediaModel's own ordering, and each model is matched to its layer
                // by identity. changedObjects therefore follows the sorted model order, not the
                // map's key order.
                Collections.sort(mediaModels);
                List<LayerObject> changedObjects = new ArrayList<>();
                for(MediaModel mediaModel : mediaModels) {
                    for(LayerObject layerObject : data.keySet()) {
                        if(mediaModel == data.get(layerObject)) {
                            Log.e("POSITION","收到替换回调：新的: "+mediaModel.path+" -> 替换掉原来的 "+layerObject.getContent().toString());
                            layerObject.setContent(new LiteEffectController.BindData(LiteEffectCreator.getBindDataType(mediaModel.isVideo),mediaModel.path));
                            changedObjects.add(layerObject);
                        }
                    }

                }
                getData().setMediaObjects(changedObjects,false);

                mPlayerController.replaceSrcAudio(changedObjects);
            }
        }
    };
    //文字编辑
    public Observer<Map<LayerObject, String>> mTextsObserver = new Observer<Map<LayerObject, String>>() {
        // Only UPDATE_ITEM with non-null text is handled. The layer is rebound as TEXT, text
        // objects are reloaded, and the selected preview is replayed so the new text shows.
        @Override
        public void onChanged(ChangeInfo<Map<LayerObject, String>> info) {
            MapChangeInfo<LayerObject, String> mapChangeInfo = MapChangeInfo.convert(info);
            if (mapChangeInfo == null) return;

            if (mapChangeInfo.changeType == ChangeInfo.ChangeType.UPDATE_ITEM) {
                LayerObject changeKey = mapChangeInfo.changeKey;
                String text = mapChangeInfo.data.get(changeKey);
                if (text == null) return;
                changeKey.setContent(new LiteEffectController.BindData(LiteEffectController.BindDataType.TEXT, text));
                List<LayerObject> textObjects = mPlayerController.getTextObjects();
                getData().setTextObjects(textObjects);
                previewEditModel();
            }
        }
    };

    //商品卡片
    public Observer<List<Good>> mGoodsObserver = new Observer<List<Good>>() {
        // DELETE_ITEM removes the matching card and clears the selection if it was being
        // previewed. It then seeks to the card's start, reports free space, and returns to tips
        // mode when no cards remain. UPDATE_ITEM is skipped while the card is being dragged.
        @Override
        public void onChanged(ChangeInfo<List<Good>> info) {
            ListChangeInfo<Good> listChangeInfo = ListChangeInfo.convert(info);
            Good changeItem = listChangeInfo.changeItem;
            if (changeItem == null) return;
            if (info.changeType == ChangeInfo.ChangeType.DELETE_ITEM) {
                GoodsInfo timeLineGoodInfo = getData().getTimeLineGoodInfo(changeItem);
                if (timeLineGoodInfo == null) return;
                getData().removeGoodsInfo(timeLineGoodInfo);
                if (mPreviewModel == timeLineGoodInfo) {
                    mPreviewModel = null;
                    mTimeLineAdapter.clearSelectIndex();
                }
                setProgressTimeMS(true, timeLineGoodInfo.startTime);
                if (mSpaceAvailableListener != null) {
                    mSpaceAvailableListener.onSpaceAvailable(true);
                }
                if (getData().getGoodsInfoByTimeLine().size() == 0) {
                    setTimeLineState(TimeLineStatus.STATUS_GOODS_TIPS);
                }
            } else if (info.changeType == ChangeInfo.ChangeType.UPDATE_ITEM) {
                GoodsInfo timeLineGoodInfo = getData().getTimeLineGoodInfo(changeItem);
                if (timeLineGoodInfo == null) {
                    return;
                }

                if (timeLineGoodInfo.isInDrag) {
                    return;
                }
                // A good with no items list counts as 1 toward the goods limit checked in
                // addGoodsItem.
                timeLineGoodInfo.goodNum = changeItem.items != null ? changeItem.items.size() : 1;
                selectPreviewModel(timeLineGoodInfo,true);
            }
        }
    };

}
