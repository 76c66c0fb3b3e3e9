/*
 * Estimates how much of a page's visible area has rendered, as a fraction from 0 to 1, by walking
 * the view tree recursively from container in drawCalculate. Leaves count as drawn when they have
 * content: a bitmap-like drawable, text, an EditText, or any other leaf view. Lists and web views
 * are judged by adapter size or load progress, and groups pass the ViewInfo records of their drawn
 * children to LineTreeCalculator. A loading layout found during the walk is reported to the shared
 * AliLoadTimeCalculate, and calculate runs one pass, then releases records and resets per-pass
 * state.
 */
package com.taobao.monitor.impl.data;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoNetView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.data.calculator.LineTreeCalculator;
import com.taobao.monitor.impl.data.calculator.ViewInfo;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 页面白屏耗时
 */
public class AliCanvasCalculator implements ICalculator {

    private static final String TAG = "DrawCalculator2";
    private static final String HOMETAG = "HomeApmMonitor";
    public static final float TARGET_PERCENT = 0.8f;

    private final View container;
    private final View rootView;
    /**
     * 本轮计算中已统计过的drawable
     */
    private HashSet<Drawable> drawableCache = new HashSet<>();

    /**
     * Set from the last EditText visited in a pass; when true, calculate reports the page as fully
     * drawn whatever fraction was computed.
     */
    private boolean editFocus = false;

    private AliLoadTimeCalculate loadTimeCalculate;

    static {
        ReportUtil.addClassCallTime(718092026);
        ReportUtil.addClassCallTime(-1043201779);
    }

    public AliCanvasCalculator(View container, View rootView, AliLoadTimeCalculate aliLoadTimeCalculate) {
        this.container = container;
        this.rootView = rootView;
        this.loadTimeCalculate = aliLoadTimeCalculate;
    }

