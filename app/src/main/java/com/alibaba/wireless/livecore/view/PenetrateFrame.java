/*
 * Sits over live content and decides for each touch whether to keep it from its children, by
 * reading the alpha of its own drawing cache at the touch point. onInterceptTouchEvent drives
 * everything: on ACTION_DOWN it may rebuild the cache through updateBitmapCacheIfNeed, then reads
 * the pixel from getSnapshot. For a transparent enough pixel it intercepts, unless the optional
 * TextureView/SurfaceView scan finds a video surface under the finger. dispatchDraw and
 * non-intercepted touches set mBitmapCacheUpdated. The next ACTION_DOWN consumes that flag to
 * rebuild the cache, so the snapshot follows what was last drawn.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.livecore.bean.EnterWPDataCenter;
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent;
import com.alibaba.wireless.livecore.mro.MROVideoStatusEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播铺满屏幕的穿透布局，根据绘制缓存的透明度决定是否拦截手势
 */
public class PenetrateFrame extends FrameLayout {


    /**
     * 穿透的默认alpha值
     */
    private static final int DEFAULT_PENETRATE_ALPHA = 204;
    /**
     * 穿透的alpha阈值
     */
    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;

    /**
     * 是否使用获取缓存进行alpha判定
     */
    private boolean mUseCacheMark = true;
    /**
     * 缓存是否被更新
     */
    private boolean mBitmapCacheUpdated;

    /**
     * 点按穿透
     */
    private boolean enableTapTransmission = false;

    /**
     * Chooses which event class dispatchTabEventAction posts a tap through: VideoStatusEvent when
     * true, MROVideoStatusEvent when false.
     */
    private boolean isTab2TapEvent = true;

    /**
     * 判断是否在本view里查询TextureView或SurfaceView Rect再决定点击事件本view是否下发
     */
    private boolean mFindTextureSurfaceViewRectWhenTouch = false;
    /**
     * Weak references to TextureView and SurfaceView instances found anywhere in the window
     * hierarchy, refilled on each ACTION_DOWN or when the list is empty, so detached surfaces are
     * not kept alive by this frame.
     */
    private List<WeakReference<View>> mFoundTextureSurfaceViews = new ArrayList<WeakReference<View>>();

    public PenetrateFrame(Context context) {
        super(context);
        initialize(context);
    }

    public PenetrateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PenetrateFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        //disable 布局动画
        setLayoutTransition(null);
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * 设置直播蒙层的穿透保护透明度
     *
     * @param penetrateAlpha
     */
    public final void setPenetrateAlpha(int penetrateAlpha) {
        // Values are clamped to 0..255, e.g. 300 becomes 255 so children receive every event, and
        // -5 becomes 0 so every event is intercepted.
        if (penetrateAlpha > 255) {
            penetrateAlpha = 255;
        } else if (penetrateAlpha < 0) {
            penetrateAlpha = 0;
        }
        mPenetrateAlpha = penetrateAlpha;
    }

    /**
     * 获取直播穿透阈值
     */
    public final int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    public void setFindTextureSurfaceViewRectWhenTouch(boolean enable) {
        mFindTextureSurfaceViewRectWhenTouch = enable;
    }

    public void setEnableTapTransmission(boolean enable) {
        enableTapTransmission = enable;
    }

    public void setTab2Event(boolean is) {
        isTab2TapEvent = is;
    }

