/*
 * Flies a snapshot of a source view or bitmap along a quadratic Bézier curve to a target view or
 * rectangle, over the current window. Callers get an instance from create, chain the
 * from/to/control/duration/interpolator/evaluator/listener setters, then call startAnimation. That
 * method resolves both ends into window rectangles and sizes through Source.evalValue, finds or
 * adds a full-screen AnimationContainer with id anim_container, puts an ImageView of the source
 * bitmap in it, and animates the container's "state" property between two PathState keyframes. The
 * container is found by id, so later calls on the same window reuse it, and its tag holds the
 * animator currently running in it.
 */
package com.alibaba.wireless.detail.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.anim.path.LineAction;
import com.alibaba.wireless.detail.anim.path.PathEvaluator;
import com.alibaba.wireless.detail.anim.path.PathState;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.anim.view.AnimationContainer;

import java.util.ArrayList;
import java.util.List;

public class PathAnimManager {
    /**
     * One end of the path. For TYPE_VIEW the bitmap, rectangle and any size left at zero are only
     * filled in by evalValue, so the getters are meaningful only after that call.
     */
    public static class Source{
        public static final int TYPE_NONE = 0;

        public static final int TYPE_IMG = 1;

        public static final int TYPE_VIEW = 2;

        public static final int TYPE_POINT = 3;

        private Bitmap mBitmap;
        private RectF mPoint;

        private View mView;
        private int mType;

        private int mWidth;
        private int mHeight;

        /**
         * Fraction of the view's on-window width to keep, set only by the percent constructor;
         * used only when no explicit width was given.
         */
        private float mWidthPercent;

        public Source(int type, View v){
            this(type, v, 0, 0);
        }

        public Source(int type, View v, int width, int height){
            mType = type;
            mView = v;
            mWidth = width;
            mHeight = height;
        }
        public Source(int type, View v, float widthPercent, float heightPercent){
            mType = type;
            mView = v;
            mWidthPercent = widthPercent;
            mHeightPercent = heightPercent;
        }
        private float mHeightPercent;

        public Source(int type, Bitmap bitmap, RectF point){
            mType = type;
            mBitmap = bitmap;
            mPoint = point;
        }

        public Source(int type, RectF point){
            mType = type;
            mPoint = point;
        }

        public int getType(){return mType;}
        public View getView(){return mView;}
        public Bitmap getBitmap(){return mBitmap;}
        public RectF getPoint(){return mPoint;}
        public int getWidth(){return mWidth;}
        public int getHeight(){return mHeight;}
        /**
         * Resolves bitmap, rectangle and size for the type. For a view with a width percent, the
         * rectangle shrinks about its centre: w=200 and 0.5 give mWidth=100, left moves right by
         * 0.25*200=50, and right becomes left+100. With an explicit width the rectangle is left at
         * the view's full bounds.
         */
        public void evalValue(Activity activity){
            if(mType == TYPE_VIEW){
                mBitmap = UIUtil.getViewScreenshot(mView);
                mPoint = UIUtil.getViewPositionOnWindow(activity, mView);
                if(mWidth <= 0){
                    if(mWidthPercent > 0){
                        float w = mPoint.right - mPoint.left;
                        mWidth = (int) (w * mWidthPercent);
                        mPoint.left += (1 - mWidthPercent) * w / 2;
                        mPoint.right = mPoint.left + mWidth;
                    }else {
                        // No size and no percent: fall back to the view's last measured width.
                        mWidth = mView.getMeasuredWidth();
                    }
                }
                if(mHeight <= 0){
                    if(mHeightPercent > 0){
                        float h = mPoint.bottom - mPoint.top;
                        mHeight = (int) (h * mHeightPercent);
                        mPoint.top += (1 - mHeightPercent) * h / 2;
                        mPoint.bottom = mPoint.top + mHeight;
                    }else {
                        mHeight = mView.getMeasuredHeight();
                    }

                }
            }else if(mType == TYPE_IMG){
                // An image source with no explicit size takes the bitmap's own pixel size.
                if(mWidth <= 0){
                    mWidth = mBitmap.getWidth();
                }
                if(mHeight <= 0){
                    mHeight = mBitmap.getHeight();
                }
            }else if(mType == TYPE_POINT){
                // A bare rectangle always takes its size from its bounds, truncated to int,
                // ignoring any width set earlier.
                mWidth = (int) (mPoint.right - mPoint.left);
                mHeight = (int) (mPoint.bottom - mPoint.top);
            }
        }
    }

    private Window mWindow;
    private Activity mActivity;
    private Source mSource;
    /**
     * Control point of the curve; when null, startAnimation fills it with the midpoint of the two
     * top-left corners.
     */
    private PointF mControl;
    private float mControlDx;
    private float mControlDy;
    private Source mTarget;
    private long mDuration;
    private TimeInterpolator mInterpolator;
    private AnimEvaluator mEvaluator;
    private Animator.AnimatorListener mListener;