    /**
     * Returns the drawn fraction of view: 0 or 1 for leaves and special cases, and
     * LineTreeCalculator's value or 1 for ordinary groups. viewInfoList is an output list that
     * receives ViewInfo records for descendants counted as drawn; the caller owns them and must
     * recycle them. The checks run in order, so a short view returns 1 before its visibility is
     * checked.
     */
    private float drawCalculate(View view, List<ViewInfo> viewInfoList, View root) {

        // splash不计算
        if ("SplashFragment".equals(view.getClass().getSimpleName())) {
            return 0;
        }

        // 不在可视区域，返回
        if (!ViewUtils.isInVisibleArea(view, root)) {
            return 0;
        }
        // 高度小于1/20一般是不是主内容
        else if (view.getHeight() < ViewUtils.screenHeight / 20) {
            // With screenHeight 2000 the cut is 100 px, so a 90 px bar returns 1 without its
            // children or content being examined.
            return 1;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // ViewStub不算
        if (view instanceof ViewStub) {
            return 0;
        }
        // LoadingLayout是主内容未出来的标志
        if (view instanceof Loading1688Layout) {
            Loading1688Layout loadingLayout = (Loading1688Layout) view;
            // The loading subtree is not walked and scores 0.
            loadTimeCalculate.setLoading(true);
            // 直接返回
            return 0;
        }
        // NoDataView和NoNetView视为已渲染
        else if (view instanceof AlibabaNoNetView || view instanceof AlibabaNoDataView) {
            loadTimeCalculate.setLoading(false);
            return 1;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            // 容器类
            if (viewGroup instanceof AbsListView || viewGroup instanceof RecyclerView || viewGroup instanceof ViewPager) {
                // listview/gridview的adapter为空时
                if (viewGroup instanceof AbsListView) {
                    // A missing or empty adapter means the list has no content yet; a ViewPager
                    // gets no adapter check and falls through to the child walk like a plain
                    // group.
                    Adapter adapter = ((AbsListView) viewGroup).getAdapter();
                    if (adapter == null || adapter.getCount() == 0) {
                        Logger.i(TAG, "adapter zero", view.getClass().getSimpleName());
                        return 0;
                    }
                } else if (viewGroup instanceof RecyclerView) {
                    RecyclerView.Adapter adapter = ((RecyclerView) viewGroup).getAdapter();
                    if (adapter == null || adapter.getItemCount() == 0) {
                        Logger.i(TAG, "adapter zero", view.getClass().getSimpleName());
                        return 0;
                    }
                }
            } else if (viewGroup instanceof WebView) {
                // A WebView counts as drawn only at progress 100; partial progress gives 0 rather
                // than a fraction, and its children are not walked.
                DefaultWebView defaultWebView = DefaultWebView.INSTANCE;
                if (defaultWebView.webViewProgress((WebView) viewGroup) == 100) {
                    Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                    homeLogView(view);
                    return 1;
                } else {
                    return 0;
                }
            } else if (WebViewProxy.INSTANCE.isWebView(viewGroup)) {
                // Reached only for groups that are not WebView subclasses but that the proxy
                // recognises as web views; the same all-or-nothing progress rule applies.
                WebViewProxy proxy = WebViewProxy.INSTANCE;
                if (proxy.webViewProgress(viewGroup) == 100) {
                    Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                    homeLogView(view);
                    return 1;
                } else {
                    return 0;
                }
            }

            // zeroCount counts the children actually walked, and visibleViewCount counts those
            // scoring above TARGET_PERCENT; both feed the small-row rule below.
            int zeroCount = 0;
            int visibleViewCount = 0;
            View[] viewArray = ViewUtils.getChildren(viewGroup);
            if (null == viewArray) {
                return 0;
            }

            for (View childView : viewArray) {
                // The child array may end in null slots, so the walk stops at the first null.
                if (null == childView) {
                    break;
                }
                zeroCount++;
                List<ViewInfo> childViewInfoList = new ArrayList<>();
                float result = drawCalculate(childView, childViewInfoList, root);
                // A child above the threshold is recorded by a single ViewInfo for itself, and its
                // descendants' records are recycled, so a drawn subtree enters the parent's list
                // once; otherwise the descendants' records pass up unchanged.
                if (result > TARGET_PERCENT) {
                    ViewInfo viewInfo = ViewInfo.obtain(childView, root);
                    visibleViewCount++;
                    viewInfoList.add(viewInfo);
                    for (ViewInfo each : childViewInfoList) {
                        each.recycle();
                    }
                } else {
                    viewInfoList.addAll(childViewInfoList);
                }
            }
            //先处理小size的相同子view层级结构ITEM
            if (view.getHeight() < ViewUtils.screenHeight / 8
                    && (viewGroup instanceof LinearLayout || viewGroup instanceof RelativeLayout)) {
                // With screenHeight 2000 this applies below 250 px: a LinearLayout row whose 3
                // children all score above 0.8 returns 1. A group with no children is excluded by
                // zeroCount != 0.
                if (zeroCount == visibleViewCount && zeroCount != 0) {
                    Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                    homeLogView(view);
                    return 1;
                }
            }
            //处理包含额外子view占比Item
            float percent = new LineTreeCalculator(DeviceUtils.dip2px(30)).calculate(viewGroup, viewInfoList, root);
            if (percent > TARGET_PERCENT) {
                Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                homeLogView(view);
                return 1;
            }
            return percent;
        } else {
            // ImageView根据drawable是否有效来判断
            if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                // DrawableWrapper exists only from API 23, hence the version check; unwrapping
                // lets the inner drawable's type decide both validity and caching.
                if (Build.VERSION.SDK_INT >= 23 && drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
                if (isValidDrawable(drawable) && !drawableCache.contains(drawable)) {
                    drawableCache.add(drawable);
                    Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                    homeLogView(view);
                } else {
                    // Falls back to the background when the image drawable is invalid or was
                    // already counted; if neither qualifies, the image scores 0.
                    Drawable drawable0 = view.getBackground();
                    if (Build.VERSION.SDK_INT >= 23 && drawable0 instanceof DrawableWrapper) {
                        drawable0 = ((DrawableWrapper) drawable0).getDrawable();
                    }
                    if (isValidDrawable(drawable0) && !drawableCache.contains(drawable0)) {
                        drawableCache.add(drawable0);
                        Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                        homeLogView(view);
                    } else {
                        return 0;
                    }
                }
            } else if (view instanceof TextView) {
                // TextView根据是否有文字来判断
                if (view instanceof EditText) {
                    // An EditText counts as drawn even when empty, and its focusable flag
                    // overwrites editFocus, so the last one visited decides.
                    editFocus = view.isFocusable();
                    Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                    homeLogView(view);
                } else {
                    String content = ((TextView) view).getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return 0;
                    }
                    Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                    homeLogView(view);
                }
            } else {
                Logger.i(TAG, view.getClass().getSimpleName(), "renderFinish");
                homeLogView(view);
            }
            return 1;
        }
    }

