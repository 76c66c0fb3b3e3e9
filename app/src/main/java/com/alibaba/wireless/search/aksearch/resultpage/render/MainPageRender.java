/*
 * Builds the top layer of a search result page and keeps its header in step with scrolling and
 * scene changes. render puts the search bar and the first UI component (used as the tab strip)
 * into the collapsing header. onAppBarMove then turns each app bar offset into a background alpha
 * for the status bar, search bar and tab. onAppBarMove reads the search bar and tab views that
 * render sets. The flags isRenderView, hasScense, needAlpha and isSNCeiling are shared between
 * onAppBarMove, the pin-ceiling callbacks and the EventBus handlers, and tab selection resets
 * them. The constructor registers with EventBus and the fragment environment, and destroy undoes
 * both.
 */
package com.alibaba.wireless.search.aksearch.resultpage.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.scene.RenderType;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.cbukmmcommon.search.theme.LightTheme;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.cybertron.protocol.multilayer.TopLayerPageRenderer;
import com.alibaba.wireless.cybertron.widget.CustomViewPager;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.search.aksearch.event.PinCeilingEvent;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.SNFilterComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SearchHeaderLayout;
import com.alibaba.wireless.search.aksearch.resultpage.component.tab.ISearchTabComponent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnChangeThemeEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnStatusBarChangeEvent;
import com.alibaba.wireless.search.aksearch.resultpage.event.OnTabSelectEvent;
import com.alibaba.wireless.search.aksearch.resultpage.searchbar.SearchBarComponent;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.search.refactor.scene.AndroidSearchResultScene;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.util.UIUtil;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.alibaba.wireless.uikit.activity.IEnvProvider;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 页面顶级渲染类
 */
public class MainPageRender extends TopLayerPageRenderer implements SearchHeaderLayout.OnPinCeilingListener {
    /**
     * The pager under the header; paging by swipe is turned off in the constructor, and the tab
     * component is bound to it in render.
     */
    private final CustomViewPager mViewpager;
    //状态栏View
    private View mViewStatusBar;
    //搜索栏自定义View
    private View mSearchNavBarView;
    //Tab View
    private View mTabView;
    //搜索组件
    private SearchBarComponent mSearchBarComponent;
    //搜索筛选view ak
    private View mFilterView;
    //tab组件引用
    private ISearchTabComponent mSearchTabComponent;
    //sn筛选组件
    private SNFilterComponent mSnFilterComponent;
    //滑动高度
    private int height = 0;
    /**
     * Scroll left before the header reaches its collapsed end: height plus the offset, which goes
     * negative as the app bar collapses.
     */
    private int totalOffset = 0;
    //是否需要alpha渐变
    private boolean needAlpha = true;
    /**
     * True until the first non-zero offset after render or a tab switch, when the gap between the
     * tab and the filter is measured once.
     */
    private boolean isRenderView = true;
    /**
     * Cleared when the filter sits right under the tab, which turns off the alpha gradient; H5
     * scenes force it back to true on every move.
     */
    private boolean hasScense = true;
    //sn筛选是否置顶
    private boolean isSNCeiling = false;

    /**
     * The pooled view handed out by loadLayoutFromCache, kept so releaseCacheView can return that
     * same view.
     */
    private View viewCache;

    public MainPageRender(LayoutProtocolDO lpdo, CTSDKInstance instance) {
        super(lpdo, instance);
        mViewStatusBar = mRoot.findViewById(R.id.status_bar);
        // Sizes the status bar placeholder to the real status bar height.
        mViewStatusBar.getLayoutParams().height = DisplayUtil.getStatusBarHeight();

        mViewpager = mRoot.findViewById(R.id.viewpager);
        ((CoordinatorLayout.LayoutParams) mViewpager.getLayoutParams()).topMargin = DisplayUtil.getStatusBarHeight();
        mViewpager.setScrollable(false);
        // Registers with the fragment environment only when the root fragment provides one;
        // destroy unregisters under the same check.
        if (instance.getRootFragment() instanceof IEnvProvider) {
            IEnvProvider envProvider = (IEnvProvider) instance.getRootFragment();
            envProvider.getEnv().register(this);
        }
        // Pin-ceiling callbacks arrive only when the header is a SearchHeaderLayout; otherwise
        // isSNCeiling is set only by the event handlers.
        if (mHeaderLayout instanceof SearchHeaderLayout){
            ((SearchHeaderLayout)mHeaderLayout).setOnPinCeilingListener(this);
        }
        // Needed for the @Subscribe handlers below; destroy must unregister or the bus keeps this
        // renderer alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public View loadLayoutFromCache(int poolId) {
        viewCache = ViewCacheManager.getInstance().getView(poolId);
        return viewCache;
    }

