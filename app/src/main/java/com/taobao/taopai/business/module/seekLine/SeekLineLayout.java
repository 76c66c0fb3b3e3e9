/*
 * Shows a horizontally scrolling strip of video thumbnails or audio wave frames under a two-handle
 * range bar, and turns handle drags and strip scrolls into start and end times in milliseconds of
 * the source media. initData builds the frame list, adapter, thumbnail job, item decoration and a
 * fresh RangeSeekBar, and sets the pixel-per-millisecond scales that later conversions use. Handle
 * values from the bar are relative to the visible window, so the listeners add a scroll offset
 * (internal scrollPos or caller-given scrollMs) to get absolute times. They store these in
 * leftProgress and rightProgress and report seeks and restarts through SeekTimelineCallback. A
 * ValueAnimator slides a position indicator from the left edge to the right edge over the selected
 * length, and is paused, resumed, restarted or dropped as playback and window attachment change.
 */
package com.taobao.taopai.business.module.seekLine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 带缩略图的滑动选择条，缩略图由外部控制
 */
public class SeekLineLayout extends FrameLayout {

    // 选择结果
    SeekTimelineCallback mSeekTimelineCallback;

    private FrameLayout mSeekChooseLayout;
    private ImageView mPositionImageView;
    private RecyclerView mFrameRecycleView;
    private LinearLayout mSeekBarLayout;
    private RangeSeekBar mRangeSeekBar;
    private ClipVideoFrameAdapter mFrameAdapter;
    /**
     * One entry per thumbnail cell; the thumbnailer progress index is used directly as an index
     * into this list, so its size must match the frameCount handed to the thumbnailer.
     */
    private List<ClipVideoFrameAdapter.FrameInfo> mFrameInfoList = new ArrayList<>();
    private long sourceDurationMs;   //媒体原文件时长，ms
    /**
     * Length of source time that fits across the fixed strip width; also the upper limit of the
     * initial selection.
     */
    private long maxDurationMs;      // 可以截取的最大多少
    /**
     * Passed to the range bar as the shortest allowed selection, in ms.
     */
    private long minCutTime = 3000;  // 可以截取的最短时间
    private long leftProgress;
    private long rightProgress;
    /**
     * Number of cells that span one window of maxDurationMs.
     */
    private int minCount = 10;
    /**
     * Divisor of the usable screen width that gives one cell's width in pixels.
     */
    private int rangePerCount = 10;
    /**
     * Pixels per millisecond over the fw strip width; positionAnim uses it to place the indicator.
     */
    private float averagePxMs;
    /**
     * Milliseconds per pixel, the inverse of averagePxMs; the scroll listener uses it to turn
     * strip scroll into scrollPos.
     */
    private float averageMsPx;

    private TimelineThumbnailer mThumbnailer;
    private Disposable mThumbnailerJob;

    /**
     * initData sets both to the same value; afterwards only the scroll listener updates scrollPos,
     * and callers passing fromInner select scrollMs instead.
     */
    private long scrollPos = 0;   //内部可靠的滚动时间
    private long scrollMs = 0;   //外部传进来的来的滚动时间（不可靠的）

    /**
     * Chooses video thumbnails (true) or wave frames (false), and whether the thumbnailer runs at
     * all.
     */
    private boolean autoFrame = true;
    /**
     * Tracks window attachment; positionAnim does nothing while it is false.
     */
    private boolean attatched = false;
    /**
     * When true, reaching the right edge during playback does not force a restart from here.
     */
    private boolean autoplay = false;

    int defaultWaveRes = R.drawable.taopai_music_wave_frame_gray;
    int confirmWaveRes = R.drawable.taopai_music_wave_frame;
    int seekBarLeftRes = R.drawable.lf_ic_handle_left;
    int seekBarRightRes = R.drawable.lf_ic_handle_right;
    int seekBarLRCenterRes = R.drawable.lf_ic_handle_center;
    /**
     * -1 means no colour has been chosen yet; initData then resolves one from the theme attribute.
     */
    int colorShader = -1;
    int colorAttr = -1;
    private boolean fullScreen;

    /**
     * Every constructor inflates the layout, but the range bar exists only after initData.
     */
    public SeekLineLayout(Context context) {
        super(context);
        init(context);
    }

