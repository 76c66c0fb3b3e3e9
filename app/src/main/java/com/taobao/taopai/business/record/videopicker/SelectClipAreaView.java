/*
 * A video trim selector: a row of thumbnail ImageViews sits under an overlay whose left margin and
 * width mark the chosen clip. Drag handles sit at each end, and dragging on the thumbnail strip
 * slides the whole window. Once the view has a width and a positive duration, initClipAreaOverlay
 * derives a pixels-per-millisecond scale and sets the starting selection. Three touch listeners
 * turn finger movement into new overlay margins and width, divide by that scale to get
 * milliseconds, and pass the result through notifyVideoClipStartChanged and
 * notifyVideoClipEndChanged, which call the listener and refresh the duration label.
 */
package com.taobao.taopai.business.record.videopicker;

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
import com.taobao.taopai.utils.TPLogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectClipAreaView extends FrameLayout{

    private static final String TAG = "ClipArea";
    /**
     * Always holds seven views built in init, and setBitmapByIndex fills them by position.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private ImageView mLeftDragView;
    private ImageView mRightDragView;
    private LinearLayout mImageContainer;
    private LinearLayout mDragAreaOverlay;
    private TextView     mTvClipTimeTip;
    private String mVideoPath;
    private long mDuration;

    // 最大裁剪时长
    private int mMaxClipDuration = 3 * 60 * 1000;
    // 最小裁剪时长
    private int mMinClipDuration = 1000;

    /**
     * Holds 0 until initClipAreaOverlay runs. Every touch conversion from pixels to milliseconds
     * divides by it; for example, 700 px over 70000 ms gives 0.01.
     */
    private double mPxPerMs;

    /**
     * 拖动可变区域最大宽度
     */
    private double mMaxClipAreaWidth;

    /**
     * 拖动可变区域最小宽度
     */
    private double mMinClipAreaWidth;
    private VideoClipAreaChangedListener mClipAreaChangedListener;

    /**
     * Last reported start and end in milliseconds. A value of -1 means nothing has been reported
     * yet, and the label is not updated until both are non-negative.
     */
    private long mClipStartTimeMiles = -1;
    private long mClipEndTimeMiles = -1;
    private static final int IMAGE_MAX_COUNT = 7;

    /**
     * Number of thumbnail slots in use. When it is below seven, the used slots are centred among
     * the seven views.
     */
    private int mImageCount = IMAGE_MAX_COUNT;

    public SelectClipAreaView(Context context) {
        super(context);
        init(context);
    }

    public SelectClipAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectClipAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(context, R.layout.taopai_view_clip_select_clip_area,this);
        mImageContainer    = findViewById(R.id.ll_taopai_clip_local_video_key_frames_container);
        mDragAreaOverlay   = findViewById(R.id.ll_taopai_clip_local_video_clip_area_overlay);
        mLeftDragView      = findViewById(R.id.img_taopai_clip_local_video_indicator_start);
        mRightDragView     = findViewById(R.id.img_taopai_clip_local_video_indicator_end);
        mTvClipTimeTip     = findViewById(R.id.tv_taopai_clip_local_video_video_cliped_duration);

        mLeftDragView.setOnTouchListener(new LeftDragTouchListener());
        mRightDragView.setOnTouchListener(new RightDragTouchListener());
        // A touch on the thumbnail strip moves the whole selection window without resizing it.
        mImageContainer.setOnTouchListener(new CenterDragTouchListener());

        int minImageSize = context.getResources().getDimensionPixelSize(R.dimen.taopai_text_timeline_image_size);

        // Builds seven views no matter what mImageCount is; setImageCount only changes which of
        // them receive bitmaps.
        for (int i = 0; i < 7; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageContainer.addView(imageView,new FrameLayout.LayoutParams(minImageSize,minImageSize));
            mImageViewList.add(imageView);
        }

        // Deferred until after layout, when getWidth is non-zero. This covers a setDuration call
        // made before layout, which skips initialisation because the width is still 0. The
        // runnable runs only once.
        post(new Runnable() {
            @Override
            public void run() {
                if (mDuration > 0) {
                    initClipAreaOverlay();
                }
            }
        });
    }

    /**
     * Scale example: an inner width of 700 px and a duration of 300000 ms give about 0.00233
     * px/ms. A 180000 ms maximum then gives a 420 px overlay with a 280 px right margin, and 0 and
     * 180000 are reported. When the video is no longer than the maximum, the overlay's layout is
     * left unchanged, the whole width becomes the limit, and 0 and the duration are reported. The
     * start is reported before the end, so the label appears only on the second call.
     */
    public void initClipAreaOverlay() {
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        double pxPerMile = containerWidth * 1.0 / mDuration;
        this.mPxPerMs = pxPerMile;
        this.mMinClipAreaWidth = (mMinClipDuration * mPxPerMs);
        if (mDuration > mMaxClipDuration) {
            this.mMaxClipAreaWidth = ((mMaxClipDuration * mPxPerMs));
            FrameLayout.LayoutParams dragAreaParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
            dragAreaParams.width = (int) ((mMaxClipDuration) * mPxPerMs);
            // The width left over becomes the right margin, which the right-handle and centre
            // drags treat as the room still available to the right.
            dragAreaParams.rightMargin = containerWidth - (int) ((mMaxClipDuration) * pxPerMile);
            mDragAreaOverlay.setLayoutParams(dragAreaParams);
            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mMaxClipDuration);
        } else {
            this.mMaxClipAreaWidth = ((this.mDuration * mPxPerMs));
            notifyVideoClipStartChanged(0);
            notifyVideoClipEndChanged(mDuration);
        }
    }

    /**
     * Caps the count at seven but sets no lower bound, and returns this so calls can be chained.
     */
    public SelectClipAreaView setImageCount(int imageCount) {
        mImageCount = imageCount > IMAGE_MAX_COUNT ? IMAGE_MAX_COUNT : imageCount;
        return this;
    }

    /**
     * Returns the constant seven, not the count set through setImageCount.
     */
    public int getThumbnailsCount(){
        return IMAGE_MAX_COUNT;
    }

    /**
     * 按照该bitmap的顺序显示图片
     * @param bitmap
     * @param index
     */
    public void setBitmapByIndex(Bitmap bitmap, int index){
        // Example: with mImageCount set to 5 the offset is 1, so index 6 maps to slot 7 and is
        // rejected, while index 0 lands in slot 1.
        if(index + (IMAGE_MAX_COUNT - mImageCount) / 2 >= mImageViewList.size() || index < 0){
            return ;
        }
        int i = (IMAGE_MAX_COUNT - mImageCount) / 2; // 图片少于最大数量时居中显示的起始偏移
        // The bounds check above includes the centring offset, so index + offset stays within
        // the list when mImageCount is below the maximum.
        ImageView imageView = mImageViewList.get(index + i);

        if(bitmap == null){
            imageView.setImageBitmap(null);
        }else{
            // The view displays its own copy, separate from the caller's bitmap object.
            imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
        }
    }

    /**
     * If the view is already laid out, the overlay is rebuilt at once; otherwise the runnable
     * posted in init does it.
     */
    public void setDuration(long durationMiles) {
        this.mDuration = durationMiles;
        if (getWidth() - getPaddingRight() - getPaddingLeft() > 0) {
            initClipAreaOverlay();
        }
    }

    public String formatDuration(long durationMiles) {
        // Example: 12345 ms is formatted as "12.3秒".
        return String.format("%.1f", durationMiles * 1.0 / 1000) + "秒";
    }

    public void setClipAreaChangedListener(VideoClipAreaChangedListener clipAreaChangedListener) {
        this.mClipAreaChangedListener = clipAreaChangedListener;
    }

    public void setMaxClipDuration(int clipDurationMiles) {
        this.mMaxClipDuration = clipDurationMiles;
    }

    public void setMinClipDuration(int minClipDurationMiles) {
        this.mMinClipDuration = minClipDurationMiles;
    }

    /**
     * Removes only the two handle listeners, so the centre drag can still slide the window.
     */
    public void setUnSelecteable(){
        mLeftDragView.setOnTouchListener(null);
        mRightDragView.setOnTouchListener(null);
    }

    public interface VideoClipAreaChangedListener{
        void onClipStartChanged(long durationMiles);
        void onClipEndChanged(long durationMiles);
    }

    private class CenterDragTouchListener implements  OnTouchListener{
        private float mStartX;
        private float mStartRightMargin;
        private float mStartLeftMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getRawX();
                    FrameLayout.LayoutParams dragAreaParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mStartRightMargin = dragAreaParams.rightMargin;
                    mStartLeftMargin = dragAreaParams.leftMargin;

                    // Returning true on DOWN claims the gesture, so the MOVE events that follow
                    // are delivered to this listener.
                    return  true;
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = event.getRawX() - mStartX;
                    // A move that would push either edge past the container is dropped. Because
                    // mStartX is not updated, the next delta is measured from the last accepted
                    // position.
                    if (mStartLeftMargin + deltaX < 0) {
                        return false;
                    }
                    if (mStartRightMargin - deltaX < 0) {
                        return false;
                    }

                    // The left margin grows by the same amount the right margin shrinks, which
                    // keeps the width fixed.
                    mStartLeftMargin += deltaX;
                    mStartRightMargin -= deltaX;
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    layoutParams.rightMargin = Math.round(mStartRightMargin);
                    layoutParams.leftMargin = Math.round(mStartLeftMargin);
                    mDragAreaOverlay.setLayoutParams(layoutParams);
                    mStartX = event.getRawX();
                    // The listener null check also gates the label update, since notify is only
                    // reached when a listener is set.
                    if (mClipAreaChangedListener != null) {
                        // Example at 0.01 px/ms: a left margin of 100 gives a start of 10000 ms,
                        // and with a layout width of 300 the end is (100+300)/0.01 = 40000 ms.
                        long startValue = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(startValue);
                        startValue = Math.round((layoutParams.leftMargin + layoutParams.width)
                                / mPxPerMs);
                        notifyVideoClipEndChanged(startValue);
                    }
                } break;
                // UP, CANCEL and any other action reset the anchor; the next DOWN sets it again.
                default:{
                    mStartX = 0;
                } break;
            }
            return false;
        }
    }

    /**
     * Moves the left margin and the width in opposite directions, so the right edge stays fixed
     * while the start changes.
     */
    private class LeftDragTouchListener implements OnTouchListener{

        private float mStartX;
        private float mClipAreaWidth;
        private float mStartLeftMargin;

        /**
         * Once set, this stays true until the next DOWN, so a limit toast shows at most once per
         * gesture.
         */
        private boolean mHasReachBounds = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getRawX();
                    // Takes the measured width rather than the layout parameter, since the layout
                    // width may not yet be a pixel value.
                    mClipAreaWidth = mDragAreaOverlay.getWidth();
                    FrameLayout.LayoutParams dragAreaParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mStartLeftMargin = dragAreaParams.leftMargin;
                    mHasReachBounds = false;
                    return  true;
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = event.getRawX() - mStartX;

                    // Dragging left gives a negative delta and widens the clip. Example: with a
                    // width of 300 and a maximum of 420, a delta of -150 gives 450, so the move is
                    // refused and the toast is shown.
                    if (mClipAreaWidth-deltaX > mMaxClipAreaWidth){
                        if (!mHasReachBounds){
                            ToastUtil.toastShow(getContext(),"已达最大时长");
                            mHasReachBounds = true;
                        }
                        return false;
                    }else if (mClipAreaWidth - deltaX < mMinClipAreaWidth) {
                        if (!mHasReachBounds){
                            ToastUtil.toastShow(getContext(),"已达最小时长");
                            mHasReachBounds = true;
                        }
                        return false;
                    }

                    // The left edge cannot move past the start of the container.
                    if (mStartLeftMargin + deltaX < 0) {
                        return false;
                    }

                    mStartLeftMargin += deltaX;
                    mClipAreaWidth -= deltaX;
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    layoutParams.leftMargin = Math.round(mStartLeftMargin);
                    layoutParams.width = Math.round(mClipAreaWidth);
                    Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);
                    mDragAreaOverlay.setLayoutParams(layoutParams);
                    mStartX = event.getRawX();
                    Log.e(TAG,"[LeftDragTouchListener] mStartX after change: " + mStartX);
                    if (mClipAreaChangedListener != null) {
                        // Only the start is reported, because the right edge, and so the end time,
                        // does not move.
                        long startValue = Math.round(mStartLeftMargin / mPxPerMs);
                        notifyVideoClipStartChanged(startValue);
                    }
                } break;
                default:{
                    mStartX = 0;
                } break;
            }
            return false;
        }
    }

    /**
     * Mirrors the left handle: the right margin and the width change together, so the left edge
     * and the start time stay fixed.
     */
    private class RightDragTouchListener implements  OnTouchListener{
        private float mStartX;
        private float mClipAreaWidth;
        private float mEndRightMargin;

        private boolean hasReachedBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth: " + mClipAreaWidth);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getRawX();
                    mClipAreaWidth = mDragAreaOverlay.getWidth();
                    FrameLayout.LayoutParams dragAreaParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();
                    mEndRightMargin = dragAreaParams.rightMargin;
                    hasReachedBounds = false;
                    return  true;
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = event.getRawX() - mStartX;
                    FrameLayout.LayoutParams layoutParams = (LayoutParams) mDragAreaOverlay.getLayoutParams();

                    // Dragging right gives a positive delta and widens the clip; the limits are
                    // checked before any margin changes.
                    if (mClipAreaWidth + deltaX > mMaxClipAreaWidth) {
                        if (!hasReachedBounds){
                            ToastUtil.toastShow(getContext(),"已达最大时长");
                            hasReachedBounds = true;
                        }
                        return false;
                    } else if (mClipAreaWidth + deltaX < mMinClipAreaWidth) {
                        if (!hasReachedBounds){
                            ToastUtil.toastShow(getContext(),"已达最小时长");
                            hasReachedBounds = true;
                        }
                        return false;
                    }

                    // The right edge cannot move past the end of the container.
                    if (mEndRightMargin - deltaX < 0) {
                        return false;
                    }

                    // Clearing the flag after an accepted move lets the toast appear again in the
                    // same gesture if a limit is hit once more.
                    hasReachedBounds = false;

                    mEndRightMargin = mEndRightMargin - deltaX;
                    mClipAreaWidth +=deltaX;

                    layoutParams.rightMargin = Math.round(mEndRightMargin);
                    layoutParams.width = Math.round(mClipAreaWidth);

                    Log.e(TAG,"[LeftDragTouchListener] mClipAreaWidth after change: " + mClipAreaWidth);

                    mDragAreaOverlay.setLayoutParams(layoutParams);
                    mStartX = event.getRawX();
                    Log.e(TAG,"[LeftDragTouchListener] mStartX after change: " + mStartX);
                    if (mClipAreaChangedListener != null) {
                        // The end is (leftMargin + width) / scale. Example: 100 + 300 px at 0.01
                        // px/ms gives 40000 ms.
                        long endValue = Math.round((layoutParams.leftMargin + mClipAreaWidth)
                                / mPxPerMs);
                        notifyVideoClipEndChanged(endValue);
                    }
                } break;
                default:{
                    mStartX = 0;
                } break;
            }
            return false;
        }
    }

    /**
     * The listener is called first, and the value is stored afterwards. The label is refreshed
     * only when both values are known and the end is after the start. Example: a start of 2000 and
     * an end of 9600 give "8s", because %.0f rounds 7.6 up.
     */
    private void notifyVideoClipStartChanged(long mClipStartMiles) {
        TPLogUtils.d("notifyVideoClipStartChanged: start="+mClipStartMiles);
        if (mClipAreaChangedListener != null) {
            mClipAreaChangedListener.onClipStartChanged(mClipStartMiles);
        }
        mClipStartTimeMiles = mClipStartMiles;
        if (mClipStartTimeMiles >= 0 && mClipEndTimeMiles >=0 && mClipEndTimeMiles > mClipStartTimeMiles) {
            mTvClipTimeTip.setText(String.format("%.0f", (mClipEndTimeMiles - mClipStartTimeMiles) * 1.0 / 1000) + "s");
        }
    }

    /**
     * Works like the start variant; a stored start of -1 keeps the label unchanged.
     */
    private void notifyVideoClipEndChanged(long mClipEndMiles) {
        TPLogUtils.d("notifyVideoClipEndChanged: end="+mClipEndMiles);
        if (mClipAreaChangedListener != null) {
            mClipAreaChangedListener.onClipEndChanged(mClipEndMiles);
        }
        mClipEndTimeMiles = mClipEndMiles;
        if (mClipStartTimeMiles >= 0 && mClipEndTimeMiles >=0 && mClipEndTimeMiles > mClipStartTimeMiles) {
            mTvClipTimeTip.setText(String.format("%.0f", (mClipEndTimeMiles - mClipStartTimeMiles) * 1.0 / 1000) + "s");
        }
    }

}
