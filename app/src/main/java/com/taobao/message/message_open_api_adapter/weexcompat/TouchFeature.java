/*
 * Adds pinch zoom, drag and double-tap zoom to a host ImageView by driving its image matrix. On
 * measure, ScaleImage fits the drawable centered in the view and records the fitted size in
 * origWidth/origHeight. Touches then pass through a GestureDetector for double taps and a
 * ScaleGestureDetector for pinches, and one-finger moves translate the matrix. saveScale holds the
 * zoom relative to the fitted size, and matrix changes are followed by fixTrans, which clamps the
 * translation using origWidth/origHeight times saveScale. After each touch the feature decides
 * whether the parent may intercept, so an outer scroller can take swipes once the image sits at an
 * edge.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.taobao.uikit.feature.callback.InterceptTouchEventCallback;
import com.taobao.uikit.feature.callback.MeasureCallback;
import com.taobao.uikit.feature.callback.TouchEventCallback;
import com.taobao.uikit.feature.features.AbsFeature;

/**
 * 支持缩放的图片控件
 *
 */
public class TouchFeature extends AbsFeature<ImageView> implements TouchEventCallback, MeasureCallback, InterceptTouchEventCallback {
    // Touch states
    static final int NONE = 0;
    /**
     * Values held in mode: ACTION_DOWN sets DRAG, a second pointer or the start of a pinch sets
     * ZOOM, and any pointer lifting sets NONE.
     */
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int CLICK = 3;
    int mode = NONE;
    Matrix matrix;
    PointF last = new PointF();
    PointF start = new PointF();
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * Zoom relative to the size fitted by ScaleImage, where 1 means fitted. Pinching keeps it
     * within minScale..maxScale, and double tap sets it to 1.5.
     */
    float saveScale = 1f;
    /**
     * Refreshed only inside fixTrans, so afterOnTouchEvent reads the translation as cached by the
     * most recent fixTrans call, not freshly from matrix.
     */
    float[] matrixValues;  //矩阵值，包含移动缩放角度等
    ScaleGestureDetector mScaleDetector;
    Context context;
    /**
     * Size of the drawable as fitted at saveScale 1; multiplied by saveScale it gives the
     * displayed size that all clamping and intercept checks use.
     */
    protected float origWidth, origHeight;  //当前变换矩阵的宽高，宽包含X坐标缩放及平移，高包含Y坐标缩放及平移
    /**
     * Last measured size, so afterOnMeasure refits only when the size really changes.
     */
    int oldMeasuredWidth, oldMeasuredHeight;
    int viewWidth, viewHeight;   //控件的实际宽高
    private GestureDetector gestureScanner;

    /**
     * The flag is assigned after this(view) has built the detectors. When it is true, touches
     * still reach the gesture detector, but double tap does nothing and this feature's pinch, drag
     * and tap-click handling are skipped.
     */
    public TouchFeature(ImageView view, boolean isLongClickOnly) {
        this(view);
        this.isLongClickOnly = isLongClickOnly;
    }

    public TouchFeature(ImageView host) {
        this.mHost = host;
        constructor(host.getContext(), null, 0);
    }

    @TargetApi(8)
    private void sharedConstructing(Context context) {
        // A clickable view consumes ACTION_DOWN, so the host keeps receiving the rest of the
        // gesture.
        getHost().setClickable(true);
        this.context = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureScanner = new GestureDetector(context, new MySimpleGesture());
        gestureScanner.setIsLongpressEnabled(true);
        matrix = new Matrix();
        matrixValues = new float[9];
        getHost().setImageMatrix(matrix);
        // MATRIX scale type makes the ImageView draw with the matrix set here instead of fitting
        // the image itself, which all zoom and drag code depends on.
        getHost().setScaleType(ImageView.ScaleType.MATRIX);

    }

    /**
     * Resets zoom to 1 and fits the drawable inside the view, centered, like FIT_CENTER. Example:
     * a view of 1080x1920 and a drawable of 2000x1000 give aspect 2 >= 0.5625, so scale =
     * 1080/2000 = 0.54, the size becomes 1080x540, redundantYSpace = (1920-540)/2 = 690, origWidth
     * = 1080 and origHeight = 540. With no drawable or a zero intrinsic size it returns before
     * touching the matrix, but saveScale is already reset.
     */
    public void ScaleImage() {
        this.saveScale = 1.0f;
        final Drawable d = getHost().getDrawable();
        if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0)
            return;
        int bmWidth = d.getIntrinsicWidth();
        int bmHeight = d.getIntrinsicHeight();

        float scaleX = (float) viewWidth / bmWidth;
        float scaleY = (float) viewHeight / bmHeight;
        float scale = scaleX;
        if (!(bmWidth / (float) bmHeight >= viewWidth / (float) viewHeight)) {    //如果缩式为FIT_CENTER,若宽高比大于屏幕宽高比则按照宽进行缩放，否则按照高进行缩放
            scale = scaleY;
        }

