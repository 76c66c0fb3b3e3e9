/*
 * Builds the find-factory filter header: a category selector, a filter bar and a quick-filter
 * strip that is either horizontal or a grid. The header forwards user actions to an
 * IFindFactoryFilterLogic and redraws itself when that logic calls back through the partner
 * interface. setLogic must run before any click, event or refresh, because almost every path uses
 * mLogic. When eventEnable is true, EventBus events from the category popups choose categories and
 * quick filters. When the header is the pinned copy, RecyclerView scroll callbacks fold and expand
 * the filter bar.
 */
package com.alibaba.wireless.home.findfactory.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.event.AddParamEvent;
import com.alibaba.wireless.home.findfactory.event.ScrollToFilterEvent;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.logic.IFindFactoryFilterLogic;
import com.alibaba.wireless.home.findfactory.logic.IFindFactoryFilterLogicPartner;
import com.alibaba.wireless.home.findfactory.view.CategorySelectorView;
import com.alibaba.wireless.home.findfactory.view.FilterActionListener;
import com.alibaba.wireless.home.findfactory.view.FilterView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterGridView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterView;
import com.alibaba.wireless.home.findfactory.view.event.AddFilterEndNetRequest;
import com.alibaba.wireless.home.findfactory.view.event.ScrollToPinCategoryItem;
import com.alibaba.wireless.home.findfactory.view.event.TransferToSpecialFilter;
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListChildModel;
import com.alibaba.wireless.home.findfactory.view.filterv2.view.AliThreeCategoryPopWindow;
import com.alibaba.wireless.home.findfactory.view.filterv2.view.AllFirstCategoryPopWindow;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