    private PathAnimManager(Activity a){
        mActivity = a;
    }

    /**
     * Child activities use their parent's window, so view ids and the container are looked up in
     * the window actually on screen; the result is cached after the first call.
     */
    private Window getWindow(){
        if(mWindow == null){
            if(mActivity.isChild()){
                mWindow = mActivity.getParent().getWindow();
            }else{
                mWindow = mActivity.getWindow();
            }
        }
        return mWindow;
    }

    public PathAnimManager from(View view){
        from(view, 0 , 0);
        return this;
    }

    public PathAnimManager from(View view, int width, int height){
        setSource(new Source(Source.TYPE_VIEW, view, width,height));
        return this;
    }

    public PathAnimManager from(View view, float widthPercent, float heightPercent){
        setSource(new Source(Source.TYPE_VIEW, view, widthPercent, heightPercent));
        return this;
    }

    private void setSource(Source source){
        mSource = source;
    }

    private void setTarget(Source source){
        mTarget = source;
    }

    /**
     * Passing percents of 1f keeps the full rectangle: w*1 gives the same width and left moves by
     * 0, so size comes from the window rectangle rather than the measured width.
     */
    public PathAnimManager from(int viewId){
        return from(getWindow().findViewById(viewId), 1f, 1f);
    }

    public PathAnimManager from(int viewId, float widthPercent, float heightPercent){
        return from(getWindow().findViewById(viewId), widthPercent, heightPercent);
    }

    public PathAnimManager from(Bitmap bitmap, RectF point){
        setSource(new Source(Source.TYPE_IMG, bitmap, point));
        return this;
    }

    public PathAnimManager control(PointF p){
        mControl = p;
        return this;
    }

    public PathAnimManager controlDelta(float dx, float dy){
        mControlDx = dx;
        mControlDy = dy;
        return this;
    }

    public PathAnimManager to(int viewId){
        return to(viewId, 1f, 1f);
    }

    public PathAnimManager to(int viewId, float widthPercent, float heightPercent){
        return to(getWindow().findViewById(viewId), widthPercent, heightPercent);
    }

    public PathAnimManager to(View view){
        return to(view, 0, 0);
    }

    public PathAnimManager to(View view, int width, int height){
        setTarget(new Source(Source.TYPE_VIEW, view, width, height));
        return this;
    }

    public PathAnimManager to(View view, float widthPercent, float heightPercent){
        setTarget(new Source(Source.TYPE_VIEW, view, widthPercent, heightPercent));
        return this;
    }

    /**
     * A rectangle target has no bitmap; only its position and size are used for the end keyframe.
     */
    public PathAnimManager to( RectF point){
        setTarget(new Source(Source.TYPE_POINT, point));
        return this;
    }
    public PathAnimManager duration(long duration){
        mDuration = duration;
        return this;
    }

    public PathAnimManager interpolator(TimeInterpolator inter){
        mInterpolator = inter;
        return this;
    }

    public PathAnimManager evaluator(AnimEvaluator evaluator){
        mEvaluator = evaluator;
        return this;
    }

    public PathAnimManager listener(Animator.AnimatorListener listener){
        mListener = listener;
        return this;
    }

    /**
     * Returns null when no container has been added to this window yet.
     */
    private AnimationContainer findContainerIfExists(){
        return (AnimationContainer) getWindow().findViewById(R.id.anim_container);
    }

    /**
     * The container starts invisible and fills the content area on top of existing content. If
     * adding it throws, the exception is printed and the detached container is still returned.
     */
    private AnimationContainer addAnimationContainer() {

        AnimationContainer container = new AnimationContainer(mActivity);
        container.setId(R.id.anim_container);
        container.setVisibility(View.INVISIBLE);

        try {
            mActivity.addContentView(container, getLayoutParams());
        }catch (Exception e){
            e.printStackTrace();
        }

        return container;
    }