    @Override
    public void releaseCacheView() {
        // Nulling after release makes a second call a no-op instead of releasing the view twice.
        if (viewCache != null) {
            ViewCacheManager.getInstance().releaseView(viewCache);
            viewCache = null;
        }
    }

    /**
     * 首页渲染的根View Layout
     *
     * @return 首页渲染根View的layoutId
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.ak_main_frag_layout;
    }

    /**
     * 搜索首页整个AppBar的rootView的ID
     *
     * @return ID
     */
    @Override
    public int getHeaderLayoutId() {
        return R.id.search_appbar_root;
    }

    /**
     * AppBarLayout onoffsetChange监听
     *
     * @param offset offset
     */
    @Override
    public void onAppBarMove(int offset) {
        if (isRenderView) {
            if (mTabView != null && mFilterView != null) {
                // Offset 0 means nothing has scrolled yet, so the measurement waits for the first
                // real move.
                if (offset != 0) {
                    float tabBottom = mTabView.getBottom();
                    // Example: tab bottom 200 and filter top 203 give a gap of 3, under 5, so the
                    // filter counts as stuck to the tab and the gradient is skipped.
                    if (mFilterView.getTop() - tabBottom < 5) {
                        hasScense = false;
                    }
                    isRenderView = false;
                }
            }
        }
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(instance.getRootFragment().getActivity()).getCurrentScene();
        if (scene instanceof AndroidSearchResultScene) {
            if (scene.getRenderType().equals(RenderType.H5)) {
                hasScense = true;
            }
        }

        // Stays 1 (an opaque light background) when the gradient is skipped or the header is fully
        // collapsed.
        float alpha = 1.0f;
        if (needAlpha && hasScense) {
            // Scrollable part of the header. Example: header 500, search bar 100, tab 80 give
            // height 320.
            height = mHeaderLayout.getHeight() - mSearchNavBarView.getHeight() - mTabView.getHeight();
            if (scene instanceof AndroidSearchResultScene) {
                if (scene.getRenderType().equals(RenderType.H5)) {
                    // H5 scenes use the whole measured header height instead.
                    height = mHeaderLayout.getMeasuredHeight();
                }
            }
            totalOffset = height + offset;
            // Example with height 320 and offset -80: totalOffset is 240, inside (0, 320), so
            // alpha = 0.5 + 80/320 = 0.75, above 0.2, and both components get style true.
            if (totalOffset > 0 && totalOffset < height) {
                alpha = 0.5f + (float) -offset / height;
                if (alpha > 0.2) {
                    if (null != mSearchTabComponent) {
                        mSearchTabComponent.changeTabColor(true);
                    }
                    if (mSearchBarComponent != null) {
                        mSearchBarComponent.changeStyle(true);
                    }
                } else {
                    if (null != mSearchTabComponent) {
                        mSearchTabComponent.changeTabColor(false);
                    }
                    if (mSearchBarComponent != null) {
                        mSearchBarComponent.changeStyle(false);
                    }
                }
            } else if (totalOffset > 0) {
                // Reached at rest: offset 0 makes totalOffset equal height, so the background is
                // fully transparent and the scene's own light or dark style returns.
                alpha = 0;
                if (null != mSearchTabComponent && scene != null) {
                    mSearchTabComponent.changeTabColor(scene.isLight());
                }
                if (mSearchBarComponent != null && scene != null) {
                    mSearchBarComponent.changeStyle(scene.isLight());
                }
            }
            //透明状态栏
            EventBus.getDefault().post(new OnStatusBarChangeEvent(alpha));
        }
        // The light theme background with the computed alpha is applied to all three header views
        // together so they read as one bar.
        int resultColor = UIUtil.getColorWithAlpha(alpha, LightTheme.INSTANCE.getBackgroundColor());
        mViewStatusBar.setBackgroundColor(resultColor);
        mSearchNavBarView.setBackgroundColor(resultColor);
        mTabView.setBackgroundColor(resultColor);
    }