public class FindFactoryFilter extends ConstraintLayout implements OnScrolledListener, IFindFactoryFilterLogicPartner,
        FilterActionListener {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Scroll distance, in pixels, that a pinned header must pass before scrolling folds or expands
     * it. For example, at a density of 3 the value is 300 px.
     */
    private static final int SCROLL_THRESHOLD = DisplayUtil.dipToPixel(100f);
    /**
     * Last pin state reported by onScrolled. It is updated even when this view is not the pinned
     * copy, and the filter callbacks read it to decide whether to post ScrollToFilterEvent.
     */
    private boolean mIsPin = false;
    private boolean mIsPinView = false;
    /**
     * Running sum of dy while pinned. It is reset to 0 only when the header unpins.
     */
    private int mPinScrolledY = 0;
    private IFindFactoryFilterLogic mLogic;
    private boolean mIsFolded = false;
    /**
     * Adapter position of this header in the host RecyclerView. The value -1 means it has not been
     * found yet.
     */
    private int filterPosition = -1;
    private boolean isHandleExpose = false;
    /**
     * A quick filter chosen in a popup for a different category. It is kept here until that
     * category finishes loading, and then AddFilterEndNetRequest adds it to the grid.
     */
    private AllThreeCategoryListChildModel selectFilter;

    /**
     * Static, so every instance shares one popup. The popup is created lazily with the context of
     * whichever instance first shows it, then refilled with fresh data on each show.
     */
    private static AliThreeCategoryPopWindow aliThreeCategoryPopWindow;
    private static AllFirstCategoryPopWindow allFirstCategoryPopWindow;

    private boolean mEventEnable;


    private CategorySelectorView mCategorySelectorView;

    private FilterView mFilterView;

    private QuickFilterView mQuickFilterView;

    private QuickFilterGridView mQuickFilterGridView;

    /**
     * mEventEnable is only read in onAttachedToWindow and onDetachedFromWindow, so it only needs
     * to be set before the view is attached.
     */
    public FindFactoryFilter(Context context, boolean eventEnable) {
        super(context);
        init();
        mEventEnable = eventEnable;
    }

    /**
     * Inflates the layout into this ConstraintLayout and makes this object the action listener of
     * all four child views, so every click reaches the FilterActionListener methods below.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_find_factory_filter, this);
        mCategorySelectorView = findViewById(R.id.view_category_selector);
        mCategorySelectorView.setFilterActionListener(this);

        mFilterView = findViewById(R.id.view_filter);
        mFilterView.setFilterActionListener(this);

        mQuickFilterView = findViewById(R.id.view_quick_filter);
        mQuickFilterView.setFilterActionListener(this);

        mQuickFilterGridView = findViewById(R.id.view_quick_filter_grid);
        mQuickFilterGridView.setFilterActionListener(this);
    }

    @Subscribe
    public void onEvent(ScrollToPinCategoryItem event) {
        // If the picked tab differs from the current one, the quick filter cannot be shown yet. It
        // is stored in the temp filter map (when code and data are both non-empty) and in
        // selectFilter, and then the category switch starts. If the tab is the same, the filter
        // goes straight to the front of the grid.
        if (!event.selectItem.getData().equals(mCategorySelectorView.getItemId())) {
            if (event.selectFilter != null) {
                selectFilter = event.selectFilter;
                if (!TextUtils.isEmpty(selectFilter.getCode()) && !TextUtils.isEmpty(selectFilter.getData())) {
                    FilterCollection.getTempFilterMap().put(selectFilter.getCode(), selectFilter.getData());
                }
            }
            String itemId = event.selectItem.getData();
            mCategorySelectorView.targetToCategory(itemId);
            cancelAllFirstPopWindow();
        } else {
            if (event.selectFilter != null) {
                mQuickFilterGridView.addSelectedFilterToStart(event.selectFilter.getData(), event.selectFilter.getCategoryName());
                selectFilter = null;
                cancelAllThreePopWindow();
            }
        }
    }

    @Subscribe
    public void onEvent(TransferToSpecialFilter event) {
        String filter = event.allThreeCategoryListChildModel.getData();
        String filterName = event.allThreeCategoryListChildModel.getCategoryName();
        mQuickFilterGridView.addSelectedFilterToStart(filter, filterName);
        cancelAllThreePopWindow();
    }

    @Subscribe
    public void onEvent(AddFilterEndNetRequest event) {
        // Only the "addFilterToStart" flag applies the pending selectFilter. Any other flag just
        // closes the popup.
        if (event.getFlag().equals("addFilterToStart")) {
            if (selectFilter != null) {
                mQuickFilterGridView.addSelectedFilterToStart(selectFilter.getData(), selectFilter.getCategoryName());
                selectFilter = null;
            }
        }
        cancelAllThreePopWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering twice would make EventBus throw, so the isRegistered check makes a repeated
        // attach harmless. With eventEnable false, none of the @Subscribe methods here receive
        // events.
        if (mEventEnable && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEventEnable && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(AddParamEvent event) {
        // The extra parameter is stored in the shared extend map before the refresh, so the
        // refresh request can include it.
        FilterCollection.getExtendFilterMap().put(event.getKey(), event.getValue());
        mLogic.requestRefresh();
    }


    /**
     * Registers this view as a partner of the logic. The logic then pushes categories and filter
     * data back through updateCategoryView and updateFilterView.
     */
    public void setLogic(boolean isPinView, IFindFactoryFilterLogic logic) {
        this.mIsPinView = isPinView;
        this.mLogic = logic;
        mLogic.addLogicPartner(this);
    }

    @Override
    public void updateCategoryView(List<Category> categories) {
        mCategorySelectorView.setVisibility(VISIBLE);
        mCategorySelectorView.updateCategory(mIsPinView, categories);
    }

    @Override
    public void updateFilterView(final FilterCollection currentFilter) {
        if (currentFilter == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mFilterView.setVisibility((currentFilter.isFilterReady() && !mIsFolded) ? VISIBLE : GONE);
                if (currentFilter.isFilterReady()) {
                    mFilterView.updateTopShopFilter(currentFilter.getTopShopFilters());
                    mFilterView.updateTopFactoryFilter(currentFilter.getTopFactoryFilters());
                    mFilterView.updateCategoryFilter(currentFilter.getCategoryFilter());
                    mFilterView.updateLocationFilter(currentFilter.getOriginFilter());
                    mFilterView.updateSortFilter(currentFilter.getSortFilter());
                    mFilterView.updateCollectionFilter(currentFilter.getCollectionFilter());
                }
                if (currentFilter.isFilterReady() && currentFilter.isQuickFilterReady()) {

                    if (currentFilter.getCategory().getName().equals("推荐工厂")) {
                        mQuickFilterView.setVisibility(VISIBLE);
                        mQuickFilterGridView.setVisibility(GONE);
                        mQuickFilterView.update(currentFilter.getFilters());
                    } else {
                        mQuickFilterView.setVisibility(GONE);
                        mQuickFilterGridView.setVisibility(VISIBLE);
                        mQuickFilterGridView.update(currentFilter.getFilters(), null);
                    }
                } else {
                    mQuickFilterView.setVisibility(GONE);
                    mQuickFilterGridView.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void updateFilterView(final FilterCollection currentFilter, String currentFilterData) {
        if (currentFilter == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mFilterView.setVisibility((currentFilter.isFilterReady() && !mIsFolded) ? VISIBLE : GONE);
                if (currentFilter.isFilterReady()) {
                    mFilterView.updateTopShopFilter(currentFilter.getTopShopFilters());
                    mFilterView.updateTopFactoryFilter(currentFilter.getTopFactoryFilters());
                    mFilterView.updateCategoryFilter(currentFilter.getCategoryFilter());
                    mFilterView.updateLocationFilter(currentFilter.getOriginFilter());
                    mFilterView.updateSortFilter(currentFilter.getSortFilter());
                    mFilterView.updateCollectionFilter(currentFilter.getCollectionFilter());
                }
                if (currentFilter.isFilterReady() && currentFilter.isQuickFilterReady()) {

                    if (currentFilter.getCategory().getName().equals("推荐工厂")) {
                        mQuickFilterView.setVisibility(VISIBLE);
                        mQuickFilterGridView.setVisibility(GONE);
                        mQuickFilterView.update(currentFilter.getFilters());
                    } else {
                        mQuickFilterView.setVisibility(GONE);
                        mQuickFilterGridView.setVisibility(VISIBLE);
                        mQuickFilterGridView.update(currentFilter.getFilters(), currentFilterData);
                    }
                } else {
                    mQuickFilterView.setVisibility(GONE);
                    mQuickFilterGridView.setVisibility(GONE);
                }
            }
        });
    }


    @Override
    public void onCategoryClick(int pos, Category category) {
        EventBus.getDefault().post(new ScrollToFilterEvent());
        mLogic.onCategorySelected(category);
    }

    /**
     * Refills the shared popup with the logic's full category list on every show, so data from an
     * earlier show is replaced.
     */
    public void showAllFirstPopWindow(View parent) {
        if (allFirstCategoryPopWindow == null) {

            allFirstCategoryPopWindow = new AllFirstCategoryPopWindow(getContext());
        }
        allFirstCategoryPopWindow.setData(mLogic.getAllCategories());
        allFirstCategoryPopWindow.showAsDropDown(parent);
    }

    public void cancelAllFirstPopWindow() {
        if (allFirstCategoryPopWindow != null) {
            allFirstCategoryPopWindow.dismiss();
        }
    }

    /**
     * The selected tab and grid filter are passed in so the popup can mark them. The negative y
     * offset equal to the selector's height places the popup over the selector row instead of
     * below it.
     */
    public void showAllThreePopWindow(View parent) {
        if (aliThreeCategoryPopWindow == null) {
            aliThreeCategoryPopWindow = new AliThreeCategoryPopWindow(getContext());
        }
        aliThreeCategoryPopWindow.setSelectTab(mCategorySelectorView.getItemId());
        aliThreeCategoryPopWindow.setSelectThreeCode(mQuickFilterGridView.getSelectedFilterId());
        aliThreeCategoryPopWindow.setData(mLogic.getAllCategories());
        aliThreeCategoryPopWindow.showAsDropDown(parent, 0, -1 * mCategorySelectorView.getHeight());
    }

    public void cancelAllThreePopWindow() {
        if (aliThreeCategoryPopWindow != null) {
            aliThreeCategoryPopWindow.dismiss();
        }
    }

    @Override
    public void onFilterExpand(Filter filter) {
        if (!mIsPin) {
            EventBus.getDefault().post(new ScrollToFilterEvent());
        }
    }

    /**
     * A sort option whose name contains the keyword is not submitted directly. It asks for coarse
     * location permission, and if granted the logic locates. Every other filter goes straight to
     * mLogic.onFilterSubmit.
     */
    @Override
    public void onFilterSubmit(Filter filter) {
        EventBus.getDefault().post(new ScrollToFilterEvent());
        if (filter.getId().equals("sort")) {
            PropertyValue propertyValue = filter.getSelectedPropertyValue();
            if (propertyValue != null && propertyValue.getName().contains("距离")) {
                locateBeforePermission();
            } else {
                mLogic.onFilterSubmit(filter);
            }
        } else {
            mLogic.onFilterSubmit(filter);
        }
    }

    /**
     * This overload only opens the three-level category popup for the "allTree" filter. It does
     * not submit anything to the logic.
     */
    @Override
    public void onFilterSubmit(Filter filter, View view) {
        if (!mIsPin) {
            EventBus.getDefault().post(new ScrollToFilterEvent());
        }
        if (filter.getId().equals("allTree")) {
            showAllThreePopWindow(mCategorySelectorView);
        }
    }

    @Override
    public void onAllCategoryClick(final WeakReference<View> viewWeakReference) {
        if (!mIsPin) {
            EventBus.getDefault().post(new ScrollToFilterEvent());
        }
        showAllFirstPopWindow(viewWeakReference.get());
    }


    /**
     * Does nothing if no Activity can be found. If the permission is granted the logic locates; if
     * it is denied the user is sent toward the settings screen with the same explanation text.
     */
    private void locateBeforePermission() {
        final Activity activity = getActivity();
        if (activity != null) {
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{"android.permission.ACCESS_COARSE_LOCATION"})
                    .setDescStr("为帮助根据您的位置推荐您附近工厂，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。")
                    .setDescStr2("请点击允许。")
                    .setButtonColor(Color.parseColor("#FF6600"))
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            mLogic.locate();
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            PermissionHelper.requestPermissionViaSettingScreen(activity, "为帮助根据您的位置推荐您附近工厂，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。\n\n请前往设置。", true);
                        }
                    })
                    .setDialogMode(activity).execute();
        }
    }

    /**
     * Unwraps a PageContext to its base context first. If the context is still not an Activity, it
     * falls back to the top Activity reported by ApmManager, and it returns null when neither is
     * one.
     */
    protected Activity getActivity() {
        Context context = getContext();
        //兼容roc
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (ApmManager.getTopActivity() instanceof Activity) {
            return ApmManager.getTopActivity();
        }
        return null;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, boolean isPin) {
        mIsPin = isPin;
        if (!mIsPinView) {
            return;
        }
        if (mIsPin) {
            // This adds dy, the vertical change.
            mPinScrolledY += dy;
            if (mPinScrolledY > SCROLL_THRESHOLD && dy > 0) {
                foldFilter();
                changeGridViewLayout(false);
            } else if (mPinScrolledY > SCROLL_THRESHOLD && dy < -1) {
                expandFilter();
                changeGridViewLayout(true);
            }
        } else {
            mPinScrolledY = 0;
            expandFilter();
            changeGridViewLayout(true);
        }

        // Caches the adapter position of this filter view, the first time it is seen among the
        // visible children. That position is then compared with an adapter position.
        if (filterPosition == -1) {
            // getChildAdapterPosition may itself return -1, in which case the search repeats on
            // the next scroll.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                if (recyclerView.getChildAt(i) instanceof FindFactoryFilter) {
                    filterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                    break;
                }
            }
        }
        // Exposure starts once the last visible adapter position is past this header. It is
        // retried on each scroll until handleInitExposeCurrent returns true, and never runs again
        // after that.
        if (filterPosition != -1 && !isHandleExpose && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (position > filterPosition) {
                //handleExpose
                isHandleExpose = mQuickFilterView.handleInitExposeCurrent();
            }
        }
    }

    /**
     * true selects the multi-row grid layout and false the single-row one, matching expand and
     * fold.
     */
    private void changeGridViewLayout(boolean mutiLayout) {
        if (mQuickFilterGridView != null) {
            mQuickFilterGridView.changeLayout(mutiLayout);
        }
    }

    /**
     * mIsFolded is also read by updateFilterView, so a later data refresh does not make the folded
     * bar reappear.
     */
    public void foldFilter() {
        mFilterView.setVisibility(GONE);
        mIsFolded = true;
    }

    public void expandFilter() {
        mFilterView.setVisibility(VISIBLE);
        mIsFolded = false;
    }

}