    /**
     * Returning true keeps the gesture from the children and routes it to this frame's own
     * onTouchEvent, while false lets children handle it. Any exception, such as getPixel receiving
     * an out-of-range coordinate or a null snapshot, lands in the catch and intercepts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (255 == mPenetrateAlpha) {// 直播全透，不穿透
                return false;
            }
            if (0 == mPenetrateAlpha) {// 全穿透
                return true;
            }

            // 手势穿透关闭时不拦截
            if (!EnterWPDataCenter.getInstance().getEnableGesturePassThrough()) {
                return false;
            }

            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            int MIN = 0;

            // Negative coordinates cannot be looked up in the bitmap, so they are intercepted
            // outright.
            if (eventX < MIN || eventY < MIN) {
                return true;
            }
            // The cache is refreshed only at the start of a gesture, so MOVE and UP events of the
            // same gesture read the same snapshot.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateBitmapCacheIfNeed();
            }
            Bitmap drawingSnapshot = getSnapshot();

            if (eventX > drawingSnapshot.getWidth() || eventY > drawingSnapshot.getHeight()) {
                return true;
            }
            // alpha阈值根据布局情况响应点击，默认是屏幕上20%透明
            int currentAlpha = 255 - Color.alpha(drawingSnapshot.getPixel(eventX, eventY));
            if (currentAlpha > mPenetrateAlpha) {
                //如果产生拦截，支持点按穿透
                if (enableTapTransmission) {
                    // The tap post and cache rebuild run on every intercepted event, not only
                    // ACTION_DOWN, and the cache is rebuilt at once so the next lookup sees fresh
                    // pixels.
                    dispatchTabEventAction();
                    //点按穿透的的话需要重置下缓存
                    destroyDrawingCache();
                    buildDrawingCache();
                }
                // When enabled, a touch over a visible video surface is handed back to the
                // children even though the pixel was transparent.
                if (mFindTextureSurfaceViewRectWhenTouch) {
                    return determineTouchActingOnTextureSurfaceViews(event);
                }
                return true;
            }

            // Marks the cache stale so the next ACTION_DOWN rebuilds it, and keeps ancestors from
            // taking over a gesture that the children are now handling.
            mBitmapCacheUpdated = true;
            // 禁止父布局拦截
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        } catch (Throwable ex) {
            /* 从缓存图中截图异常查看：
             * java.lang.IllegalArgumentException: x must be <= bitmap.width()x: 179,y: 441,bitmap.width: 179,bitmap.height: 441
             *   at android.graphics.Bitmap.checkPixelAccess(Bitmap.java:1671)
             *   at android.graphics.Bitmap.getPixel(Bitmap.java:1043)
             */
            // 兜底策略下传事件拦截处理
            return true;
        }
    }

    private void dispatchTabEventAction() {
        if (isTab2TapEvent) {
            VideoStatusEvent.postTapEventStatus();
        } else {
            MROVideoStatusEvent.postTapEventStatus();
        }
    }

    /**
     * Rebuilds the cache only when cache marking is off or a draw or pass-through touch has set
     * mBitmapCacheUpdated; with marking on and nothing new drawn, the previous snapshot is reused.
     * Clearing the flag afterwards makes the next rebuild wait for another such event.
     */
    private void updateBitmapCacheIfNeed() {
        if (mUseCacheMark && !mBitmapCacheUpdated) {
            return;
        }
        // clear Old Cache
        destroyDrawingCache();

        // Build New Cache
        buildDrawingCache();

        // Update Mark
        mBitmapCacheUpdated = false;
    }

    public void setBitmapCacheUpdate(boolean update) {
        mBitmapCacheUpdated  = update;
    }

    public void setUseCacheMark(boolean use) {
        mUseCacheMark = use;
    }

    /**
     * Subclasses may return another bitmap; onInterceptTouchEvent indexes it with this view's
     * local touch coordinates and bounds-checks against its width and height.
     */
    protected Bitmap getSnapshot() {
        return getDrawingCache();
    }

    /**
     * Drawing cache is turned on and off again, then one snapshot is built, which getDrawingCache
     * can still return afterwards.
     */
    public void updateDrawingSnapShot() {
        destroyDrawingCache();
        setDrawingCacheEnabled(true);
        setDrawingCacheEnabled(false);
        buildDrawingCache();
    }

    /**
     * 可以通过重写此方法来监控界面绘制流程
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Setting the flag after each completed draw tells updateBitmapCacheIfNeed that the
        // snapshot is out of date. A draw that throws leaves the flag as it was.
        try {
            super.dispatchDraw(canvas);
            mBitmapCacheUpdated = true;
        } catch (Throwable throwable) {
            // 绘制异常时忽略
        }
    }

    /**
     * Returns false, letting children receive the event, as soon as the raw touch point lies
     * inside the global visible rect of any still-live TextureView or SurfaceView. Otherwise, or
     * on any exception, it returns true to intercept.
     */
    private boolean determineTouchActingOnTextureSurfaceViews(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN || mFoundTextureSurfaceViews == null
                    || mFoundTextureSurfaceViews.isEmpty()) {
                mFoundTextureSurfaceViews = findTextureAndSurfaceView(this);
            }

            if (!mFoundTextureSurfaceViews.isEmpty()) {
                Rect rectTemp = null;
                for (WeakReference<View> reference : mFoundTextureSurfaceViews) {
                    rectTemp = new Rect();
                    if (reference.get() != null) {
                        reference.get().getGlobalVisibleRect(rectTemp);
                        // This may because the touch event is for children of PenetrateFrame, so it will be intercepted due to of the transparency is
                        // lower than the threshold, so then TextureView or SurfaceView can not get the touch event from those children successfully.
                        if (rectTemp.contains((int) event.getRawX(), (int) event.getRawY())) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        return true;
    }

    private List<WeakReference<View>> findTextureAndSurfaceView(View view) {
        try {
            if (view == null) {
                return new ArrayList<WeakReference<View>>();
            }

            View root = view;
            // Climbs to the topmost view, so surfaces anywhere in the hierarchy are collected,
            // including siblings outside this frame.
            while (root != null && root.getParent() instanceof View) {
                root = (ViewGroup) root.getParent();
            }

            List<WeakReference<View>> rst = new ArrayList<WeakReference<View>>();
            internalSelectTextureViewAndSurfaceView(root, rst);
            return rst;
        } catch (Throwable ignore) {
            return new ArrayList<WeakReference<View>>();
        }
    }

    private void internalSelectTextureViewAndSurfaceView(View view, List<WeakReference<View>> list) {
        try {
            if (list == null) {
                list = new ArrayList<WeakReference<View>>();
            }
            // Descent stops at a surface view; only ViewGroup children are walked further.
            if (view instanceof TextureView || view instanceof SurfaceView) {
                list.add(new WeakReference<View>(view));
                return;
            }

            if (!(view instanceof ViewGroup)) {
                return;
            }

            ViewGroup viewgroup = (ViewGroup) view;

            int childcount = viewgroup.getChildCount();

            for (int i = 0; i < childcount; i++) {
                internalSelectTextureViewAndSurfaceView(viewgroup.getChildAt(i), list);
            }
        } catch (Throwable ignore) {
        }
    }
}