    @Override
    public int getBasePosition() {
        // The search bar and tab that render adds use header positions 1 and 2.
        return 3;
    }

    /**
     * 顶级渲染函数
     */
    @Override
    public View render(NativePageComponent component) {
        //搜索框在topbar 第一位
        renderSearchBar();

        //Tab在搜索框下面
        if (component.getUIComponents().size() > 0) {
            // The first UI component is treated as the tab strip; with no components, no tab view
            // is set.
            RocUIComponent uiComponent = component.getUIComponents().get(0);
            View rootView = uiComponent.getView();
            // Attaching, flushing and marking the component as in use prepare its view before it
            // goes into the header.
            uiComponent.attachComponent(uiComponent);
            uiComponent.flushView();
            uiComponent.setUsing(true);
            mTabView = rootView;
            HeaderLayout.LayoutParams params2 = new HeaderLayout.LayoutParams(HeaderLayout.LayoutParams.MATCH_PARENT, HeaderLayout.LayoutParams.WRAP_CONTENT);
            params2.position = 2;
            params2.level = 1;
            // Inserted at index 0 after the search bar was, so it comes first in child order;
            // level 1 is what keeps it out of clearHeaderView's removals.
            mHeaderLayout.addView(mTabView, 0, params2);
            if (uiComponent instanceof ISearchTabComponent) {
                mSearchTabComponent = (ISearchTabComponent) uiComponent;
                // The tab needs the pager, the app bar and the root fragment, so these are bound
                // before bindData.
                mSearchTabComponent.bindWithViewPager(mViewpager);
                mSearchTabComponent.bindWithSearchAppBarLayout(mHeaderLayout);
                mSearchTabComponent.bindRootFragment(instance.getRootFragment());
            }
            // The tab is bound with its own model.
            uiComponent.bindData(uiComponent.mRocComponent);
            // Reports the tab's exposure for tracking at index 0.
            ExposeHelper.exposeComponent(mTabView, uiComponent, 0, true);
        }
        return mRoot;
    }

