/*
 * Timeline RecyclerView decorations share this base. The final getItemOffsets and onDrawOver pass
 * RecyclerView's callbacks to the overridable getDecorationSize and onDecorationDraw hooks, and
 * drawing is skipped while isVisible() returns false. The click, long-press and drag hit tests
 * return null by default; decorations that react to touch override them. The nested
 * DecorationTouchListener turns RecyclerView touch events into calls on a DecorationEventListener.
 * A drag hit intercepts the gesture and sends later events to onDragEvent, while a GestureDetector
 * maps single taps and long presses to the click and long-press lookups.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.util.DeviceUtil;

public abstract class AbstractBaseDecoration extends RecyclerView.ItemDecoration {
    public static final int FLAG_UNSELECTED = -1;
    public static final int FLAG_OUT = -2;

    protected TimeLinePresenter mTimeLinePresenter;
    protected Context mContext;

    /**
     * Records whether the hidden state has already been handled. It is false after a visible frame
     * and true after the first hidden frame, so clearSelectIndex runs once for each change from
     * visible to hidden, including a decoration that starts hidden.
     */
    private boolean isVisible;
    private Vibrator mVibrator;

    public AbstractBaseDecoration(TimeLinePresenter timeLinePresenter) {
        this.mTimeLinePresenter = timeLinePresenter;
        this.mContext = timeLinePresenter.getContext();
        // The service lookup can yield null, so doVibrator checks for null before each use.
        this.mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void doVibrator() {
        if (mVibrator != null) {
            // A single 50 ms pulse.
            mVibrator.vibrate(50);
        }
    }

    /**
     * Visible by default; subclasses override this to hide themselves based on presenter state.
     */
    protected boolean isVisible() {
        return true;
    }

    public void getDecorationSize(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){

    }

    public void onDecorationDraw(Canvas c, RecyclerView parent, RecyclerView.State state){

    }

    public RectF findClickRectF(float x, float y){
        return null;
    }

    public RectF findLongPressRectF(float x, float y){
        return null;
    }

    public RectF findDragRectF(float x, float y){
        return null;
    }

    public void setSelectIndex(int flag, int index){

    }

    public void clearSelectIndex(){

    }

    public void onDragEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super resets outRect to zero, so any size comes only from the getDecorationSize hook.
        super.getItemOffsets(outRect, view, parent, state);
        getDecorationSize(outRect, view, parent, state);
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Each frame either draws, or runs the one-time hidden handling described on the isVisible
        // field.
        if (isVisible()) {
            onDecorationDraw(c, parent, state);
            isVisible = false;
        } else {
            if (!isVisible) {
                isVisible = true;
                clearSelectIndex();
            }
        }
    }

    protected int dp2px(float dpValue) {
        return DeviceUtil.dp2px(mTimeLinePresenter.getContext(), dpValue);
    }

    public static class DecorationTouchListener implements RecyclerView.OnItemTouchListener {

        private DecorationEventListener mDecorationEventListener;
        private GestureDetector mTapDetector;

        public DecorationTouchListener(Context context, DecorationEventListener decorationEventListener) {
            this.mDecorationEventListener = decorationEventListener;
            mTapDetector = new GestureDetector(context, new SingleTapDetector());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // A non-null drag hit claims the whole gesture, so the following events reach
            // onTouchEvent and onDragEvent. This check runs before the tap detector sees the
            // event.
            if (mDecorationEventListener.findDragRectF(e.getX(), e.getY()) != null) {
                return true;
            }
            // Otherwise the event goes to the detector, which returns true only when onSingleTapUp
            // found a click rectangle.
            return mTapDetector.onTouchEvent(e);

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            mDecorationEventListener.onDragEvent(rv, e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are not consumed, so the list keeps receiving the gesture; the
                // detector still does not treat it as a long press or as two single taps.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The result is ignored. A long press can only start a drag by changing what
                // findDragRectF returns for later events, as DragSwapDecoration does.
                mDecorationEventListener.findLongPressRectF(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Consuming the tap only when a rectangle was hit leaves taps elsewhere to the
                // list.
                return mDecorationEventListener.findClickRectF(e.getX(), e.getY()) != null;
            }
        }
    }

    public interface DecorationEventListener {
        RectF findClickRectF(float x, float y);
        void findLongPressRectF(float x, float y);
        RectF findDragRectF(float x, float y);
        void onDragEvent(RecyclerView rv, MotionEvent e);
    }
}
