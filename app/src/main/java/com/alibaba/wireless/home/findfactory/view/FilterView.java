/*
 * Hosts a filter bar of two quick-toggle checkboxes (shop and factory) and three dropdown entries
 * (location, sort, collection), all inflated from one layout. The host pushes Filter objects in
 * through the update*Filter methods, and each one stores its filter and redraws the entries
 * through updateView. Tapping a dropdown entry marks its filter expanded, records the click and
 * tells the listener. After 300 ms it opens the single, tree or multi popup picked by the filter's
 * expand window type. Popup picks and quick-toggle checks go out as onFilterSubmit calls, and
 * closing any popup collapses and redraws the entries. Several submit paths call the listener
 * directly, so setFilterActionListener has to run before user input reaches them.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

public class FilterView extends LinearLayout implements View.OnClickListener, QuickFilterClickListener {
    /**
     * Child views looked up once in init. The two quick checkboxes report checks back to this view
     * through onCheck.
     */
    private QuickFilterCheckboxItemView mTopFilterViewShop;
    private QuickFilterCheckboxItemView mTopFilterViewFactory;
    private FilterItemView mFilterViewLocation;
    private FilterItemView mFilterViewSort;
    private FilterCollectionItemView mFilterCollectionView;

    /**
     * Filter data supplied by the host. Each field may stay null until its update method runs, and
     * updateView and onClick skip the null ones.
     */
    private Filter mTopShopFilter;
    private Filter mTopFactoryFilter;
    /**
     * Category has no entry of its own in this bar. Code matches it by identity or id to choose
     * popup tracking names and which filter to submit.
     */
    private Filter mFilterCategory;
    private Filter mFilterLocation;
    private Filter mFilterSort;
    private Filter mFilterCollection;

    /**
     * Each popup is created once in init and reused. Every expand call reloads one popup with a
     * filter before showing it.
     */
    private SinglePopupWindow mSinglePopupWindow;
    private TreePopupWindow mTreePopupWindow;
    private MultiPopupWindow mMultiPopupWindow;

    private FilterActionListener mFilterActionListener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter, this);

        mTopFilterViewShop = findViewById(R.id.view_top_filter_shop);
        mTopFilterViewShop.setOnClickListener(this);
        mTopFilterViewFactory = findViewById(R.id.view_top_filter_factory);
        mTopFilterViewFactory.setOnClickListener(this);
        mFilterViewLocation = findViewById(R.id.view_filter_location);
        mFilterViewLocation.setNeedBold(false);
        mFilterViewLocation.setOnClickListener(this);
        mFilterViewSort = findViewById(R.id.view_filter_sort);
        mFilterViewSort.setOnClickListener(this);
        mFilterCollectionView = findViewById(R.id.view_filter_collection);
        mFilterCollectionView.setOnClickListener(this);

        initTopFilterViewShop();
        initTopFilterViewFactory();
        initSinglePopupWindow();
        initTreePopupWindow();
        initMultiPopupWindow();
    }

    /**
     * Public, so a caller can register this view again as the checkbox's listener; init has
     * already done it once.
     */
    public void initTopFilterViewShop() {
        mTopFilterViewShop.setQuickFilterClickListener(this);
    }

    public void initTopFilterViewFactory() {
        mTopFilterViewFactory.setQuickFilterClickListener(this);
    }

    private void initSinglePopupWindow() {
        // A pick submits only when the reported filter is the same instance as the category or
        // sort filter. Nothing is submitted while no listener is set.
        mSinglePopupWindow = new SinglePopupWindow(getContext(), new SingleActionListener() {
            @Override
            public void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
                if (mFilterActionListener != null) {
                    if (filter == mFilterCategory) {
                        mFilterActionListener.onFilterSubmit(mFilterCategory);
                    }
                    if (filter == mFilterSort) {
                        mFilterActionListener.onFilterSubmit(mFilterSort);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Clears the expanded flag that onClick set on each dropdown filter, so the
                // entries redraw closed.
                updateView();
            }
        });
    }

    private void initTreePopupWindow() {
        mTreePopupWindow = new TreePopupWindow(getContext(), new TreeActionListener() {
            @Override
            public void onSelected(int layer, PropertyGroup propertyGroup, PropertyTreeValue treePropertyValue, PropertyValue selectedPropertyValue) {
                // Matches by group id rather than by instance, so both branches fire if the
                // category and location ids are equal. mFilterCategory and mFilterLocation must be
                // non-null when a tree pick arrives.
                if (propertyGroup.getId().equals(mFilterCategory.getId())) {
                    mFilterActionListener.onFilterSubmit(mFilterCategory);
                }
                if (propertyGroup.getId().equals(mFilterLocation.getId())) {
                    mFilterActionListener.onFilterSubmit(mFilterLocation);
                }
            }

            @Override
            public void onDismiss() {
                updateView();
            }
        });
    }

    private void initMultiPopupWindow() {
        // Only submit and dismiss do anything here. Submit sends the collection filter as a whole,
        // and per-value picks and reset stay inside the popup.
        mMultiPopupWindow = new MultiPopupWindow(getContext(), new MultiActionListener() {
            @Override
            public void onSubmit() {
                mFilterActionListener.onFilterSubmit(mFilterCollection);
            }

            @Override
            public void onDismiss() {
                updateView();
            }

            @Override
            public void onSelected(PropertyValue value) {

            }

            @Override
            public void onReset() {

            }
        });
    }

    /**
     * Each update*Filter replaces one filter and then redraws every entry. Once all filters are
     * set, the call order makes no difference to the result.
     */
    public void updateTopShopFilter(Filter filter) {
        mTopShopFilter = filter;

        updateView();
    }

    public void updateTopFactoryFilter(Filter filter) {
        mTopFactoryFilter = filter;

        updateView();
    }

    public void updateCategoryFilter(Filter category) {
        mFilterCategory = category;

        updateView();
    }

    public void updateLocationFilter(Filter location) {
        mFilterLocation = location;

        updateView();
    }

    public void updateSortFilter(Filter sort) {
        mFilterSort = sort;

        updateView();
    }

    public void updateCollectionFilter(Filter collection) {
        mFilterCollection = collection;

        updateView();
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        mFilterActionListener = filterActionListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The quick checkboxes hand the click to their own
        // view with this bar as the source, and the dropdown entries open a popup. A dropdown
        // whose filter is still null does nothing.
        if (v.getId() == R.id.view_top_filter_shop) {
            if (null != mTopFilterViewShop) {
                mTopFilterViewShop.onClick(this);
                return;
            }
        }

        if (v.getId() == R.id.view_top_filter_factory) {
            if (null != mTopFilterViewFactory) {
                mTopFilterViewFactory.onClick(this);
                return;
            }
        }

        if (v.getId() == R.id.view_filter_location) {
            // The filter is marked expanded and redrawn before the popup opens, so the entry shows
            // as open while the popup is up. updateView resets it on dismiss.
            if (null != mFilterLocation) {
                mFilterLocation.setExpand(true);
                mFilterViewLocation.update(mFilterLocation);
                UserTrackUtil.trackClick("homepage_findFactory_filter_second_origin", mFilterLocation);
                expand(v, mFilterLocation);
                return;
            }
        }

        if (v.getId() == R.id.view_filter_sort) {
            if (null != mFilterSort) {
                mFilterSort.setExpand(true);
                mFilterViewSort.update(mFilterSort);
                UserTrackUtil.trackClick("homepage_findFactory_filter_second_sort", mFilterSort);
                expand(v, mFilterSort);
                return;
            }
        }

        if (v.getId() == R.id.view_filter_collection) {
            if (null != mFilterCollection) {
                mFilterCollection.setExpand(true);
                mFilterCollectionView.update(mFilterCollection);
                UserTrackUtil.trackClick("homepage_findFactory_filter_second_filter", mFilterCollection);
                expand(v, mFilterCollection);
                return;
            }
        }
    }

    /**
     * The listener hears of the expansion at once, while the popup appears 300 ms later on the UI
     * thread through postDelayed. Example: the location filter with expand window type 2 loads the
     * tree popup with the origin tracking name and drops it below the tapped view. A type outside
     * 0 to 2 shows no popup.
     */
    private void expand(final View view, final Filter filter) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onFilterExpand(filter);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (filter.getExpandWindowType()) {
                    // multiple-choice popup
                    case 1:
                        if (mMultiPopupWindow != null) {
                            mMultiPopupWindow.update("homepage_findFactory_filter_filter", filter);
                            mMultiPopupWindow.showAsDropDown(view);
                        }
                        break;
                    // single-choice popup
                    case 0:
                        if (mSinglePopupWindow != null) {
                            // Only the category and sort instances reload the popup. Any other
                            // filter shows it without calling update.
                            if (filter == mFilterCategory) {
                                mSinglePopupWindow.update("homepage_findFactory_filter_leafCategory", filter);
                            } else if (filter == mFilterSort) {
                                mSinglePopupWindow.update("homepage_findFactory_filter_sort", filter);
                            }
                            mSinglePopupWindow.showAsDropDown(view);
                        }
                        break;
                    // tree popup
                    case 2:
                        if (mTreePopupWindow != null) {
                            if (filter == mFilterCategory) {
                                mTreePopupWindow.update("homepage_findFactory_filter_category", filter);
                            } else if (filter == mFilterLocation) {
                                mTreePopupWindow.update("homepage_findFactory_filter_origin", filter);
                            }
                            mTreePopupWindow.showAsDropDown(view);
                        }
                        break;
                }
            }
        }, 300);
    }

    private void updateView() {
        // Collapses and redraws the three dropdown entries, then redraws both quick checkboxes at
        // position 0. Null filters are skipped, so this can run before every filter has been set.
        if (mFilterLocation != null) {
            mFilterLocation.setExpand(false);
            mFilterViewLocation.update(mFilterLocation);
        }
        if (mFilterSort != null) {
            mFilterSort.setExpand(false);
            mFilterViewSort.update(mFilterSort);
        }
        if (mFilterCollection != null) {
            mFilterCollection.setExpand(false);
            mFilterCollectionView.update(mFilterCollection);
        }
        if (mTopShopFilter != null) {
            mTopFilterViewShop.update(0, mTopShopFilter);
        }
        if (mTopFactoryFilter != null) {
            mTopFilterViewFactory.update(0, mTopFactoryFilter);
        }
    }


    @Override
    public void onCheck(int position, Filter filter, PropertyValue propertyValue) {
        // Flips the tapped value. For values keyed facService it then makes the shop and factory
        // toggles mutually exclusive, matching a toggle by the filter name equal to the value's
        // name. Values with other keys are flipped but never submitted.
        if(propertyValue == null){
            return;
        }
        propertyValue.setSelect(!propertyValue.isSelect());
        if("facService".equals(propertyValue.getKeyId())){
            // Each top filter present needs at least one group holding at least one value, and a
            // listener must be set; a missing factory filter is left alone.
            if(mTopShopFilter != null && mTopShopFilter.getName().equals(propertyValue.getName())){
                if (mTopFactoryFilter != null) {
                    // Example: checking shop while factory is on unselects factory's first value.
                    // Factory's lists are rebuilt holding only that value as unselected, shop
                    // records the tapped value as selected, and only the shop filter is submitted.
                    PropertyValue propertyValue1 = mTopFactoryFilter.getPropertyGroups().get(0).getValues().get(0);
                    propertyValue1.setSelect(false);
                    mTopFactoryFilter.getSelectedPropertyValues().clear();
                    mTopFactoryFilter.getUnselectedPropertyValues().clear();
                    mTopFactoryFilter.setUnselectedPropertyValue(propertyValue1);
                }

                // Clearing both lists first leaves each toggle filter holding exactly one value,
                // selected or unselected, for each submit.
                mTopShopFilter.getSelectedPropertyValues().clear();
                mTopShopFilter.getUnselectedPropertyValues().clear();
                if(propertyValue.isSelect()){
                    mTopShopFilter.setSelectedPropertyValue(propertyValue);
                }else {
                    mTopShopFilter.setUnselectedPropertyValue(propertyValue);
                }

                mFilterActionListener.onFilterSubmit(mTopShopFilter);
            }else if(mTopFactoryFilter != null && mTopFactoryFilter.getName().equals(propertyValue.getName())){
                // The mirror case for a factory check needs mTopShopFilter to be set and to have a
                // first group with a first value.
                PropertyValue propertyValue1 = mTopShopFilter.getPropertyGroups().get(0).getValues().get(0);
                propertyValue1.setSelect(false);
                mTopShopFilter.getSelectedPropertyValues().clear();
                mTopShopFilter.getUnselectedPropertyValues().clear();
                mTopShopFilter.setUnselectedPropertyValue(propertyValue1);

                mTopFactoryFilter.getSelectedPropertyValues().clear();
                mTopFactoryFilter.getUnselectedPropertyValues().clear();
                if(propertyValue.isSelect()){
                    mTopFactoryFilter.setSelectedPropertyValue(propertyValue);
                }else {
                    mTopFactoryFilter.setUnselectedPropertyValue(propertyValue);
                }

                mFilterActionListener.onFilterSubmit(mTopFactoryFilter);
            }
        }
    }

    @Override
    public void onExpand(int position, Filter filter) {

    }
}