    /**
     * 切换Tab事件的监听
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnTabSelectEvent event) {
        // A new tab needs a fresh filter-gap measurement, so the flags reset and header views at
        // levels 0 and 2 are cleared.
        isRenderView = true;
        hasScense = true;
        clearHeaderView();
        isSNCeiling = false;
    }

    /**
     * 切换皮肤（全透明 or 非全透明）的监听
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OnChangeThemeEvent event) {
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(instance.getRootFragment().getActivity()).getCurrentScene();
        if (scene instanceof AndroidSearchResultScene) {
            int backgroundColor = scene.getBackgroundColor();
            // A zero color means the scene sets none, so the light theme color is used.
            if (backgroundColor == 0) {
                backgroundColor = LightTheme.INSTANCE.getBackgroundColor();
            }
            // needAlpha is recomputed for the new scene before any restyling.
            setNeedAlpha();
            if (null != mSearchBarComponent) {
                mSearchBarComponent.changeStyle(scene.isLight());
            }
            if (null != mSearchTabComponent) {
                mSearchTabComponent.changeTabColor(scene.isLight());
            }
            final AndroidSearchResultScene androidSearchResultScene = (AndroidSearchResultScene) scene;
            //如果配置了背景图，那么用Phenix去获取Drawable
            if (!TextUtils.isEmpty(androidSearchResultScene.getBackgroundImageUrl())) {
                PhenixCreator creator = Phenix.instance().load(androidSearchResultScene.getBackgroundImageUrl());
                //按mHeaderLayout的尺寸限制图片大小
                creator.limitSize(mHeaderLayout, mHeaderLayout.getWidth(), mHeaderLayout.getHeight());
                // Asks Phenix for a releasable drawable; the success listener casts to
                // ReleasableBitmapDrawable on that basis.
                creator.releasableDrawable(true);
                creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succEvent) {
                        if (succEvent.getDrawable() != null) {
                            // Intermediate results are skipped so only the final image is set as
                            // background.
                            if (!succEvent.isIntermediate()) {
                                ReleasableBitmapDrawable drawable = (ReleasableBitmapDrawable) succEvent.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                if ("fitWidth".equals(androidSearchResultScene.getBackgroundImageScaleType())) {
                                    // Example: header 1080 wide and bitmap 540 wide give scale
                                    // 2.0, so the copy is 1080 wide with height scaled by the same
                                    // factor.
                                    float scale = (float) mHeaderLayout.getWidth() / bitmap.getWidth();
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scale, scale);
                                    Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mRoot.getResources(), target);
                                    // Top-left gravity keeps the scaled image anchored at the
                                    // header's top edge, unstretched.
                                    bitmapDrawable.setGravity(Gravity.TOP | Gravity.LEFT);
                                    mHeaderLayout.setBackground(bitmapDrawable);
                                    // The source drawable is released since only the scaled copy
                                    // is shown.
                                    drawable.release();
                                } else {
                                    mHeaderLayout.setBackground(drawable);
                                }
                            }
                        }
                        // Returning true tells Phenix the event was handled.
                        return true;
                    }
                }).fetch();
            } else {
                // Clears any earlier image before the plain color is applied.
                mHeaderLayout.setBackground(null);
                mHeaderLayout.setBackgroundColor(backgroundColor);
            }
            // Transparent bars let the header background, image or color, show through.
            mViewStatusBar.setBackgroundColor(Color.TRANSPARENT);
            mTabView.setBackgroundColor(Color.TRANSPARENT);
            mSearchNavBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * 返回首页顶部
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent event) {
        // Returning to the top restores the scene's resting style, the same state the header has
        // at offset 0.
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(instance.getRootFragment().getActivity()).getCurrentScene();
        if (scene != null) {
            setNeedAlpha();
            if (null != mSearchBarComponent) {
                mSearchBarComponent.changeStyle(scene.isLight());
            }
            if (null != mSearchTabComponent) {
                mSearchTabComponent.changeTabColor(scene.isLight());
            }
        }
        // Going back to the top leaves the SN filter no longer pinned.
        isSNCeiling = false;
    }

    /**
     * 渲染SearchBar
     */
    private void renderSearchBar() {
        // The search bar component comes from global UI config and is bound without data.
        mSearchBarComponent = SearchConfig.getInstance().getUIFrameConfig().getSearchBarComponent(instance.getContext());
        mSearchNavBarView = mSearchBarComponent.getView();
        mSearchBarComponent.bindData(null);
        HeaderLayout.LayoutParams params = new HeaderLayout.LayoutParams(HeaderLayout.LayoutParams.MATCH_PARENT, HeaderLayout.LayoutParams.WRAP_CONTENT);
        // Position 1, level 1: the search bar sits above the tab and survives clearHeaderView.
        params.position = 1;
        params.level = 1;
        mHeaderLayout.addView(mSearchNavBarView, 0, params);
    }

    @Override
    public void clearHeaderView() {
        int childCount = mHeaderLayout.getChildCount();
        // Walking backwards keeps the indices of children not yet visited valid while views are
        // removed.
        for (int i = childCount - 1; i >= 0; i--) {
            View view = mHeaderLayout.getChildAt(i);
            //不能移除状态栏
            if (view.getId() != R.id.status_bar) {
                // Every other header child is expected to carry SlideFrameLayout params with a
                // level.
                SlideFrameLayout.LayoutParams params = (SlideFrameLayout.LayoutParams) view.getLayoutParams();
                // Only levels 0 and 2 are removed; level 1 views, the search bar and tab, are
                // kept.
                if (params.level == 0 || params.level == 2) {
                    mHeaderLayout.removeView(view);
                }
            }
        }
    }

