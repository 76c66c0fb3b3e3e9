/*
 * Assembles a secondary page from a WeApp render result: modules are pulled out of the rendered
 * component tree and re-hosted around a pull-to-refresh container. layout() runs the passes in a
 * fixed order: sticky bars, footer, bottom bar, top bar, then locating a list and choosing the
 * refresh container. Two modes exist. If a WeBasicListView or WeBasicWaterfallView is found, the
 * rest of the page becomes its header. Otherwise the whole page sits in a ScrollView. Both modes
 * feed a single scroll value into onListScrollChanged, which drives the SecondaryCrossWarp that
 * places the sticky bars and the float-button callback.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.crossui.CrossUIActivity;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.library.widget.crossui.RenderResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.util.BasePageStartUpStatistics;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshWaterFallView;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.view.WeBasicListView;
import com.taobao.weapp.view.WeBasicWaterfallView;
import com.taobao.weapp.view.adapter.WeAppCellViewAdapter;
import com.taobao.weapp.view.controller.WeAppBasicViewController;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * Serves as both the list-header scroll observer and the ScrollView scroll callback. Either source
 * ends in onListScrollChanged, so the sticky bars react the same way in both page modes.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SecondaryCrossUIView extends CrossUIView<ListView> implements PullToRefreshBase.OnHeadScrollListener,
        PullToRefreshScrollView.ScrollEventCallbacks {
    /**
     * Stays true until rebuildAbsListView finds a list. While true, the page is rendered into a
     * PullToRefreshScrollView instead of a list-based refresh view.
     */
    private boolean mViewNotSupportScroll = true;// 页面框架是否支持滚动视图
    /**
     * Gates the one-time initial sticky-bar placement and the data request in doOnResume. It is
     * cleared after the first list layout, or at once for a ScrollView page.
     */
    private boolean mFirstRun = true;

    private View mRenderResultView;// 表格化渲染引擎框架模块对应的View
    private View mFooterView;// 表格化渲染引擎footer模块对应的View
    private RelativeLayout mViewContainer;// 页面的顶级布局容器
    private AbsListView mAbsListView;
    /**
     * Last scroll offset in pixels that was passed to onListScrollChanged. It is the fallback when
     * the list has no child to measure and the baseline that scrollToTop and PopListener compare
     * against.
     */
    private int mCurScrollY;
    private FloatBottomBtnListener floatBottomBtnListener;
    private TitleBarListener titleBarListener;
    /**
     * Holder for the module placed with place=bottom. It is non-null only after buildBottomBar,
     * and addBottomBarMargin then uses its measured height.
     */
    private LinearLayout mAlignBottomLayout;
    private View mNoMoreFooterView;
    private WeAppBasicViewController mWeAppBasicViewController;
    private View mPopBackView;
    private int mTitleBarHeight = 0;
    /**
     * Tracks every sticky bar of the current render. layout() replaces it on each render, so the
     * CrossInfo entries never carry over between renders.
     */
    private SecondaryCrossWarp crossWarp;
    /**
     * 列表数据是否到底了的监听函数
     */
    private WeAppBasicViewController.OnReachEndListener mOnReachEndListener = new WeAppBasicViewController.OnReachEndListener() {
        @Override
        public void onReachEnd() {
            addNoMoreFooterView();
        }

        @Override
        public void onDataArrive() {
            removeNoMoreFooterView();
        }
    };

    /**
     * 得到对应的view
     *
     * @param context
     * @param position
     */
    public SecondaryCrossUIView(Activity context, String position) {
        super(context, position);
    }

    public SecondaryCrossUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_secondary_crossui_layout;
    }

    /**
     * Creates a first SecondaryCrossWarp so that scroll callbacks arriving before the first
     * layout() have a target. It also inflates the pop-back overlay and the no-more footer once
     * for the view's lifetime.
     */
    @Override
    public void initHomeLayout() {
        mViewContainer = (RelativeLayout) findViewByID(R.id.secondary_page);

        crossWarp = new SecondaryCrossWarp();
        crossWarp.setTitleBarHeight(mTitleBarHeight);


        mPopBackView = LayoutInflater.from(mContext).inflate(R.layout.weapp_pop_back_layout, null);

        initNoMoreFooterView();
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    /**
     * 根据属性位置查找符合的组件索引
     *
     * @param rootComponent
     * @param key
     * @param value
     * @return
     */
    private int findComponentIndex(WeAppContainer rootComponent, String key, String value) {

        // Indices come from the component DO list. The DO list itself is never shortened here;
        // only the view children and rootComponent.subViews are. Callers therefore get indices in
        // original positions and must adjust them for removals already done.
        List<WeAppComponentDO> doList = rootComponent.getConfigurableViewDO().subViews;
        int foundIndex = -1;
        if (doList != null) {
            for (int index = 0; index < doList.size(); index++) {
                WeAppComponentDO cp = doList.get(index);
                // For key "replaceTopBar" the value argument is ignored, and the first module
                // whose boolean flag is true wins. For "place" the first exact string match wins.
                // Any other key, or no match at all, leaves the result at -1.
                if (cp.styleBinding.containsKey(key)) {
                    if (key.equals("replaceTopBar")) {
                        boolean replaceTopBar = cp.styleBinding.getBoolean("replaceTopBar");
                        //顶导
                        if (replaceTopBar) {
                            foundIndex = index;
                            break;
                        }
                    } else if (key.equals("place")) {
                        String keyValue = (String) cp.styleBinding.get(key);
                        if (keyValue.equals(value)) {
                            foundIndex = index;
                            break;
                        }
                    }
                }
            }
        }
        return foundIndex;
    }

    /**
     * 获取粘性条的条目数和对应的位置
     *
     * @param rootComponent
     * @param key
     * @param value         如 place - stickyTop
     */
    private void findStickyTopIndexs(WeAppContainer rootComponent, String key, String value) {
        List<WeAppComponentDO> doList = rootComponent.getConfigurableViewDO().subViews;
        if (doList != null) {
            for (int index = 0; index < doList.size(); index++) {
                WeAppComponentDO cp = doList.get(index);

                // Every module whose style value equals the value argument becomes a sticky entry,
                // in tree order. A missing value is treated as empty and skipped.
                String keyValue = (String) cp.styleBinding.get(key);

                if (!TextUtils.isEmpty(keyValue) && keyValue.equals(value)) {

                    SecondaryCrossWarp.CrossInfo crossInfo = new SecondaryCrossWarp.CrossInfo();
                    // The configured offset is halved with integer division before the
                    // dip-to-pixel conversion. For example, stickyOffset 90 becomes 45 dip, and
                    // stickyOffset 91 also becomes 45.
                    crossInfo.stickyOffset = DisplayUtil.dipToPixel(cp.styleBinding.getInt("stickyOffset") / 2);
                    // Taking the count before addCrossItem numbers the sticky entries 0, 1, 2 in
                    // the order they were found.
                    crossInfo.position = crossWarp.getCount();
                    crossInfo.index = index;
                    // The component is linked only when the live subViews list has as many entries
                    // as the DO list, so that the same index names the same module in both lists.
                    if (rootComponent.subViews.size() == doList.size()) {
                        crossInfo.stickComponent = rootComponent.subViews.get(index);
                    }

                    crossWarp.addCrossItem(crossInfo);
                }
            }
        }
    }

    /**
     * 留个口子做自己的逻辑
     */
    @Override
    public void layout(RenderResult renderResult) {
        // An empty container means this is the first render. The listener fires once on the next
        // layout pass, removes itself, and logs a display event only if a page id is set.
        if (mViewContainer.getChildCount() == 0) {
            mViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        mViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mViewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (!TextUtils.isEmpty(getPageId())) {
                        String property = String.format("industry_%s_index_disp", getPageId());
                        UTLog.pageButtonClickExt(property, property);
                    }
                }
            });
        }

        // Clears the previous render's refresh container, overlays and pop-back view, so that
        // every render rebuilds the container from scratch.
        mViewContainer.removeAllViewsInLayout();

        WeAppEngine engine = (WeAppEngine) renderResult.getRenderEngine();
        WeAppContainer rootComponent = (WeAppContainer) engine.getRootComponent();
        /**
         * 处理粘性tab
         */
        crossWarp = new SecondaryCrossWarp();
        crossWarp.setTitleBarHeight(mTitleBarHeight);
        findStickyTopIndexs(rootComponent, "place", "stickyTop");
        /**
         * 构建粘性tab
         */
        if (crossWarp.getCount() > 0) {
            buildStickBars(rootComponent);
        }

        /**
         * 处理组件树中是否有footer对象
         */
        int footerViewIndex = findComponentIndex(rootComponent, "place", "footer");
        /**
         * 构建Footer View
         */
        if (footerViewIndex != -1) {
            // buildFooterView removes the footer's view and component. Every later module
            // therefore moves down by one, which is why the later indices are adjusted below.
            buildFooterView(rootComponent, footerViewIndex);
        }

        /**
         * 处理底部对齐模块
         */
        int bottomBarIndex = findComponentIndex(rootComponent, "place", "bottom");
        // Example: with the footer at DO index 3 and the bottom bar at 5, the bar is now child 4
        // after the footer was removed.
        if (footerViewIndex != -1 && bottomBarIndex > footerViewIndex) {
            bottomBarIndex--;
        }
        /**
         * 构建底部对齐模块
         */
        if (bottomBarIndex != -1) {
            buildBottomBar(rootComponent, bottomBarIndex);
        }
        /**
         * topbar模块
         */
        int topBarIndex = findComponentIndex(rootComponent, "replaceTopBar", "");
        // Both earlier removals shift the top bar. With the footer at 3, the bottom bar at 5 (now
        // 4) and the top bar at 6, the first check gives 5 and the second gives 4.
        if (footerViewIndex != -1 && topBarIndex > footerViewIndex) {
            topBarIndex--;
        }
        if (bottomBarIndex != -1 && topBarIndex > bottomBarIndex) {
            topBarIndex--;
        }

        /**
         * 替换topbar
         */
        replaceTopBar(rootComponent, topBarIndex);

        mRenderResultView = renderResult.getView();
        // This must come before initPullToRefreshBase, which reads the mode and list that
        // rebuildView sets.
        rebuildView((ViewGroup) mRenderResultView);
        initPullToRefreshBase();
        validatePullToRefreshBase();

        // The pop-back view is added last so that it is drawn above everything else in the
        // RelativeLayout.
        mViewContainer.addView(mPopBackView);
        crossWarp.setTopBar(getTopBarView());
    }

    /**
     * 初始化刷新框支持的ScrollView
     */
    private void initPullToRefreshBase() {
        // An existing refresh view is reused only when it already has the class needed for the
        // current mode. Otherwise a new one of the matching type is created.
        if (mViewNotSupportScroll) {
            if (mPullToRefreshBase == null || !(mPullToRefreshBase instanceof PullToRefreshScrollView)) {
                // Only the ScrollView variant reports its scroll through ScrollEventCallbacks.
                // List pages get their scroll from ListScrollOffsetListener instead.
                mPullToRefreshBase = new PullToRefreshScrollView(mContext, 1);
                ((PullToRefreshScrollView) mPullToRefreshBase).setScrollEventCallbacks(this);
            }
        } else if (mAbsListView != null) {
            if (mAbsListView instanceof WeBasicListView) {
                if (mPullToRefreshBase == null || !(mPullToRefreshBase instanceof PullToRefreshListView)) {
                    mPullToRefreshBase = new PullToRefreshListView(mContext, 1);
                }
            } else if (mAbsListView instanceof WeBasicWaterfallView) {
                if (mPullToRefreshBase == null || !(mPullToRefreshBase instanceof PullToRefreshWaterFallView)) {
                    mPullToRefreshBase = new PullToRefreshWaterFallView(mContext, 1);
                }
            }
        }
    }

    /**
     * 验证刷新框对象
     */
    private void validatePullToRefreshBase() {
        if (mViewNotSupportScroll) {
            // The ScrollView is emptied before the new render view is added, because it is reused
            // across renders.
            ScrollView scrollView = (ScrollView) mPullToRefreshBase.getRefreshableView();
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scrollView.removeAllViewsInLayout();
            scrollView.addView(mRenderResultView);
            ViewGroup viewGroup = (ViewGroup) mRenderResultView;
            // The blank top spacer is inserted only when the render root's first child is a
            // LinearLayout.
            if (viewGroup.getChildCount() > 0) {
                View child = viewGroup.getChildAt(0);
                if (child instanceof LinearLayout) {
                    addBlankView((ViewGroup) child);
                }
            }
            // A ScrollView page has no list layout to wait for, so the first-run work counts as
            // done here.
            mFirstRun = false;
        } else if (mAbsListView != null) {
            mAbsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mPullToRefreshBase.setRefreshableView(mAbsListView);
        }

        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.setOnHeadScrollObserver(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the refresh container beneath the sticky bars and the bottom bar
            // already added to mViewContainer, so those overlays stay visible.
            mViewContainer.addView(mPullToRefreshBase, 0, layoutParams);
            mPullToRefreshBase.setBackgroundColor(Color.parseColor("#F5F5F5"));
            mPullToRefreshBase.setOnRefreshListener(this);
            // Runs after the view has been added to mViewContainer, so getLayoutParams returns the
            // RelativeLayout params set just above.
            addBottomBarMargin();
        }
    }

    /**
     * 替换顶导
     */
    private void replaceTopBar(WeAppContainer rootComponent, int index) {
        // titleBarListener must be set before layout() runs, since it is called in both branches.
        if (index == -1) {
            titleBarListener.onReplaceTitleBar(null);
        } else {
            View topbarView = ((ViewGroup) rootComponent.getView()).getChildAt(index);
            ((ViewGroup) rootComponent.getView()).removeViewAt(index);
            // The view and its component are removed at the same index, keeping the two lists
            // aligned for the index math that follows.
            rootComponent.subViews.remove(index);
            titleBarListener.onReplaceTitleBar(topbarView);
        }
    }

    /**
     * 替换sticky模块对象
     *
     * @param rootComponent
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void buildStickBars(WeAppContainer rootComponent) {
        for (int i = 0; i < crossWarp.getCount(); i++) {
            SecondaryCrossWarp.CrossInfo crossInfo = crossWarp.getItem(i);
            int index = crossInfo.index;
            crossInfo.stickComponentView = buildStickBar(crossInfo, rootComponent, index);
            // Starts each overlay at the CrossInfo's current originLocation. The value is
            // refreshed whenever the placeholder is laid out, and the warp repositions the
            // overlays on every scroll update.
            crossInfo.stickComponentView.setTranslationY(crossInfo.originLocation);
        }
    }

    /**
     * 将v6模块view从组件树中剥离，draw到自定义控件中
     *
     * @param crossInfo
     * @param rootComponent
     * @param index
     * @return
     */
    private View buildStickBar(final SecondaryCrossWarp.CrossInfo crossInfo, WeAppContainer rootComponent, int index) {
        // The real bar view moves into an overlay on mViewContainer. Only the view is taken out of
        // the tree; the component stays in subViews, and a placeholder fills its slot.
        View stickView = ((ViewGroup) rootComponent.getView()).getChildAt(index);
        ((ViewGroup) rootComponent.getView()).removeViewAt(index);

        WeAppComponent component = rootComponent.subViews.get(index);

        WeAppComponentDO componentDO = rootComponent.getConfigurableViewDO().subViews.get(index);

        // The placeholder height must match the bar so the content below keeps its place: 45dp by
        // default, and 84dp for an image tab bar.
        int height = Tools.dip2px(45);

        if (component instanceof WeAppV6ImageTabBar) {
            height = Tools.dip2px(84);
            WeAppV6ImageTabBar imageTabBar = (WeAppV6ImageTabBar) component;
            // Seeds the image tab bar's data binding with the host activity's default index. This
            // cast, like the others on mContext, requires the host to be a CrossUIActivity.
            componentDO.dataBinding.put(imageTabBar.getDefaultIndexKeyName(), ((CrossUIActivity) mContext).getDefaultIndex());

        } else if (component instanceof WeAppV6TabBar) {
            final PopListener popListener = new PopListener(crossInfo);
            ((WeAppV6TabBar) component).setOnShowPopListener(popListener);

            if (((CrossUIActivity) mContext).needAppointTargetTab()) {
                ((WeAppV6TabBar) component).setOnAppointTargetTabListener(new WeAppV6TabBar.OnAppointTargetTabListener() {
                    @Override
                    public void onAppointTargetTab() {
                        // A tab chosen as a result of pull-to-refresh does not scroll the page.
                        // The flag is consumed here so that the next selection will scroll again.
                        if (!actionPullToRrefresh) {
                            // The 800 ms delay gives the page time to lay out before scrollBySelf
                            // reads originLocation.
                            new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popListener.scrollBySelf();
                                }
                            }, 800);
                        } else {
                            actionPullToRrefresh = false;
                        }
                    }
                });
            }
        }
        LinearLayout stickLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        stickLayout.addView(stickView);
        mViewContainer.addView(stickLayout, params);

        LinearLayout stickHolderLayout = new LinearLayout(mContext) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // Records the placeholder's top within the content on every layout. PopListener
                // uses this value to compute how far to scroll.
                crossInfo.originLocation = t;
            }
        };
        View view = new View(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        stickHolderLayout.addView(view, params1);
        ((ViewGroup) rootComponent.getView()).addView(stickHolderLayout, index);

        return stickLayout;
    }

    /**
     * 将底部模块view从组件树中剥离，draw到自定义控件中
     *
     * @param rootComponent
     * @param index
     */
    private void buildBottomBar(WeAppContainer rootComponent, int index) {
        View bottomView = ((ViewGroup) rootComponent.getView()).getChildAt(index);
        ((ViewGroup) rootComponent.getView()).removeViewAt(index);
        rootComponent.subViews.remove(index);

        // The bottom bar is pinned to the container's bottom edge and stays outside the scrolling
        // content.
        mAlignBottomLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAlignBottomLayout.addView(bottomView);
        mAlignBottomLayout.setLayoutParams(params);
        mViewContainer.addView(mAlignBottomLayout);
    }

    /**
     * 给Pulltorefresh添加底部margin
     */
    private void addBottomBarMargin() {
        if (mAlignBottomLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPullToRefreshBase.getLayoutParams();
            // Measures with unspecified specs to get the bar's natural height. That height becomes
            // the refresh view's bottom margin, so the last content is not hidden under the bar.
            mAlignBottomLayout.measure(0, 0);
            layoutParams.bottomMargin = mAlignBottomLayout.getMeasuredHeight();
            mPullToRefreshBase.setLayoutParams(layoutParams);
        }
    }

    /**
     * 将footerview剥离
     *
     * @param rootComponent
     * @param index
     */
    private void buildFooterView(WeAppContainer rootComponent, int index) {
        // The footer is only detached here. rebuildAbsListView attaches it to the list as a
        // footer, and on a ScrollView page it is not shown.
        mFooterView = ((ViewGroup) rootComponent.getView()).getChildAt(index);
        ((ViewGroup) rootComponent.getView()).removeViewAt(index);
        rootComponent.subViews.remove(index);
    }

    /**
     * 重新构建渲染后的View对象，比如获取列表对象
     *
     * @param viewGroup 某个模块对象的容器view
     */
    private void rebuildView(ViewGroup viewGroup) {
        // Depth-first search. A ViewGroup with children is descended into. An empty
        // WeBasicListView or WeBasicWaterfallView causes its parent to be processed, and the scan
        // of that level stops.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                ViewGroup child = (ViewGroup) v;
                if (child.getChildCount() > 0) {
                    rebuildView(child);
                } else if (child instanceof WeBasicListView || child instanceof WeBasicWaterfallView) {
                    rebuildAbsListView(viewGroup);
                    break;
                }
            }
        }
    }

    /**
     * 解析可以滚动的列表
     *
     * @param parent
     */
    @SuppressLint("NewApi")
    private void rebuildAbsListView(ViewGroup parent) {
        // If several lists share the parent, the last one in child order is kept.
        mAbsListView = null;
        for (int j = 0; j < parent.getChildCount(); j++) {
            View v = parent.getChildAt(j);
            if (v instanceof WeBasicListView) {
                mAbsListView = (AbsListView) v;
            } else if (v instanceof WeBasicWaterfallView) {
                mAbsListView = (AbsListView) v;
            }
        }
        if (mAbsListView != null) {
            mViewNotSupportScroll = false;

            // The list leaves the render tree, and the rest of the render tree is then added to
            // the list as its header.
            parent.removeView(mAbsListView);

            ListAdapter adapter = mAbsListView.getAdapter();
            if (adapter instanceof WeAppCellViewAdapter) {
                // The controller taken from the adapter receives the reach-end listener that adds
                // and removes the no-more footer.
                mWeAppBasicViewController = ((WeAppCellViewAdapter) adapter).getViewController();
                if (mWeAppBasicViewController != null) {
                    mWeAppBasicViewController.setOnReachEndListener(mOnReachEndListener);
                }
            }
            // The adapter is detached while the header and footer are added, and is set again
            // afterwards.
            mAbsListView.setAdapter(null);

            LinearLayout headLayout = new LinearLayout(mContext);
            headLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headLayout.setOrientation(LinearLayout.VERTICAL);
            addBlankView(headLayout);

            LinearLayout footerLayout = null;
            // The footer is wrapped only if it has no parent yet. Adding a view that already has a
            // parent to another ViewGroup throws an exception.
            if (mFooterView != null && mFooterView.getParent() == null) {
                footerLayout = new LinearLayout(mContext);
                footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerLayout.setOrientation(LinearLayout.VERTICAL);
                footerLayout.addView(mFooterView);
            }

            headLayout.addView(mRenderResultView);

            if (mAbsListView instanceof WeBasicListView) {
                ((WeBasicListView) mAbsListView).addHeaderView(headLayout);
                if (footerLayout != null) {
                    ((WeBasicListView) mAbsListView).addFooterView(footerLayout);
                }
            } else if (mAbsListView instanceof WeBasicWaterfallView) {
                ((WeBasicWaterfallView) mAbsListView).addHeaderView(headLayout);
                if (footerLayout != null) {
                    ((WeBasicWaterfallView) mAbsListView).addFooterView(footerLayout);
                }
            }
            mAbsListView.setAdapter(adapter);
            mAbsListView.setFastScrollEnabled(false);
            // From now on, list scrolling updates mCurScrollY and the sticky bars through the
            // offset estimate.
            mAbsListView.setOnScrollListener(new ListScrollOffsetListener());
            mAbsListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        mAbsListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mAbsListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // On the first layout the sticky bars are placed for offset 0 before any
                    // scroll happens.
                    if (mFirstRun) {
                        onListScrollChanged(0);
                        mFirstRun = false;
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private void onListScrollChanged(int scrollY) {
        mCurScrollY = scrollY;

        if (floatBottomBtnListener != null) {
            // The float button is shown once the page has been scrolled at least three screen
            // heights. On a 1920-pixel-tall screen the threshold is 5760.
            if (scrollY >= DisplayUtil.getScreenHeight() * 3) {
                floatBottomBtnListener.onShowFloatBottonBtn(true);
            } else {
                floatBottomBtnListener.onShowFloatBottonBtn(false);
            }
        }
        // The warp first computes sticky positions from the offset, then renders them. It also
        // uses the head offset from onHeadScroll and the top bar set in layout().
        crossWarp.computeScrollY(scrollY);
        crossWarp.renderCrossView();
    }

    @Override
    public void onScrollChanged(int scrollY) {
        onListScrollChanged(scrollY);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    @SuppressLint("NewApi")
    public void scrollToTop() {
        // Does nothing when already at the top. Otherwise it resets the sticky bars first, then
        // moves the content: the ScrollView scrolls to 0, or the list re-validates its adapter.
        if (mCurScrollY != 0) {
            onListScrollChanged(0);
            if (mViewNotSupportScroll) {
                if (mPullToRefreshBase != null && mPullToRefreshBase instanceof PullToRefreshScrollView) {
                    ScrollView scrollView = (ScrollView) mPullToRefreshBase.getRefreshableView();
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                }
            } else if (mAbsListView != null) {
                if (mAbsListView instanceof WeBasicWaterfallView) {
                    ((WeBasicWaterfallView) mAbsListView).validateAdapter();
                } else if (mAbsListView instanceof WeBasicListView) {
                    ((WeBasicListView) mAbsListView).validateAdapter();
                }
            }
        }
    }

    public void setFloatBottomBtnListener(FloatBottomBtnListener floatBottomBtnListener) {
        this.floatBottomBtnListener = floatBottomBtnListener;
    }

    public interface FloatBottomBtnListener {
        public void onShowFloatBottonBtn(boolean isShow);
    }

    /**
     * Estimates a pixel offset for a list, which exposes no scrollY of its own.
     */
    public class ListScrollOffsetListener implements AbsListView.OnScrollListener {
        private Dictionary<Integer, Integer> mListViewItemHeights = new Hashtable<Integer, Integer>();

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * The result is the hidden part of the first visible item plus the cached heights of every
         * earlier item. Example: first visible item 2 with top -30, and cached heights 400 and 200
         * for items 0 and 1, gives 630. Items never seen as first visible add 0.
         */
        private int getScrollOffset(AbsListView listView, int firstVisibleItem) {

            int scrollY = 0;
            View firstChild = listView.getChildAt(0);
            if (firstChild == null) {
                // With no child laid out, the last known offset is kept instead of falling to 0.
                scrollY = mCurScrollY;
            } else {
                scrollY = -firstChild.getTop();
                mListViewItemHeights.put(firstVisibleItem, firstChild.getHeight());
                for (int i = 0; i < firstVisibleItem; i++) {
                    if (mListViewItemHeights.get(i) != null) {
                        scrollY += mListViewItemHeights.get(i);
                    }
                }
            }
            return scrollY;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Callbacks from an empty adapter are ignored and leave the offset unchanged.
            if (totalItemCount != 0) {
                mCurScrollY = getScrollOffset(view, firstVisibleItem);
                onListScrollChanged(mCurScrollY);
            }
        }
    }

    /**
     * Moves the page when a tab bar opens its pop-up, and restores the sticky state when the
     * pop-up closes.
     */
    private class PopListener implements V6TabBarView.OnShowPopListener {
        private SecondaryCrossWarp.CrossInfo crossInfo;
        private int backupScrollY;

        public PopListener(SecondaryCrossWarp.CrossInfo crossInfo) {
            this.crossInfo = crossInfo;
        }

        @Override
        public void scrollBySelf() {
            // The target is the bar's placeholder top plus 47dp, the height of the blank spacer
            // above the content.
            int scrollRange = crossInfo.originLocation + Tools.dip2px(47);
            if (mCurScrollY != scrollRange) {
                // Records the offset in use before the jump, so that onPopDismiss can restore the
                // sticky layout.
                backupScrollY = mCurScrollY;
                if (!mViewNotSupportScroll) {
                    if (mAbsListView instanceof WeBasicWaterfallView) {
                        ((WeBasicWaterfallView) mAbsListView).scrollBySelf(mCurScrollY - scrollRange);
                    } else if (mAbsListView instanceof WeBasicListView) {

                    }
                }
            }
        }

        @Override
        public void onPopShow() {
            scrollBySelf();
            // 延时显示出来
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPopBackView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.alpha_in));
                    mPopBackView.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

        @Override
        public void onPopDismiss() {
            mPopBackView.setVisibility(View.GONE);
            if (mViewNotSupportScroll || mAbsListView instanceof WeBasicListView) {
                // Only re-renders the sticky bars at the saved offset; this call does not move the
                // content.
                onListScrollChanged(backupScrollY);
            }
        }
    }

    public interface TitleBarListener {
        public void onReplaceTitleBar(View view);
    }

    /**
     * 在ScrollView顶上添加一个空白块，用来避开头部的透明titlebar和状态栏
     */
    private void addBlankView(ViewGroup parent) {
        LinearLayout blankTitleView = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(47));
        blankTitleView.setLayoutParams(params);
        parent.addView(blankTitleView, 0);
    }

    private void initNoMoreFooterView() {
        if (mNoMoreFooterView == null) {
            mNoMoreFooterView = LayoutInflater.from(mContext).inflate(R.layout.weapp_footer_nomore_layout, null);
        }
    }

    private void addNoMoreFooterView() {
        // Removing first keeps the footer from being added twice when the end is reached more than
        // once.
        removeNoMoreFooterView();
        if (mAbsListView != null) {
            if (mAbsListView instanceof WeBasicListView) {
                ((WeBasicListView) mAbsListView).addFooterView(mNoMoreFooterView);
            } else if (mAbsListView instanceof WeBasicWaterfallView) {
                ((WeBasicWaterfallView) mAbsListView).addFooterView(mNoMoreFooterView);
            }
        }
    }

    private void removeNoMoreFooterView() {
        if (mAbsListView != null) {
            if (mAbsListView instanceof WeBasicListView) {
                ((WeBasicListView) mAbsListView).removeFooterView(mNoMoreFooterView);
            } else if (mAbsListView instanceof WeBasicWaterfallView) {
                ((WeBasicWaterfallView) mAbsListView).removeFooterView(mNoMoreFooterView);
            }
        }
    }

    /**
     * 获取顶导的View
     *
     * @return
     */
    private ViewGroup getTopBarView() {
        return ((CrossUIActivity) mContext).getTopBarView();
    }

    @Override
    public void onHeadScroll(int y) {
        // The magnitude of the pull-to-refresh header offset is passed to the warp, and the bars
        // are re-rendered at the current scroll so they follow the pull.
        crossWarp.setHeadScrollY(Math.abs(y));
        onListScrollChanged(mCurScrollY);
    }

    @Override
    public void onFingerUp() {

    }

    @Override
    public void doOnResume() {
        // Data is requested only before the first list layout; mFirstRun is cleared once the list
        // has been laid out, or once a page without a list has been rendered.
        if (mFirstRun) {
            // The timing mark is recorded only when this resume triggers the first data request.
            BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onParseDataResponseTimeStart();
            requestData(false, false);
        }
        if (result != null) {
            result.onActivityResume();
        }
        BasePageStartUpStatistics.getInstance("SecondaryCrossUIView").onParseCreateInitTimeEnd();
    }
}
