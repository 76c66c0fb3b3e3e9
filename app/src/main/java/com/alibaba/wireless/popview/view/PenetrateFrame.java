/*
 * Decides per touch whether this frame takes the event or leaves it to its children, by reading
 * the alpha of the pixel under the finger from the frame's own drawing cache. dispatchDraw marks
 * the cache stale after each draw, and ACTION_DOWN rebuilds it, so later events of the same
 * gesture reuse the snapshot taken on DOWN. Optionally, touches that land on a TextureView or
 * SurfaceView anywhere in the window's view tree are let through. That list is held through weak
 * references and rescanned on each ACTION_DOWN.
 */
package com.alibaba.wireless.popview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.dlog.DLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 能够穿透显示的FrameLayout。同时可以在touch事件回调时根据touch区域截图的颜色值来决断事件丢弃｜消耗
 * 最小img alpha值默认为 255 * .8，
 */
public class PenetrateFrame extends FrameLayout {

    private static final String TAG = "PenetrateFrame";
    /**
     * Compared against 255 minus the pixel alpha; the end values 0 and 255 skip the pixel check in
     * onInterceptTouchEvent.
     */
    private static final int DEFAULT_PENETRATE_ALPHA = 204;// 非透明区域允许的最大alpha值

    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;
    private boolean mBitmapCacheUpdated;
    /**
     * When false, every ACTION_DOWN rebuilds the cache; when true, a rebuild happens only if a
     * draw occurred since the last one.
     */
    private boolean mUseCacheMark = false;   // 在需要优化性能时，cachemark优化有效 Webview draw的过程中上层view树不发生变化

    //--- 首次 touch ACTION_DOWN 去查找 需要处理的 TextureView；后续根据是否为 ACTION_DOWN 事件重新查找
    private boolean mFindTextureSurfaceViewRectWhenTouch = false;
    private List<WeakReference<View>> mFoundTextureSurfaceViews = new ArrayList<>();

    public PenetrateFrame(Context context) {
        super(context);
        initialize(context);
    }

    public PenetrateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PenetrateFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // No LayoutTransition, so adding or removing children is not animated.
        setLayoutTransition(null);
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * 设置最大alpha值。
     *
     * @param penetrateAlpha 最大alpha值
     */
    public final void setPenetrateAlpha(int penetrateAlpha) {
        // Clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
        if (penetrateAlpha > 255) {
            penetrateAlpha = 255;
        } else if (penetrateAlpha < 0) {
            penetrateAlpha = 0;
        }
        this.mPenetrateAlpha = penetrateAlpha;

        DLog.i(TAG, "", "setPenetrateAlpha.penetrateAlpha " + mPenetrateAlpha, "");
    }

    /**
     * 获取最大alpha值。最大alpha值大于该值的区域将被认为不可穿透区域。
     */
    public final int getPenetrateAlpha() {
        return this.mPenetrateAlpha;
    }


    /**
     * 当发现有TextureView被叠放于PenetrateFrame之上时，通过该接口允许PenetrateFrame动态穿透触摸事件给TextureView.
     */
    public void setFindTextureSurfaceViewRectWhenTouch(boolean isNeedFindTextureView) {
        this.mFindTextureSurfaceViewRectWhenTouch = isNeedFindTextureView;
    }