        matrix.setScale(scale, scale);
        // Center the image
        float redundantYSpace = viewHeight - (scale * bmHeight);
        float redundantXSpace = viewWidth - (scale * bmWidth);
        redundantYSpace /= (float) 2;
        redundantXSpace /= (float) 2;

        matrix.postTranslate(redundantXSpace, redundantYSpace);

        // Equals the scaled drawable size, because the redundant space was split evenly between
        // both sides.
        origWidth = viewWidth - 2 * redundantXSpace;
        origHeight = viewHeight - 2 * redundantYSpace;
        getHost().setImageMatrix(matrix);
        fixTrans();
    }

    public class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        private MySimpleGesture() {
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (isLongClickOnly) {
                return true;
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isLongClickOnly) {
                return true;
            }
            if (!mScaleDetector.isInProgress()) {
                if (saveScale != 1.0f) {  //已经放平后，放大或缩小，都为初始状态
                    ScaleImage();
                } else {    //double tap to zoom
                    saveScale = 1.5f;
                    final Drawable d = getHost().getDrawable();
                    if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0)
                        return false;
                    int bmWidth = d.getIntrinsicWidth();
                    int bmHeight = d.getIntrinsicHeight();

                    float scaleX = (saveScale * viewWidth) / bmWidth;
                    float scaleY = (saveScale * viewHeight) / bmHeight;
                    // Always 1.5 times the ScaleImage scale, because that aspect test also picks
                    // the smaller ratio. Example: 1080x1920 view and 2000x1000 drawable give
                    // min(0.81, 2.88) = 0.81 and 1620x810, which is 1.5 times the fitted 1080x540,
                    // so origWidth/origHeight times saveScale still match what is drawn.
                    float scale = Math.min(scaleX, scaleY);

                    matrix.setScale(scale, scale);

                    // Center the image
                    float redundantYSpace = (float) viewHeight - (scale * bmHeight);
                    float redundantXSpace = (float) viewWidth - (scale * bmWidth);
                    redundantYSpace /= (float) 2;
                    redundantXSpace /= (float) 2;

                    // Centering gives a negative offset on an axis where the zoomed image is
                    // larger than the view, e.g. (1080-1620)/2 = -270, which fixTrans accepts
                    // because it lies within [-540, 0].
                    matrix.postTranslate(redundantXSpace, redundantYSpace);
                    getHost().setImageMatrix(matrix);
                    fixTrans();
                }
            }
            return true;
        }
    }


    @Override
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Taken from the measure specs, so the size is the one offered by the parent.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Rescales image on rotation
        if (oldMeasuredWidth == viewWidth && oldMeasuredHeight == viewHeight ||
                viewWidth == 0 || viewHeight == 0) {
            return;
        }
        oldMeasuredHeight = viewHeight;
        oldMeasuredWidth = viewWidth;
        if (saveScale == 1) {
            //Fit to screen.图片初始在ImageView中时的缩放位置
            ScaleImage();
        }
        fixTrans();
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent e) {
        // The gesture detector gets every event first so double taps are seen even in
        // long-click-only mode; everything after the early return is skipped in that mode.
        gestureScanner.onTouchEvent(e);
        if (isLongClickOnly) {
            return;
        }
        // Runs before the switch so onScaleBegin can set ZOOM, which stops ACTION_MOVE from also
        // dragging during a pinch.
        mScaleDetector.onTouchEvent(e);
        PointF curr = new PointF(e.getX(), e.getY());
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            //当有手指点击时
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                start.set(last);
                mode = DRAG;
                break;
            //当有第二根手指点击到Screen上,有个手指就算一个点击事件,也就是UP的相反事件,也叫ACTION_POINTER_DOWN
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                break;
            //当有手指在Screen上移动时
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {//手指挪动事件,最关键的代码在这里了
                    float deltaX = curr.x - last.x;
                    float deltaY = curr.y - last.y;
                    // The delta is dropped on an axis where the zoomed image fits the view, so
                    // that axis stays centered. fixTrans then clamps the other axis to the image
                    // edges.
                    float fixTransX = getFixDragTrans(deltaX, viewWidth, origWidth * saveScale);
                    float fixTransY = getFixDragTrans(deltaY, viewHeight, origHeight * saveScale);
                    matrix.postTranslate(fixTransX, fixTransY);
                    fixTrans();
                    last.set(curr.x, curr.y);
                }
                break;
            //当有一个点离开屏幕时
            case MotionEvent.ACTION_UP:
                mode = NONE;
                int xDiff = (int) Math.abs(curr.x - start.x);
                int yDiff = (int) Math.abs(curr.y - start.y);
                // Total movement since ACTION_DOWN under 3 px on both axes counts as a tap and
                // becomes a click.
                if (xDiff < 3 && yDiff < 3) //判断是否单击动作
                    //如果是单击,执行OnClick()方法
                    getHost().performClick();
                break;
            //当有第二个或更多点离开屏幕时,也就是UP的相反事件
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }

        // The matrix is applied and the view redrawn after every event, even if nothing changed.
        getHost().setImageMatrix(matrix);
        getHost().invalidate();

        // 缩放中，或放大后的图片左右都未到达边界时由本控件处理滑动，否则交给父控件
        if (mode == ZOOM) {
            // While pinching, the parent must not intercept, or it could take the gesture over as
            // a scroll.
            getHost().getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((int) origWidth * saveScale <= viewWidth && (int) origHeight * saveScale <= viewHeight) {
            // The image fits in both directions, so there is nothing to pan and the parent may
            // scroll.
            getHost().getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            float transX = matrixValues[Matrix.MTRANS_X];
            // Events are kept only while the image overflows both the left edge (transX < 0) and
            // the right edge. Once either edge is reached the parent may take the swipe. Example:
            // content 1620 in a 1080 view with transX -540 puts the right edge at 1080, so the
            // parent is allowed to intercept.
            if (!(transX >= 0) && !(origWidth * saveScale + transX <= viewWidth)) {
                getHost().getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getHost().getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void beforeDispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public void afterDispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        // Without a host no setup happens. Both constructors pass a null AttributeSet and style 0.
        if (getHost() == null) {
            return;
        }
        sharedConstructing(context);
    }

    /**
     * 移动时修正移动的距离
     *
     * 缩放后的图片宽或高不超过控件宽或高时不允许平移
     *
     * @param touchPostion 位置坐标
     * @param viewSize 控件宽或高
     * @param contentSize 缩放后的图片宽或高
     * @return 允许的平移距离
     */
    public float getFixDragTrans(float touchPostion, float viewSize, float contentSize) {
        // Example: 540 px content in a 1920 px view returns 0 for any delta, while 1620 px content
        // in a 1080 view passes the delta through and leaves the limits to fixTrans.
        if (contentSize <= viewSize) { // 不允许滑动
            return 0;
        }
        return touchPostion;
    }

    /**
     * Caches the current translation in matrixValues and applies one post-translation that moves
     * each axis back into the range computed by getFixTrans. Callers run it after changing the
     * matrix so later code can assume the image is in bounds.
     */
    public void fixTrans() { // 图片移动时作的优化
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        //移动图片是否超出显示范围
        float fixTransX = getFixTrans(transX, viewWidth, origWidth * saveScale);
        float fixTransY = getFixTrans(transY, viewHeight, origHeight * saveScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * 平移超出允许范围时返回将其移回范围内所需的修正值，否则返回0
     *
     * 1，图片缩放后的宽或高小于等于控件时，平移量应在0到控件与图片之差之间
     * 2，图片缩放后的宽或高大于控件时，平移量应在控件与图片之差到0之间
     */
    public float getFixTrans(float trans, float viewSize, float contentSize) {
        // Example: trans 50 with content 1620 in view 1080 gives the range [-540, 0] and returns
        // -50, snapping the left edge back to 0. Trans 555 with content 810 in view 1920 lies
        // within [0, 1110] and returns 0.
        float minTrans, maxTrans;

        if (contentSize <= viewSize) { //图片小于等于控件时
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {   //图片大于控件时
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)    //移动图片是否超出显示范围
            return -trans + minTrans;

        if (trans > maxTrans)   //移动图片是否超出显示范围
            return -trans + maxTrans;

        return 0;
    }

    /**
     * Set only by the two-argument constructor and read by the gesture callbacks and
     * afterOnTouchEvent.
     */
    private boolean isLongClickOnly = false;
    /**
     * Only the upper clamp in onScale reads maxScale; the fixed 1.5 of double tap does not.
     */
    public void setMaxZoom(float x) {
        maxScale = x;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the accumulated zoom to [minScale, maxScale] and recomputes the step factor
            // so the matrix lands exactly on the limit. Example: saveScale 2.8 and factor 1.2 give
            // 3.36, which is clamped to 3 with factor 3/2.8 ≈ 1.071.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= mScaleFactor;   //saveScale为该view的缩放值
            if (saveScale > maxScale) {  //限制在最大缩放值内
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // While either displayed dimension still fits the view, scaling is about the view
            // center so the image stays centered. Once both overflow, scaling follows the fingers'
            // focus point.
            if (origWidth * saveScale <= viewWidth
                    || origHeight * saveScale <= viewHeight)
                //如果当前图片完全显示，则以初始显示位置中心为基准进行缩放
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2,
                        viewHeight / 2);
            else    //按双指中心缩放
                matrix.postScale(mScaleFactor, mScaleFactor,
                        detector.getFocusX(), detector.getFocusY());  //按双指中心缩放
            fixTrans();
            return true;
        }
    }

    public boolean isZOOMMode() {
        // Derived from saveScale alone, not from mode, so it stays true after a pinch ends until
        // the zoom is back at exactly 1.
        return saveScale != 1.0f;
    }

    /**
     * 判断本控件是否需要拦截消息
     *
     * */
    public boolean interceptTouchFlag;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns interceptTouchFlag as it is. Nothing in this class assigns it, so it stays false
        // unless outside code sets it.
        return interceptTouchFlag;
    }
}