    private ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Does nothing if either end fails checkParam. Both ends must be resolved before the container
     * is set up, because the ImageView is sized from the source width and height and the keyframes
     * read both rectangles.
     */
    public void startAnimation(){
        if(!checkParam(mSource)){
            return;
        }
        if(!checkParam(mTarget)){
            return;
        }
        mSource.evalValue(mActivity);
        mTarget.evalValue(mActivity);
        AnimationContainer container = findContainerIfExists();
        if(container == null){
            container = addAnimationContainer();
        }
        final AnimationContainer fcontainer = container;

        fcontainer.setVisibility(View.VISIBLE);
        fcontainer.setAnimView(generateAnimViewIfNeeded(container, mSource));

        if(mControl == null){
            mControl = middlePoint(mSource.getPoint(), mTarget.getPoint());
        }
        // The delta is added to mControl in place, whether it was supplied by control or computed
        // just above.
        mControl.x += mControlDx;
        mControl.y += mControlDy;
        // Two keyframes: the start at the source's top-left corner with the source size, and a
        // quadratic curve through the control point to the target's top-left corner with the
        // target size.
        List<PathState> pathStateList = new ArrayList<>(2);
        pathStateList.add(new PathState(LineAction.moveTo(mSource.getPoint().left, mSource.getPoint().top), mSource.getWidth(),
         mSource.getHeight()));
        pathStateList.add(new PathState(LineAction.secondBesselCurveTo(mControl.x, mControl.y, mTarget.getPoint().left, mTarget.getPoint().top), mTarget.getWidth(),
           mTarget.getHeight()));
        if(mEvaluator == null){
            mEvaluator = new PathEvaluator();
        }
        if(mInterpolator == null){
            mInterpolator = new DecelerateInterpolator();
        }
        // ObjectAnimator sets the "state" property on the container each frame, with values
        // produced by the evaluator between the two PathState keyframes.
        ObjectAnimator animator = ObjectAnimator.ofObject(container, "state", mEvaluator,
                pathStateList.toArray());
        animator.setInterpolator(mInterpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set again here because cancelling a previous animation on the same
                // container hides it.
                fcontainer.setVisibility(View.VISIBLE);
                if(mListener != null){
                    mListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the container and clearing its tag on end or cancel lets the next call
                // see no running animator.
                fcontainer.setVisibility(View.INVISIBLE);
                fcontainer.setTag(null);

                if(mListener != null){
                    mListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                fcontainer.setVisibility(View.INVISIBLE);
                fcontainer.setTag(null);

                if(mListener != null){
                    mListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(mListener != null){
                    mListener.onAnimationRepeat(animation);
                }
            }
        });

        // Zero or negative durations fall back to 300 ms.
        animator.setDuration(mDuration > 0 ? mDuration : 300);
        // cancel an animation still running in the shared container
        Object tag = container.getTag();
        // Cancelling runs the old animator's onAnimationCancel, which clears the tag and hides the
        // container. It must happen before setTag below, or that listener would wipe the new
        // animator from the tag.
        if(tag != null && tag instanceof ObjectAnimator){
            ((ObjectAnimator) tag).cancel();
        }
        container.setTag(animator);
        animator.start();
    }

    /**
     * Midpoint of the two top-left corners, not the centres: (0,0) and (100,200) give (50,100).
     */
    private PointF middlePoint(RectF p1, RectF p2){
        PointF p = new PointF();
        p.x = (p1.left + p2.left)/2;
        p.y = (p1.top + p2.top)/2;

        return p;
    }
    /**
     * Centre of one rectangle: (0,0,100,50) gives (50,25).
     */
    private PointF middleRect(RectF rect){
        PointF p = new PointF();
        p.x = (rect.left + rect.right)/2;
        p.y = (rect.top + rect.bottom)/2;

        return p;
    }

    /**
     * Reuses the container's ImageView only when it is the sole child; otherwise another ImageView
     * is added alongside any existing children. In both cases the bitmap and layout size are
     * replaced with the source's values.
     */
    private View generateAnimViewIfNeeded(AnimationContainer container, Source source) {
        ImageView imgView;
        if(container.getChildCount() == 1 && container.getChildAt(0) instanceof ImageView){
            imgView = (ImageView) container.getChildAt(0);

        }else {
            imgView = new ImageView(mActivity);
            container.addView(imgView);
        }

        imgView.setImageBitmap(source.getBitmap());
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(source.getWidth(), source.getHeight());
        }else{
            params.width = source.getWidth();
            params.height = source.getHeight();
        }
        imgView.setLayoutParams(params);
        return imgView;
    }

    /**
     * A view source needs only its view, since evalValue derives the bitmap and rectangle later.
     * An image needs both bitmap and rectangle, a rectangle end needs its rectangle, and TYPE_NONE
     * or any unknown type is rejected.
     */
    private boolean checkParam(Source source) {
        if(source == null){
            return false;
        }
        if(source.getType() == Source.TYPE_NONE){
            return false;
        }
        if(source.getType() == Source.TYPE_IMG){
            if(source.getBitmap() == null || source.getPoint() == null){
                return false;
            }
        }else if(source.getType() == Source.TYPE_VIEW){
            if(source.getView() == null){
                return false;
            }
        }else if(source.getType() == Source.TYPE_POINT){
            if(source.getPoint() == null){
                return false;
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * Each call returns a fresh builder with no source, target or options set.
     */
    public static PathAnimManager create(Activity a){
        return new PathAnimManager(a);
    }
}