    @Override
    public void onRenderHeaderComponent(List<HeaderComponentTuple> tuples) {
        // The base class renders the tuples first; this pass only picks out references.
        super.onRenderHeaderComponent(tuples);
        if (null != tuples && tuples.size() > 0) {
            for (int i = 0; i < tuples.size(); i++) {
                HeaderComponentTuple tuple = tuples.get(i);
                RocUIComponent component = tuple.getRocUIComponent();
                // The filter view is recorded whatever the tuple type, so the last FilterComponent
                // wins; only pinned ones change background.
                if (component instanceof FilterComponent) {
                    if (tuple.getType().equals("pin")) {
                        ((FilterComponent) component).changeBackground();
                    }
                    mFilterView = tuple.getView();
                } else if (component instanceof SNFilterComponent) {
                    // Only a pinned SN filter is kept, since pin-ceiling handling concerns the
                    // pinned copy.
                    if (tuple.getType().equals("pin")) {
                        mSnFilterComponent = (SNFilterComponent) component;
                    }
                }
            }
        }
    }

    public ISearchTabComponent getSearchTabComponent() {
        return mSearchTabComponent;
    }

    @Override
    public void destroy() {
        // Unregistering mirrors the constructor so neither EventBus nor the environment keeps
        // calling this renderer.
        super.destroy();
        EventBus.getDefault().unregister(this);
        if (instance.getRootFragment() instanceof IEnvProvider) {
            IEnvProvider envProvider = (IEnvProvider) instance.getRootFragment();
            envProvider.getEnv().unregister(this);
        }
        if (mSearchBarComponent != null) {
            mSearchBarComponent.onDestroy();
        }
        // The tab is destroyed only when it is a RocUIComponent, since the interface has no
        // destroy method.
        if (mSearchTabComponent instanceof RocUIComponent) {
            ((RocUIComponent) mSearchTabComponent).onDestroy();
        }
    }

    /**
     * 设置是否需要计算头部滑动
     */
    private void setNeedAlpha() {
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(instance.getRootFragment().getActivity()).getCurrentScene();
        if (scene instanceof AndroidSearchResultScene) {
            AndroidSearchResultScene androidSearchResultScene = (AndroidSearchResultScene) scene;
            // The gradient is needed only when the scene sets a background image or a non-zero
            // color; non-Android scenes keep the current value.
            needAlpha = !TextUtils.isEmpty(androidSearchResultScene.getBackgroundImageUrl()) || androidSearchResultScene.getBackgroundColor() != 0;
        }
    }

    @Override
    public void onPinCeiling(boolean isCeiling) {
        // The smart filter expands and the pinned state is kept only when an SN filter exists; any
        // other call clears it.
        if(mSnFilterComponent != null && isCeiling){
            mSnFilterComponent.expandSmartFilter(true);
            isSNCeiling = true;
        }else {
            isSNCeiling = false;
        }
    }

    @Override
    public void onHeadScrollTop() {
        // Reaching the header top collapses the smart filter and clears the pinned state.
        if(mSnFilterComponent != null){
            isSNCeiling = false;
            mSnFilterComponent.expandSmartFilter(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PinCeilingEvent ev){
        // Without a fragment or activity there is no scene to compare against, so the event is
        // ignored.
        if(instance != null && instance.getRootFragment() != null){
            FragmentActivity activity = instance.getRootFragment().getActivity();
            if(activity == null){
                return;
            }

            SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(activity).getCurrentScene();
            // The filter re-expands only while pinned, for the current tab's code and for this
            // same activity, so events from other pages or tabs are ignored.
            if(isSNCeiling && scene != null){
                if(ev.getTabCode().equals(scene.getTabCode())){
                    if(activity.hashCode() == ev.getActivityHashcode() && mSnFilterComponent != null){
                        mSnFilterComponent.expandSmartFilter(true);
                    }
                }
            }
        }
    }
}
