/*
 * Shows a video's thumbnail strip with a draggable overlay that marks a clip range, and turns the
 * overlay's pixel position into start and end times in milliseconds. setDuration stores the video
 * length, builds one ImageView per frame and starts the thumbnailer, which fills them through
 * setBitmapByIndex. initClipAreaOverlay must then run to set mPxPerMs and the min/max overlay
 * widths that the show methods and all three touch listeners use. The left and right handles
 * resize the overlay, the overlay body moves it, and every position change goes through the notify
 * methods, which tell the listener and refresh the duration label.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import java.util.ArrayList;
import java.util.List;

public class TPVideoClipAreaView extends FrameLayout {
    private static final String TAG = "VideoClipArea";
    private Context context;
    private LinearLayout mDragAreaOverlay;
    private ImageView mLeftDragView;
    private ImageView mRightDragView;
    private TextView mTvClipTimeTip;
    private LinearLayout mImageContainer;
    private List<ImageView> mImageViewList = new ArrayList<>();

    /**
     * Default frame count; setDuration replaces it with the caller's frameCount.
     */
    private int mImageCount = 7;
    private TimelineThumbnailer thumbnailer;

    private VideoClipAreaChangedListener mClipAreaChangedListener;

    /** 最大可选择时长 */
    private int mMaxClipDuration = 60 * 1000;
    /** 最小可选择时长 */
    private int mMinClipDuration = 1 * 1000;
    /** 一个ms多少pixel */
    private double mPxPerMs;
    /** 最大可选择像素 */
    private double mMaxClipAreaWidth;
    /** 最小可选择像素 */
    private double mMinClipAreaWidth;
    /** 视频总时长 */
    private long mDuration;
    /** 裁剪区开始时间（ms） */
    private long mClipStartTimeMiles = -1;
    /** 裁剪区结束时间（ms） */
    private long mClipEndTimeMiles = -1;
    /**
     * Volatile so that a read on another thread sees the value written by setDuration.
     */
    private volatile boolean keyFrameFilled;

    public TPVideoClipAreaView(Context context) {
        super(context);
        init(context);
    }

    public TPVideoClipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TPVideoClipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires the two handles to resize the overlay and the
     * overlay itself to move as a whole.
     */
    private void init(Context context) {
        this.context = context;

        inflate(context, R.layout.taopai_view_clip_select_clip_area, this);

        mImageContainer = findViewById(R.id.ll_taopai_clip_local_video_key_frames_container);
        mDragAreaOverlay = findViewById(R.id.ll_taopai_clip_local_video_clip_area_overlay);
        mLeftDragView = findViewById(R.id.img_taopai_clip_local_video_indicator_start);
        mRightDragView = findViewById(R.id.img_taopai_clip_local_video_indicator_end);
        mTvClipTimeTip = findViewById(R.id.tv_taopai_clip_local_video_video_cliped_duration);

        mLeftDragView.setOnTouchListener(new LeftDragTouchListener());
        mRightDragView.setOnTouchListener(new RightDragTouchListener());
        mDragAreaOverlay.setOnTouchListener(new CenterDragTouchListener());
    }

    public interface VideoClipAreaChangedListener {

        /**
         * 裁剪区开始位置变化时通知。
         *
         * @param startMilliSecond 裁剪区开始时间，单位：ms
         */
        void onClipStartChanged(long startMilliSecond);

        /**
         * 裁剪区结束位置变化时通知。
         *
         * @param endMilliSecond 裁剪区结束间，单位：ms
         */
        void onClipEndChanged(long endMilliSecond);

        /**
         * 拖动开始
         */
        void onDragStart();

        /**
         * 拖动结束
         */
        void onDragEnd();
    }

    /**
     * Hides the overlay only if it is currently visible; a null overlay is ignored.
     */
    public void hideClipAreaOverlay() {
        if (mDragAreaOverlay != null && mDragAreaOverlay.getVisibility() == VISIBLE) {
            mDragAreaOverlay.setVisibility(GONE);
        }
    }

    /**
     * 显示可拖动的覆盖层
     *
     * @param start 裁剪区开始位置，单位：ms
     * @param end 裁剪区结束位置，单位：ms
     */
    public void showDragOverlayRange(int start, int end) {
        // Converts the ms range to pixels with mPxPerMs, so initClipAreaOverlay must have run.
        // With 0.02 px/ms, start 5000 and end 15000 give leftMargin 100, width 200 and rightMargin
        // getWidth() - 300.
        mDragAreaOverlay.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
        int leftMargin = (int) (start * mPxPerMs);
        params.leftMargin = leftMargin;
        params.width = (int) ((end - start) * mPxPerMs);
        params.rightMargin = getWidth() - (int) (end * mPxPerMs);
        mDragAreaOverlay.setLayoutParams(params);
        notifyVideoClipStartChanged(start);
        notifyVideoClipEndChanged(end);
    }

    /**
     * 初始化拖动覆盖层
     *
     * @param duration 裁剪时长，单位：ms
     */
    public void showInitClipAreaOverlay(int duration) {
        mDragAreaOverlay.setVisibility(VISIBLE);
        // Places the overlay's left edge at the horizontal centre of the screen: half the screen
        // width minus this view's x position in the window.
        int[] location = new int[2];
        getLocationInWindow(location);
        int leftMargin = TPViewUtil.getScreenWidth(getContext()) / 2 - location[0];
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
        params.leftMargin = leftMargin;
        params.width = (int) (duration * mPxPerMs);
        params.rightMargin = getWidth() - (int) (duration * mPxPerMs) - leftMargin;
        mDragAreaOverlay.setLayoutParams(params);

        // The start time comes from the left margin's share of the view width rather than from
        // mPxPerMs: width 700, leftMargin 350 and mDuration 10000 give start 5000.
        int start = (int) (1.0f * leftMargin / getWidth() * mDuration);
        notifyVideoClipStartChanged(start);
        notifyVideoClipEndChanged(start + duration);
    }

    /**
     * 初始化拖动覆盖层位置
     *
     * @param timelineWidth 时间线的宽度（即选择区域的宽度），单位：px
     * @param width 裁剪区域的时长，单位：ms
     */
    public void initClipAreaOverlay(int timelineWidth, int width) {
        // Example: timelineWidth 600 and mDuration 30000 give 0.02 px/ms, so the 1000 ms minimum
        // becomes 20 px. A 30000 ms video is not over the 60000 ms maximum, so the maximum width
        // becomes the full 600 px.
        mPxPerMs = timelineWidth * 1.0 / mDuration;
        mMinClipAreaWidth = mMinClipDuration * mPxPerMs;
        // In both branches the start is reported as 0. The block below then replaces the overlay's
        // width and right margin with those for the `width` argument, so the overlay ends up sized
        // by `width`, and the last end notification is `width`.
        if (mDuration > mMaxClipDuration) {
            mMaxClipAreaWidth = mMaxClipDuration * mPxPerMs;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
            params.width = (int) (mMaxClipDuration * mPxPerMs);
            params.rightMargin = timelineWidth - (int) (mMaxClipDuration * mPxPerMs);
            mDragAreaOverlay.setLayoutParams(params);
            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mMaxClipDuration);
        } else {
            mMaxClipAreaWidth = mDuration * mPxPerMs;
            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mDuration);
        }

        // The left margin is not set here, so the overlay keeps whatever left margin it already
        // has.
        int rightMargin = timelineWidth - (int)(width * mPxPerMs);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
        params.width = (int) (width * mPxPerMs);
        params.rightMargin = rightMargin;
        mDragAreaOverlay.setLayoutParams(params);
        notifyVideoClipEndChanged(width);
    }

    /**
     * Callback for the thumbnailer. Indices outside the image list are ignored, and a null bitmap
     * clears the slot. The view shows its own immutable copy rather than the bitmap object the
     * thumbnailer passed in.
     */
    private void setBitmapByIndex(TimelineThumbnailer thumbnailer, int index, Bitmap resource) {
        if (index >= mImageViewList.size() || index < 0) {
            return;
        }
        ImageView imageView = mImageViewList.get(index);
        if (resource == null) {
            imageView.setImageBitmap(null);
        } else {
            Bitmap copyOfResource = resource.copy(resource.getConfig(), false);
            imageView.setImageBitmap(copyOfResource);
        }
    }

    public void setDuration(TimelineThumbnailer thumbnailer, long duration, int frameCount) {
        // The duration is stored even when it is negative, but a negative value returns before any
        // views are built or thumbnails requested.
        mDuration = duration;

        if (duration < 0) { return; }

        mImageCount = frameCount;

        final int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size);
        ImageView imageView;
        // Each call appends frameCount new square views of the timeline image size to both the
        // container and mImageViewList, and callback indices refer to positions in that list.
        for (int i = 0; i < mImageCount; i++) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageContainer.addView(imageView,
                    new FrameLayout.LayoutParams(imageWidth, imageWidth));
            mImageViewList.add(imageView);
        }

        // Set once the empty image slots exist, before any thumbnail has arrived.
        keyFrameFilled = true;

        this.thumbnailer = thumbnailer;
        // The range end is the ms duration times 1000, so a 5000 ms video passes 5,000,000. The
        // callback is registered before start() so that no frame is delivered without a handler.
        thumbnailer.setTimeRange(0, duration * 1000, frameCount);
        thumbnailer.setImageSize(imageWidth);
        thumbnailer.setOnProgressCallback(this::setBitmapByIndex);
        thumbnailer.start();
    }

    public void setClipAreaChangedListener(VideoClipAreaChangedListener listener) {
        mClipAreaChangedListener = listener;
    }

    /**
     * 设置最大可裁剪时长
     *
     * @param duration 时长，单位：ms
     */
    public void setMaxClipDuration(int duration) {
        mMaxClipDuration = duration;
    }

    /**
     * 设置最小可裁剪时长
     *
     * @param duration 时长，单位：ms
     */
    public void setMinClipDuration(int duration) {
        mMinClipDuration = duration;
    }

    /**
     * 滑动中，裁剪起始位置改变让上层给定提示。
     *
     * @param startTimeMile 裁剪区开始时间，单位：ms
     */
    private void notifyVideoClipStartChanged(long startTimeMile) {
        // The listener is told first, then the value is recorded. The label shows end minus start
        // in seconds to one decimal place, for example 2000 and 7500 give "5.5s". It changes only
        // when both ends are at least 0 and end is after start.
        if (mClipAreaChangedListener != null) {
            mClipAreaChangedListener.onClipStartChanged(startTimeMile);
        }

        mClipStartTimeMiles = startTimeMile;
        if (mClipStartTimeMiles >= 0 && mClipEndTimeMiles >=0 && mClipEndTimeMiles>mClipStartTimeMiles) {
            String clipDuration = String.format("%.1f",(mClipEndTimeMiles - mClipStartTimeMiles)*1.0/1000);
            mTvClipTimeTip.setText(clipDuration + "s");
        }
    }

    /**
     * 滑动中，裁剪结束时间改变让上层给定提示。
     *
     * @param endTimeMile 裁剪区结束时间，单位：ms
     */
    private void notifyVideoClipEndChanged(long endTimeMile) {
        // Mirror of notifyVideoClipStartChanged for the end value, with the same label rule.
        if (mClipAreaChangedListener != null) {
            mClipAreaChangedListener.onClipEndChanged(endTimeMile);
        }

        mClipEndTimeMiles = endTimeMile;
        if (mClipEndTimeMiles >= 0 && mClipStartTimeMiles >=0 && mClipEndTimeMiles>mClipStartTimeMiles) {
            String clipDuration = String.format("%.1f",(mClipEndTimeMiles - mClipStartTimeMiles)*1.0/1000);
            mTvClipTimeTip.setText(clipDuration + "s");
        }
    }

    public boolean isKeyFrameFilled() {
        return keyFrameFilled;
    }

    /**
     * Moves the overlay's left edge. The left margin and the width change by opposite amounts, so
     * the right edge stays fixed.
     */
    private class LeftDragTouchListener implements View.OnTouchListener {

        /**
         * mStartX is the raw x of the last accepted move. The width and margin are kept as floats
         * so that rounding does not build up across moves.
         */
        private float mStartX;
        private float mClipAreaWidth;
        private float mStartLeftMargin;
        private boolean mHasReachBounds = false; // 判断最大值，提醒只提示一次

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragStart();
                    }

                    // Raw screen x is used because the handle itself does not move in the same way
                    // as the finger, so view-local coordinates would shift under it.
                    mStartX = event.getRawX();

                    mClipAreaWidth = mDragAreaOverlay.getWidth();

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mStartLeftMargin = params.leftMargin;

                    mHasReachBounds = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // mStartX advances only after an accepted move, so a rejected move leaves the
                    // next diff measured from the last accepted point.
                    float diffX = event.getRawX() - mStartX;

                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    // Dragging left gives a negative diffX and widens the clip: width 200 with
                    // diffX -30 becomes 230, which is refused if the maximum is 220. The toast
                    // flag is reset only on ACTION_DOWN, so each limit message appears at most
                    // once per gesture.
                    if (mClipAreaWidth - diffX > mMaxClipAreaWidth) {
                        if (!mHasReachBounds) {
                            ToastUtil.toastShow(getContext(), "已达最大时长");
                            mHasReachBounds = true;
                        }

                        return true;
                    } else if (mClipAreaWidth - diffX < mMinClipAreaWidth) {
                        if (!mHasReachBounds) {
                            ToastUtil.toastShow(getContext(), "已达最小时长");
                            mHasReachBounds = true;
                        }

                        return true;
                    } else if (mStartLeftMargin + diffX < 0) {
                        // 已经到达最左边，不能再移动
                        return true;
                    }

                    mStartLeftMargin += diffX;
                    mClipAreaWidth -= diffX;

                    params2.leftMargin = Math.round(mStartLeftMargin);
                    params2.width = Math.round(mClipAreaWidth);
                    Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);
                    mDragAreaOverlay.setLayoutParams(params2);

                    mStartX = event.getRawX();
                    Log.e(TAG, "[LeftDragTouchListener] mStartX after change: " + mStartX);

                    if (mClipAreaChangedListener != null) {
                        // Start time is margin divided by px per ms, for example 100 px at 0.02
                        // gives 5000 ms. Without a listener nothing is notified, so the duration
                        // label is not updated either.
                        long startTimeMiles = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(startTimeMiles);
                    }
                    break;

                // No break here, so ACTION_UP also runs the default branch and clears mStartX.
                case MotionEvent.ACTION_UP:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragEnd();
                    }
                default:
                    mStartX = 0;
                    break;
            }
            // Always consumes the event, so the handle keeps receiving the whole gesture.
            return true;
        }
    }

    /**
     * Moves the overlay's right edge by trading right margin for width, so the left edge stays
     * fixed.
     */
    private class RightDragTouchListener implements View.OnTouchListener {

        private float mStartX;
        private float mClipAreaWidth;
        private float mEndRightMargin;
        private boolean mHasReachedBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragStart();
                    }

                    mStartX = event.getRawX();

                    mClipAreaWidth = mDragAreaOverlay.getWidth();

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mEndRightMargin = params.rightMargin;

                    mHasReachedBounds = false;
                    // Returning true on ACTION_DOWN is what keeps later events of this gesture
                    // coming to the handle, because this listener returns false for every other
                    // action.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float diffX = event.getRawX() - mStartX;

                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    // Dragging right gives a positive diffX and widens the clip, so the width
                    // checks use the sum.
                    if (mClipAreaWidth + diffX > mMaxClipAreaWidth) {
                        // right drag view至最大宽度时 提示一次
                        if (!mHasReachedBounds) {
                            ToastUtil.toastShow(getContext(), "已达最大时长");
                            mHasReachedBounds = true;
                        }

                        return false;
                    }

                    if (mClipAreaWidth + diffX < mMinClipAreaWidth) {
                        if (!mHasReachedBounds) {
                            ToastUtil.toastShow(getContext(), "已达最小时长");
                            mHasReachedBounds = true;
                        }

                        return false;

                    } else if (mEndRightMargin - diffX < 0) {
                        // 已经到达最有边，不能再移动
                        return false;
                    } else {
                        // Unlike the left handle, any accepted move clears the flag, so a limit
                        // toast can appear again within the same drag.
                        mHasReachedBounds = false;
                    }

                    mEndRightMargin -= diffX;
                    mClipAreaWidth += diffX;

                    params2.rightMargin = Math.round(mEndRightMargin);
                    params2.width = Math.round(mClipAreaWidth);
                    Log.e(TAG, "[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);
                    mDragAreaOverlay.setLayoutParams(params2);

                    mStartX = event.getRawX();
                    Log.e(TAG, "[LeftDragTouchListener] mStartX after change: " + mStartX);

                    if (mClipAreaChangedListener != null) {
                        // End time is the overlay's right edge in ms: leftMargin 100 plus width
                        // 250 at 0.02 px/ms gives 17500.
                        long endTimeMiles = Math.round((params2.leftMargin + mClipAreaWidth) / mPxPerMs);
                        notifyVideoClipEndChanged(endTimeMiles);
                    }
                    break;

                // Falls through to the default branch to clear mStartX.
                case MotionEvent.ACTION_UP:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragEnd();
                    }

                default:
                    mStartX = 0;
                    break;
            }

            return false;
        }
    }

    /**
     * Slides the whole overlay: the left margin grows by diffX while the right margin shrinks by
     * diffX, so the width, and with it the clip length, stays the same.
     */
    private class CenterDragTouchListener implements View.OnTouchListener {

        private float mStartX;
        private float mStartRightMargin;
        private float mStartLeftMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragStart();
                    }

                    mStartX = event.getRawX();

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mStartRightMargin = params.rightMargin;
                    mStartLeftMargin = params.leftMargin;
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float diffX = event.getRawX() - mStartX;

                    // A move is refused if either margin would become negative, which keeps the
                    // overlay inside the timeline on both sides.
                    if (mStartLeftMargin + diffX < 0 || mStartRightMargin - diffX < 0) {
                        return false;
                    }

                    mStartLeftMargin += diffX;
                    mStartRightMargin -= diffX;

                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mDragAreaOverlay.getLayoutParams();
                    params2.rightMargin = Math.round(mStartRightMargin);
                    params2.leftMargin = Math.round(mStartLeftMargin);
                    mDragAreaOverlay.setLayoutParams(params2);

                    mStartX = event.getRawX();

                    if (mClipAreaChangedListener != null) {
                        // The start uses the float margin, but the end uses the rounded int margin
                        // plus the layout width, so the two values can differ from the exact span
                        // by a rounding step.
                        long startTimeMiles = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(startTimeMiles);

                        long endTimeMiles = Math.round((params2.leftMargin + params2.width) / mPxPerMs);
                        notifyVideoClipEndChanged(endTimeMiles);
                    }
                    break;

                // Falls through to the default branch, which clears mStartX after the listener has
                // been told the drag ended.
                case MotionEvent.ACTION_UP:
                    if (mClipAreaChangedListener != null) {
                        mClipAreaChangedListener.onDragEnd();
                    }

                default:
                    mStartX = 0;
                    break;
            }

            return false;
        }
    }
}