    /**
     * 透明度判断穿透机制
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            int penetrateAlpha = mPenetrateAlpha;
            //最大alpha值大于该值的区域将被认为不可穿透区域
            if (255 == penetrateAlpha) {//全透明，不拦截
                return false;
            }

            if (0 == penetrateAlpha) {//全不透明 拦截
                return true;
            }

            //1. 获取该触摸点位置
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            //2. 触摸点（X,Y）不在有效的边界上
            if (x < 0 || y < 0) {
                return true;
            }

            //3. 等同于 dispatchDraw 重绘整个视图树一遍。实时性、重印成本
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                updateBitmapCacheIfNeed();
            }

            // A coordinate equal to the bitmap width or height passes the check below but makes
            // getPixel throw, which the catch also turns into interception.
            Bitmap bitmap = getSnapshot();
            if (x > bitmap.getWidth() || y > bitmap.getHeight()) {
                return true;
            }

            //5. 查检触摸点整个视图树的像素颜色和透明度
            int alpha = 255 - Color.alpha(bitmap.getPixel(x, y));
            //a. 像素颜色透明度 低于mPenetrateAlpha值（透明度要求）。拦截事件
            if (alpha > mPenetrateAlpha) {
                if (mFindTextureSurfaceViewRectWhenTouch) {
                    //b. 判断touch acting on the area on TextureSurfaceViews
                    return determineTouchActingOnTextureSurfaceViews(ev);
                } else {
                    return true;
                }
            } else {//转发事件
                return false;
            }
        } catch (Throwable t) {
            DLog.e(TAG, "", "Exception " + t.getLocalizedMessage(), "");
            // Any failure, such as a missing snapshot, ends in interception.
            return true;
        }
    }

    private void updateBitmapCacheIfNeed() {
        if (!mUseCacheMark || mBitmapCacheUpdated) {
            destroyDrawingCache();
            // The flag is reset after building, so the draw done while building the cache does not
            // leave it marked stale again.
            buildDrawingCache();
            mBitmapCacheUpdated = false;
        }
    }

    public void setUseCacheMark(boolean use) {
        mUseCacheMark = use;
    }

    protected Bitmap getSnapshot() {
        return getDrawingCache();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Set only after a draw that did not throw; updateBitmapCacheIfNeed reads it to know
            // the cached snapshot is out of date.
            mBitmapCacheUpdated = true;
        } catch (Throwable t) {
            DLog.e(TAG, "", "Exception " + t.getLocalizedMessage(), "");
        }
    }

    private boolean determineTouchActingOnTextureSurfaceViews(MotionEvent event) {
        try {
            //每次 touch ACTION_DOWN 或者 当前 mFoundTextureSurfaceViews为空，都进行view树的扫描
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || mFoundTextureSurfaceViews == null
                    || mFoundTextureSurfaceViews.isEmpty()) {
                // Events that follow a DOWN reuse the list found on that DOWN, unless that list
                // came back empty.
                mFoundTextureSurfaceViews = findTextureAndSurfaceView(this);//this 本身是ViewGroup
            }
            if (!mFoundTextureSurfaceViews.isEmpty()) {
                Rect rect;
                for (WeakReference<View> ref : mFoundTextureSurfaceViews) {
                    rect = new Rect();
                    if (ref.get() != null) {
                        ref.get().getGlobalVisibleRect(rect);
                        // Compares raw screen coordinates with each view's global visible rect.
                        // Views already garbage-collected are skipped, and the first hit lets the
                        // event through by returning false.
                        if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            return false;
                        }
                    }
                }
            }
            // No live TextureView or SurfaceView lies under the touch, so the frame keeps the
            // event.
            return true;
        } catch (Throwable t) {
            DLog.e(TAG, "", "Exception " + t.getLocalizedMessage(), "");
        }
        return true;
    }

    private List<WeakReference<View>> findTextureAndSurfaceView(View selectRootParent) {
        try {
            if (selectRootParent == null) return new ArrayList<>();

            View parent = selectRootParent;
            //找到视图树的顶部
            while (parent.getParent() instanceof View) {
                parent = (View) parent.getParent();
            }

            ArrayList<WeakReference<View>> foundTextureList = new ArrayList<>();
            internalSelectTextureViewAndSurfaceView(parent, foundTextureList);

            return foundTextureList;
        } catch (Throwable t) {
            DLog.e(TAG, "", "Exception " + t.getLocalizedMessage(), "");
        }
        return new ArrayList<>();
    }

    //递归的形式 对整个视图树进行遍历
    private void internalSelectTextureViewAndSurfaceView(View child, List<WeakReference<View>> outViews) {
        try {
            if (outViews == null) {
                outViews = new ArrayList<>();//outViews——最后获取的View列表
            }
            // Matching views are recorded without descending into them; other ViewGroups are
            // walked depth-first in child order.
            if (child instanceof TextureView || child instanceof SurfaceView) {
                outViews.add(new WeakReference<>(child));
            } else if (child instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) child;
                int childCount = parent.getChildCount();//遍历所有子View
                for (int i = 0; i < childCount; i++) {
                    internalSelectTextureViewAndSurfaceView(parent.getChildAt(i), outViews);
                }
            }
        } catch (Throwable t) {
            DLog.e(TAG, "", "Exception " + t.getLocalizedMessage(), "");
        }
    }
}