    /**
     * Only bitmap, nine-patch, animation, shape and picture drawables count as content; null and
     * any other type, such as a ColorDrawable, give false.
     */
    private boolean isValidDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable || drawable instanceof NinePatchDrawable
                || drawable instanceof AnimationDrawable || drawable instanceof ShapeDrawable
                || drawable instanceof PictureDrawable) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public float calculate() {

        // Reset first, because drawCalculate only sets it when an EditText is found.
        editFocus = false;
        List<ViewInfo> viewInfoList = new ArrayList<>();
        float percent = drawCalculate(this.container, viewInfoList, this.rootView);
        for (ViewInfo viewInfo : viewInfoList) {
            viewInfo.recycle();
        }
        // Cleared so the next pass can count the same drawables again.
        drawableCache.clear();

        // Must follow the walk: setLoading(true) during it raises the status to 2, and this call
        // lowers it to 1. isLoading therefore stays true until a later pass finds no loading
        // layout.
        loadTimeCalculate.updateLoadingStatus();
        if (editFocus) {
            return 1;
        }
        return percent;
    }

    private void homeLogView(View view) {
    }

    class ViewRenderData {
        View view;
        long startTime;
        long endTime;
        long totalCost;
    }

    /**
     * 是否在可视区内
     */
    public static boolean isInVisibleArea(View view, View root) {

        // Position is summed relative to root. The view is visible when its box overlaps the
        // rectangle from 0,0 to ViewUtils.screenWidth by screenHeight and its height is positive.
        int[] viewLoc = getAbsLocationInWindow(view, root);

        // y轴超出可视区域判断
        int visibleTop = viewLoc[1];
        int visibleBottom = viewLoc[1] + view.getHeight();
        int compareToTop = visibleTop;
        int compareToBottom = visibleBottom;
        // x轴超出可视区域判断
        int visibleLeft = viewLoc[0];
        int visibleRight = viewLoc[0] + view.getWidth();

        // 在屏幕可视区域之内
        if (compareToTop < ViewUtils.screenHeight && compareToBottom > 0 && visibleRight > 0 && visibleLeft < ViewUtils.screenWidth) {
            // 必须保证高>0
            return compareToBottom - compareToTop > 0;
        }
        return false;
    }

    /**
     * Adds each view's getX and getY up the parent chain until root is reached, and the compound
     * assignment truncates each float to int. Example: a child at y 30 in a parent at y 100
     * directly under root gives y 130. If root is not an ancestor, the sum runs to the top of the
     * view tree.
     */
    public static int[] getAbsLocationInWindow(View view, View root) {
        int[] viewLoc = new int[]{0, 0};
        View viewHierarchy = view;
        while (viewHierarchy != root) {
            viewLoc[1] += viewHierarchy.getY();
            viewLoc[0] += viewHierarchy.getX();
            ViewParent parent = viewHierarchy.getParent();
            viewHierarchy = (parent instanceof View) ? (View) parent : null;
            if (viewHierarchy == null) {
                break;
            }
        }
        return viewLoc;
    }

}