    public SeekLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAutoPlay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /**
     * Requires a prior initData call, because mRangeSeekBar is created there.
     */
    public void setTouchEnable(boolean touchEnable) {
       mRangeSeekBar.setTouchEnable(touchEnable);
    }

    public void setShowTime(boolean showTime) {
        mRangeSeekBar.setShowTime(showTime);
    }

    /**
     * Only positive resource ids override the defaults; the new values take effect on the next
     * initData, which picks one by whether the duration is zero.
     */
    public void setCustomSeekLineRes(int defaultWaveRes, int confirmWaveRes) {
        if (defaultWaveRes > 0) {
            this.defaultWaveRes = defaultWaveRes;
        }
        if (confirmWaveRes > 0) {
            this.confirmWaveRes = confirmWaveRes;
        }
    }

    /**
     * Positive ids override the defaults; a bar that already exists is updated at once, otherwise
     * initData uses the values when it builds the bar. colorAttr stays -1 until initData resolves
     * the theme colour.
     */
    public void setCustomSeekbarRes(int seekBarLeftRes, int seekBarRightRes, int seekBarLRCenterRes, int colorRes) {
        if (seekBarLeftRes > 0) {
            this.seekBarLeftRes = seekBarLeftRes;
        }
        if (seekBarRightRes > 0) {
            this.seekBarRightRes = seekBarRightRes;
        }
        if (seekBarLRCenterRes > 0) {
            this.seekBarLRCenterRes = seekBarLRCenterRes;
        }
        if (colorRes > 0) {
            this.colorShader = ContextCompat.getColor(getContext(), colorRes);
        }

        if (mRangeSeekBar != null) {
            mRangeSeekBar.setCustomRes(this.seekBarLeftRes,this.seekBarRightRes,this.seekBarLRCenterRes, this.colorShader, colorAttr);
        }
    }


    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_seek_timeline, this);
        mSeekChooseLayout = findViewById(R.id.seek_timeline_choose_layout);
        mPositionImageView = findViewById(R.id.seek_timeline_choose_imageview);

        mFrameRecycleView = findViewById(R.id.seek_timeline_choose_recycleview);
        // Horizontal list of frame cells; its scroll distance is mapped to a time offset by
        // mFrameScollListener.
        mFrameRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mFrameRecycleView.addOnScrollListener(mFrameScollListener);

        mSeekBarLayout = findViewById(R.id.seek_timeline_choose_seekBarLayout);

    }

    /**
     * Selects the whole source: start 0, end equal to the duration, no scroll, thumbnails on.
     */
    public void initData(TimelineThumbnailer thumbnailer, long sourceDurationMs, long maxDurationMs){
        initData(thumbnailer,sourceDurationMs, maxDurationMs,0, sourceDurationMs,0);
    }

    public void initData(TimelineThumbnailer thumbnailer, long _sourceDurationMs, long maxDurationMs, long defStartPos, long defEndPos, long scrollPos, boolean autoFrame, boolean fullScreen) {
        this.fullScreen = fullScreen;
        initData(thumbnailer, _sourceDurationMs, maxDurationMs, defStartPos, defEndPos, scrollPos, autoFrame);
    }

    public void initData(TimelineThumbnailer thumbnailer, long _sourceDurationMs, long maxDurationMs, long defStartPos, long defEndPos, long scrollPos){
        initData(thumbnailer, _sourceDurationMs, maxDurationMs, defStartPos, defEndPos, scrollPos, true);
    }

    /**
     * May be called again on the same view. It clears the frame list, swaps in a new adapter,
     * disposes the earlier thumbnail job, and replaces the first item decoration and the range
     * bar; custom resources, colours and the scroll listener carry over.
     */
    public void initData(TimelineThumbnailer thumbnailer, long _sourceDurationMs, long maxDurationMs, long defStartPos, long defEndPos, long scrollPos, boolean autoFrame) {
        this.sourceDurationMs = _sourceDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.surceStartMs = defStartPos;
        this.sorceEndMs = defEndPos;
        this.scrollPos = scrollPos;
        this.scrollMs = scrollPos;
        this.autoFrame = autoFrame;
        mPositionImageView.setVisibility(sourceDurationMs == 0 ? GONE : VISIBLE);
        int frameCount;
        // With minCount 10, a 24500 ms source and a 10000 ms window give ceil(24.5) = 25 cells; a
        // source no longer than the window gives exactly 10.
        if (sourceDurationMs == 0) {
            frameCount = minCount + 1;  // 不为0时播放才会滑动
        } else if (sourceDurationMs <= maxDurationMs) {
            frameCount = minCount;
        } else {
            frameCount = (int) Math.ceil((double) sourceDurationMs / maxDurationMs * minCount);
        }

        mFrameInfoList.clear();
        for (int i = 0; i < frameCount; i++) {
            ClipVideoFrameAdapter.FrameInfo info = new ClipVideoFrameAdapter.FrameInfo();
            // The extra last cell is scaled to the leftover time. With 24500 and 10000, one cell
            // is 10000 / 10 = 1000 ms (long division), so i = 24 gives (24500 - 24000) / 1000 =
            // 0.5.
            if (frameCount > minCount && i == frameCount - 1) {
                info.scale = (float) (sourceDurationMs - maxDurationMs / minCount * i) / (maxDurationMs / minCount);
            }
            mFrameInfoList.add(info);
        }
        int waveRes = sourceDurationMs == 0 ? defaultWaveRes : confirmWaveRes;

        // Cell width is the usable width (screen minus 24dp) split into rangePerCount cells with
        // integer division, e.g. 1080 px minus 72 px gives 1008 / 10 = 100 px.
        int size = (ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(),24)) / rangePerCount;
        mFrameAdapter = new ClipVideoFrameAdapter(mFrameInfoList, size, getContext(), autoFrame ? ClipVideoFrameAdapter.Type.TYPE_VIDEO : ClipVideoFrameAdapter.Type.TYPE_MUSIC, waveRes);
        mFrameRecycleView.setAdapter(mFrameAdapter);
        mFrameAdapter.notifyDataSetChanged();

        // Cancel any thumbnail job from an earlier call so it stops feeding bitmaps into the
        // rebuilt list.
        if (mThumbnailerJob != null) {
            mThumbnailerJob.dispose();
            mThumbnailerJob = null;
        }
        if (autoFrame) {
            mThumbnailer = thumbnailer;
            // The range is given in units 1000 times finer than the ms duration, with one image
            // per cell so that indices line up with mFrameInfoList.
            mThumbnailer.setTimeRange(0, this.sourceDurationMs * 1000, frameCount);
            int imageSize = getResources().getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
            mThumbnailer.setImageSize(imageSize);
            mThumbnailer.setOnProgressCallback(this::onThumbnailerProgress);
            mThumbnailerJob = mThumbnailer.start();
        }

        // Passes 12dp, or 0 when the duration is zero, together with the cell count; the first
        // existing decoration is removed before adding, so each call leaves one in place.
        ClipVideoItemDecoration itemDecoration = new ClipVideoItemDecoration(sourceDurationMs == 0 ? 0 : TPViewUtil.dip2px(getContext(), 12), frameCount);
        if (hasItemDecoration() && mFrameRecycleView.getItemDecorationAt(0) != null) {
            mFrameRecycleView.removeItemDecoration(mFrameRecycleView.getItemDecorationAt(0));
        }
        mFrameRecycleView.addItemDecoration(itemDecoration);

        leftProgress = 0;
        // The initial selection covers at most one window: min(source, max).
        rightProgress = sourceDurationMs <= maxDurationMs ? sourceDurationMs : maxDurationMs;
        int fw = size * minCount;
        int sw = ScreenUtils.getScreenWidth(getContext()) - TPViewUtil.dip2px(getContext(),24);
        // Pixels lost to integer cell widths, 1008 - 1000 = 8 in the example above; the scroll
        // listener adds them back when turning scroll into time.
        addValue = sw - fw;

        // With a 10000 ms window and fw 1000, averagePxMs is 0.1 and averageMsPx is 10. A zero
        // duration makes rightProgress zero, so float division yields an infinite averagePxMs and
        // a zero averageMsPx instead of throwing.
        averagePxMs = (fw * 1.f) / (rightProgress - leftProgress);
        averageMsPx = (rightProgress - leftProgress) / (fw * 1.f);
        // This local scale uses the full usable width sw, e.g. 1008 / 10000 = 0.1008 px per ms,
        // and it is the one that places the handles and the initial scroll below; positionAnim
        // uses the field.
        float averagePxMs = sw * 1.f / (rightProgress - leftProgress);

        // Drop the earlier bar so a new one is built with the current range.
        if (mRangeSeekBar != null) {
            mSeekBarLayout.removeView(mRangeSeekBar);
        }

        TypedValue typedValue = new TypedValue();
        // The theme colour is used only when no custom colour was set, and it then also becomes
        // colorAttr.
        getContext().getTheme().resolveAttribute(R.attr.custom_attr_color, typedValue, true);
        if (this.colorShader == -1) {
            this.colorShader = ContextCompat.getColor(getContext(), typedValue.resourceId);
            this.colorAttr = this.colorShader;
        }
        mRangeSeekBar = new RangeSeekBar(getContext(), leftProgress, rightProgress, seekBarLeftRes, seekBarRightRes, seekBarLRCenterRes, this.colorShader, this.colorAttr);
        mRangeSeekBar.setVisibility(sourceDurationMs == 0 ? GONE : VISIBLE);
        mSeekBarLayout.addView(mRangeSeekBar);

        // The bar's absolute range is the window 0..rightProgress, not the whole source; times
        // beyond the window come from the scroll offset.
        mRangeSeekBar.setAbsoluteMinValuePrim(leftProgress);
        mRangeSeekBar.setAbsoluteMaxValuePrim(rightProgress);
        mRangeSeekBar.setSelectedMinValue(leftProgress);
        mRangeSeekBar.setSelectedMaxValue(rightProgress);
        mRangeSeekBar.setMin_cut_time(minCutTime);
        mRangeSeekBar.setNotifyWhileDragging(true);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mRangeSeekBar.setShowTime(autoFrame);

        // Zero for either default means use the window edge, so an explicit start of 0 behaves the
        // same as no default.
        long endMs = sorceEndMs == 0 ? rightProgress : sorceEndMs;
        long startMs = surceStartMs == 0 ? leftProgress : surceStartMs;
        // Handle positions are given in pixels relative to the visible window: start 12000, scroll
        // 10000 and 0.1008 px/ms put the left handle at 201.6 px. In full screen the scroll is not
        // subtracted.
        mRangeSeekBar.setNormalizedInValue((startMs - (fullScreen ? 0:scrollPos)) * averagePxMs,  (endMs - (fullScreen ? 0:scrollPos)) * averagePxMs);
        // Moves the strip so the visible window starts at scrollPos; the listener recomputes
        // scrollPos from scrolling only while handTouched is set.
        mFrameRecycleView.smoothScrollBy((int) (this.scrollPos * averagePxMs), 0);
    }

    /**
     * getItemDecorationAt throws when the index is out of range, so an exception is read as having
     * no decoration.
     */
    public boolean hasItemDecoration() {
        try {
            if (mFrameRecycleView.getItemDecorationAt(0) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs once per finished image; index is the cell position, and a null bitmap leaves the cell
     * unchanged.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnailer, int index, Bitmap bitmap) {
        if (null != bitmap) {
            ClipVideoFrameAdapter.FrameInfo frameInfo = mFrameInfoList.get(index);
            frameInfo.bitmap = bitmap;
            mFrameAdapter.notifyItemChanged(index);
        }
    }

    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                                RangeSeekBar.Thumb pressedThumb, boolean fromInner) {
            // Adding the scroll offset turns window-relative bar values into source times;
            // fromInner picks the caller-given scrollMs, otherwise the internal scrollPos.
            leftProgress = minValue + (fromInner ? scrollMs : scrollPos);
            rightProgress = maxValue + (fromInner ? scrollMs : scrollPos);
            switch (action) {
                // Down sets handTouched so that seekTo and restart forward to the callback during
                // the drag.
                case MotionEvent.ACTION_DOWN:
                    //down的时候记录
                    handTouched = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Seek to whichever edge is being dragged, so the preview shows that frame.
                    if (RangeSeekBar.Thumb.MAX == pressedThumb) {
                        seekTo((int) rightProgress);
                    } else {
                        seekTo((int) leftProgress);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // restart runs before handTouched is cleared because it notifies the callback
                    // only while the flag is true.
                    restart(fromInner);
                    handTouched = false;
                    break;
            }
            //达到最短截取时间时 isMin == true
            if (isMin && !fromInner && mSeekTimelineCallback !=null) {
                mSeekTimelineCallback.reachMin(Math.min(3000L, rightProgress - leftProgress));
            }
        }

        @Override
        public void onReachMin(long min) {
            if (mSeekTimelineCallback !=null) {
                mSeekTimelineCallback.reachMin(Math.min(3000L, rightProgress - leftProgress));
            }
        }
    };

    long lastleftOffset = 0;
    long lastRightOffset = 0;
    private int mScaledTouchSlop;
    private int addValue;
    boolean handTouched = false;

    /**
     * Strip drags shift the whole selection in time while the handles keep their pixel positions.
     */
    private final RecyclerView.OnScrollListener mFrameScollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Snapshot the edges when a drag starts; on idle, restart runs only if the
                    // drag changed either edge.
                    lastleftOffset = leftProgress;
                    lastRightOffset = rightProgress;
                    handTouched = true;
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (handTouched) {
                        if (lastleftOffset != leftProgress) {
                            restart(false);
                        }
                        if (lastRightOffset != rightProgress) {
                            restart(false);
                        }
                        handTouched = false;
                    }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 拖动缩略图时根据滚动距离更新选中区间
            if (handTouched) {
                int scrollx = getScrollXDistance();
                if (Math.abs(lastScrollX - scrollx) < mScaledTouchSlop) {
                    return;
                }

                // A scroll of -12dp is the start position and maps to time 0. Otherwise scroll
                // plus 12dp plus addValue, times averageMsPx, gives the offset: 488 px plus 36 px
                // plus 8 px at 10 ms/px is 5320 ms.
                if (scrollx == -TPViewUtil.dip2px(getContext(), 12)) {
                    scrollPos = 0;
                } else {
                    scrollPos = (long) (averageMsPx * (scrollx + TPViewUtil.dip2px(getContext(), 12) + addValue));
                }

                // Handle values stay window-relative, so the new offset alone moves both edges.
                leftProgress = mRangeSeekBar.getSelectedMinValue() + scrollPos;
                rightProgress = mRangeSeekBar.getSelectedMaxValue() + scrollPos;

                lastScrollX = scrollx;
                seekTo((int)leftProgress);
            }
        }
    };

    private int lastScrollX;
    private ValueAnimator animator;

    /**
     * Assumes every cell has the first visible cell's width: position 3, width 100 and left -40
     * give 340 px. Returns 0 when no view is laid out for that position.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mFrameRecycleView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemWidth = firstVisiableChildView.getWidth();
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }

    //触发重新播放的方法
    private void restart(boolean fromInner) {
        restart(fromInner,false);
    }
    //触发重新播放的方法
    private void restart(boolean fromInner, boolean force) {
        // force lets playback-driven restarts notify the callback without a touch in progress.
        if (mSeekTimelineCallback !=null && (handTouched || force)) {
            mSeekTimelineCallback.restart((int) leftProgress, fromInner);
        }
        // Stop the current indicator animation before building a new one, so the old one no longer
        // moves the indicator.
        mPositionImageView.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        positionAnim(fromInner);
    }
    //拖动时跳转到指定位置
    private void seekTo(int progress) {
        // Forwards only while the user is touching; the indicator is hidden while seeking and
        // shown again by positionAnim.
        if (mSeekTimelineCallback !=null && handTouched) {
            mSeekTimelineCallback.seekTo(progress);
        }
        mPositionImageView.setVisibility(GONE);
    }

    /**
     * 拖动的时候是否externalTrack
     * 如果是外部录制不涉及拖动（连续），用的是内部的: false
     * 如果是切割音频/单个视频截取不连续，用的外部的：true(避免seek来seek去的抖动)
     */
    public interface SeekTimelineCallback {
        void reachMin(long time);
        void restart(int progress, boolean externalTrack);
        void seekTo(int progress);
    }

    /**
     * Uses the internal scrollPos offset.
     */
    public void positionAnim() {
        positionAnim(false);
    }

    public void positionAnim(boolean fromInner) {
        if (!attatched) {
            return;
        }
        // 时长不为0时才显示进度指示
        mPositionImageView.setVisibility(sourceDurationMs == 0 ? GONE : VISIBLE);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mPositionImageView.getLayoutParams();
        // Both edges are converted to pixels inside the window, offset by 14dp and 8dp, and serve
        // as the start and end values of the left margin.
        int leftMargin = (int) (TPViewUtil.dip2px(getContext(), 14) + ((leftProgress - (fromInner ? scrollMs : scrollPos)) * averagePxMs));
        int rightMargin = (int) (TPViewUtil.dip2px(getContext(), 8) + ((rightProgress - (fromInner? scrollMs : scrollPos)) * averagePxMs));
        // The expression reduces to rightProgress - leftProgress; a zero or negative length
        // returns before any animator is built, because ValueAnimator rejects a negative duration.
        if (rightProgress - scrollPos - (leftProgress -scrollPos)<=0) {
            return;
        }
        // The duration in ms equals the selected length, so the indicator crosses the selection at
        // playback speed: a 5000 ms selection takes 5 s.
        animator = ValueAnimator.ofInt(leftMargin, rightMargin).setDuration(rightProgress - scrollPos - (leftProgress -scrollPos));
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.leftMargin = (int) animation.getAnimatedValue();
                mPositionImageView.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Pauses or resumes an existing indicator animation to follow the player; it never creates
     * one.
     */
    public void setTargetPlaying(boolean playing) {
        if (playing) {
            if (animator != null && animator.isPaused()) {
                animator.resume();
            }
        } else {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    /**
     * Receives the player time. Once it reaches rightProgress, the loop restarts with force unless
     * autoplay is set. If no animator exists, for example after detaching cleared it, a new one is
     * started.
     */
    public void updateCurrentTimeMillis(int timeMs) {
        if (timeMs >= rightProgress) {
            if (autoplay) {
                return;
            }
            restart(false, true);
        }
        if (animator == null) {
            positionAnim();
        }
    }

    public long getLeftProgress() {
        if (mRangeSeekBar == null) {
            return 0;
        }
        // Selection start in source time using the internal scroll offset; 0 before initData.
        return mRangeSeekBar.getSelectedMinValue() + scrollPos;
    }

    public long getLeftProgress(boolean fromInner) {
        if (mRangeSeekBar == null) {
            return 0;
        }
        return mRangeSeekBar.getSelectedMinValue() + (fromInner ? scrollMs : scrollPos);
    }

    public long getRightProgress() {
        if (mRangeSeekBar == null) {
            return 0;
        }
        return mRangeSeekBar.getSelectedMaxValue() + scrollPos;
    }

    public long getRightProgress(boolean fromInner) {
        if (mRangeSeekBar == null) {
            return 0;
        }
        return mRangeSeekBar.getSelectedMaxValue() + (fromInner ? scrollMs : scrollPos);
    }

    public long getScrollPos() {
        return this.scrollPos;
    }

    public long getScrollPos(boolean fromInner) {
        return fromInner ? scrollMs :scrollPos;
    }

    public void setSeekTimelineCallback(SeekTimelineCallback mSeekTimelineCallback) {
        this.mSeekTimelineCallback = mSeekTimelineCallback;
    }

    /**
     * Clears the inner choose layout; the thumbnail job is disposed separately by onDestroy.
     */
    public void destroy() {
        mSeekChooseLayout.removeAllViews();
        mSeekChooseLayout.destroyDrawingCache();
    }

    private void initSeekbar() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel and drop the animator so it stops updating a detached view;
        // updateCurrentTimeMillis builds a new one after the view is attached again.
        attatched = false;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attatched = true;
    }

    /**
     * Stops thumbnail generation for the current job.
     */
    public void onDestroy() {
        if (mThumbnailerJob != null) {
            mThumbnailerJob.dispose();
            mThumbnailerJob = null;
        }
    }


    /**
     * Default selection edges stored by initData; 0 means use the window edge.
     */
    private long surceStartMs;
    private long sorceEndMs;
}
