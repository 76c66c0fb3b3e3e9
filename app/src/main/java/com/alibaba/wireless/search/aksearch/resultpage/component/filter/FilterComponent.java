/*
 * Renders the sort and filter bar of a search result tab and turns taps on it into sort, price
 * type, filter and layout changes. createView inflates or reuses the layout and registers the
 * component on EventBus and EventRouter, and onDestroy undoes both. bindData reads the tab's
 * FilterModel, builds the sort filter, fills the sort grid and asks for the right-side filter
 * data. The sort grid and the two popups report back through onClick, onSelected, onSubmit and
 * onDismiss, which write the new choice to the FilterManager singleton and log a click event.
 * SwitchLayoutEvent and SEARCH_FILTER route events keep the layout icon and the filter icon in
 * sync.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.network.BaseResponse;
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter;
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.request.DataRepository;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.AbstractSearchRocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.view.PriceTypePopupWindow;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.view.SortSinglePopupWindow;
import com.alibaba.wireless.search.aksearch.resultpage.component.filterpop.SearchSelecortPopWindow;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.LocationHelper;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterView;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.alibaba.wireless.search.refactor.sortandfilter.SortAdapter;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.taobao.application.common.ApmManager;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FilterComponent extends AbstractSearchRocUIComponent<FilterComponentData> implements OnItemClickListener<PropertyValue>, View.OnClickListener, SortSinglePopupWindow.OnSingleActionListener, PriceTypePopupWindow.OnMultiActionListener, IRouteEventCallback {

    /**
     * Each method first asks InstrumentAPI whether this hook supports the method's id; if it does,
     * the call is handed to the hook and the body below is skipped, returning the hook's result
     * where there is one.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Used both as the spmd name for click logging and as the property key that marks entries of
     * the sort group in onSelected.
     */
    private static final String VIEW_NAME = "sortType";
    private ImageView mIvLayoutSwitch;
    private GridLayout mSortListView;
    /**
     * The first property value of the sort filter, set in bindData only when that value is a
     * PropertyGroup; the click and popup callbacks use it without a null check, so they rely on
     * bindData having run.
     */
    protected PropertyGroup mSortPropertyGroup;
    private Filter mSortFilter;
    private SortAdapter mSortAdapter;
    private SortSinglePopupWindow mSortSinglePopupWindow;
    private PriceTypePopupWindow mSortMultiPopupWindow;
    private TextView mBtnToFilter;
    private LinearLayout mLayoutContainer;
    /**
     * Tab code of the current scene, taken in bindData; it keys every FilterManager and
     * LayoutStatusManager lookup, and while it is null onEvent ignores all layout events.
     */
    private String mTabCode;
    private ImageView mIconFilter;
    private View searchFilterDivider;
    private View rootView;
    /**
     * Created on the first filter tap and reused afterwards, so its selection state carries over
     * between openings.
     */
    private SearchSelecortPopWindow searchSelecortPopWindow;//多条件筛选排序弹窗
    /**
     * Built once in showAllThreePopWindow and shared by every pop page window opened later.
     */
    private PopWindowConfig config;


    public FilterComponent(Context context) {
        super(context);
    }


    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The EventBus registration is dropped only if it exists, so this is safe when createView
        // was never called; the EventRouter registration from createView is removed as well.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        EventRouter.getDefault().unregister(this);

    }

    @Override
    public Class<FilterComponentData> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Class<FilterComponentData>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return FilterComponentData.class;
    }

    @Override
    public View createView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // The guard makes a repeated createView register on EventBus only once; greenrobot
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only SEARCH_FILTER events are routed here; isValidEvent filters on the same model, and
        // onFireEvent refreshes the filter icon.
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER);


        // A cached view for this layout is taken first; inflation happens only when the cache
        // returns null.
        rootView = ViewCacheManager.getInstance().getView(R.layout.ak_filter_component_layout);
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.ak_filter_component_layout, null, false);
        }

        rootView.setBackground(mContext.getDrawable(R.drawable.shape_similar_tab_bg));

        mLayoutContainer = (LinearLayout) rootView.findViewById(R.id.layout_container);
        // The adapter starts empty and is filled in bindData; sort cell taps come back through
        // onClick(View, PropertyValue).
        mSortAdapter = new SortAdapter(new ArrayList<PropertyValue>(), this);
        mSortListView = (GridLayout) rootView.findViewById(R.id.list_sort);
        searchFilterDivider = rootView.findViewById(R.id.search_filter_divider);
        mSortListView.setAdapter(mSortAdapter);
        mIvLayoutSwitch = (ImageView) rootView.findViewById(R.id.iv_layout_switch);
        mIvLayoutSwitch.setOnClickListener(this);
        mBtnToFilter = (TextView) rootView.findViewById(R.id.btn_to_filter);
        mBtnToFilter.setOnClickListener(this);
        mIconFilter = (ImageView) rootView.findViewById(R.id.iv_filter_icon);
        mIconFilter.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void bindData(Object object) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, object});
            return;
        }
        super.bindData(object);

        // Without a current scene the whole binding is skipped, leaving the views as createView
        // left them.
        final SearchResultScene searchScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();

        if (object instanceof FilterComponentData && searchScene != null) {
            FilterComponentData data = (FilterComponentData) object;
            mTabCode = searchScene.getTabCode();
            // The saved sort type, descending flag and price type of this tab seed the sort
            // filter, so an earlier choice on this tab is shown selected again.
            FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(mTabCode);

            mSortFilter = searchScene.getFilterManager().addSortFilter(data.tabs, filterModel.sortType, filterModel.descendOrder, filterModel.priceType, data.trackInfo);
            if (mSortFilter.getTrackInfo() != null) {
                // pageId and traceId are copied into the scene's common tracking arguments only
                // when missing, so values already present are never overwritten; every later click
                // log merges these arguments.
                if (!searchScene.getCommonUTArgs().containsKey("pageId") && mSortFilter.getTrackInfo().getPageId() != null) {
                    searchScene.getCommonUTArgs().put("pageId", mSortFilter.getTrackInfo().getPageId());
                }
                if (!searchScene.getCommonUTArgs().containsKey("traceId") && mSortFilter.getTrackInfo().getTraceId() != null) {
                    searchScene.getCommonUTArgs().put("traceId", mSortFilter.getTrackInfo().getTraceId());
                }
            }
            // Takes the first property value without a size check, so the sort filter must hold at
            // least one value. Only when that value is a group does the grid get a row count equal
            // to its child count and those children as items.
            PropertyValue value = mSortFilter.getPropertyValues().get(0);
            if (value instanceof PropertyGroup) {
                mSortPropertyGroup = (PropertyGroup) value;
                mSortListView.setRowNum(mSortPropertyGroup.getPropertyValues().size());
                mSortAdapter.update(mSortPropertyGroup.getPropertyValues());
            }

            // Removes only the first SNFilterView child found; the break stops the scan right
            // after removal, so the shifted indices are never visited.
            for (int i = 0; i < mLayoutContainer.getChildCount(); i++) {
                if (mLayoutContainer.getChildAt(i) instanceof SNFilterView) {
                    mLayoutContainer.removeViewAt(i);
                    break;
                }
            }


            // Pull the right-side filter data using the current filter model as request params
            HashMap<String, String> params = new HashMap<>();
            // The filter model is serialized to JSON and read back so that each of its fields
            // becomes a string request parameter, for example a boolean descendOrder of true
            // becomes "true".
            JSONObject jsonObject = JSON.parseObject(JSONObject.toJSONString(filterModel));
            for (String key : jsonObject.keySet()) {
                params.put(key, jsonObject.getString(key));
            }
            if (data.canShowFilterButton) {
                // The right-side filter is requested only when the data allows a filter button;
                // the result arrives later in onDataArrive and onError does nothing beyond the
                // hook check.
                searchScene.getFilterManager().addRightFilter(searchScene, params, new DataRepository.RequestListener<Filter>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDataArrive(final Filter filter) {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, filter});
                            return;
                        }
                        // The location merge runs inside a Runnable passed to
                        // AliThreadPool.runNow, separate from the icon update that follows in this
                        // callback.
                        AliThreadPool.runNow(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                // The configured city list is read from a raw resource on each
                                // call and turned into a location PropertyGroup before the fetched
                                // filter is looked at.
                                String jsonString = LocationHelper.getJsonStringFromFile(R.raw.v6_search_offer_city);
                                PropertyGroup congfigLeftFilter = searchScene.getFilterManager().convertLocationFilter(jsonString);
                                // filter is checked here as well as after the runnable is
                                // queued.
                                if (filter == null) {
                                    return;
                                }
                                List<PropertyValue> values = filter.getPropertyValues();
                                for (int i = 0; i < values.size(); i++) {
                                    PropertyValue value = values.get(i);
                                    if (value instanceof PropertyGroup) {
                                        // Only a PropertyGroup keyed "city" is searched, and
                                        // inside it only children keyed "multi_meta_id" are taken.
                                        if ("city".equals(value.getKey())) {
                                            List<PropertyValue> list = ((PropertyGroup) value).getPropertyValues();
                                            if (list.size() > 0) {
                                                for (PropertyValue cityValue : list) {
                                                    if ("multi_meta_id".equals(cityValue.getKey())) {

                                                        // Put the fetched entry in front of the configured city list
                                                        List<PropertyValue> configData = congfigLeftFilter.getPropertyValues();
                                                        List<PropertyValue> newData = new ArrayList<>();
                                                        newData.add((PropertyGroup) cityValue);
                                                        newData.addAll(configData);
                                                        configData.clear();
                                                        configData.addAll(newData);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Hands the fetched filter and the merged location group to the
                                // scene's FilterManager, whether or not any city entry was merged.
                                searchScene.getFilterManager().addLocationPropertyGroup(filter, congfigLeftFilter);
                            }
                        });
                        if (filter == null || searchScene == null) {
                            return;
                        }

                        mIconFilter.setVisibility(View.VISIBLE);
                        // The icon shows the selected state when the tab already has saved filter
                        // data or the fetched filter carries a selected value; the synchronous
                        // setup below uses only the saved data.
                        mIconFilter.setImageResource(FilterManager.getInstance().hasFilterData(mTabCode) || filter.hasSelectedValue() ? R.drawable.search_shaixuan_selected : R.drawable.search_shaixuan_default);
                        mBtnToFilter.setVisibility(View.VISIBLE);
                        mBtnToFilter.setText("筛选");
                    }

                    @Override
                    public void onError(BaseResponse baseResponse) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, baseResponse});
                            return;
                        }
                    }
                });
            }
            // The layout switch shows only for data that allows multi-column switching; its icon
            // follows the saved layout status, where "list" shows the list icon and any other
            // status, null included, shows the large-picture icon.
            mIvLayoutSwitch.setVisibility(data.canSwitchMultiColumn ? View.VISIBLE : View.GONE);
            if (data.canSwitchMultiColumn) {
                String layoutStatus = LayoutStatusManager.getInstance().getLayoutStatus(mTabCode);
                mIvLayoutSwitch.setImageResource("list".equals(layoutStatus) ? R.drawable.search_qiehuan_liebiao : R.drawable.search_qiehuan_datu);
                // Logs an exposure of the layout switch, "OneOffer" for the list layout and
                // "TwoOffers" otherwise.
                searchScene.getFilterManager().listStyleChangeExpose(searchScene,"list".equals(layoutStatus)?"OneOffer":"TwoOffers");
            }
            // These run right after the request is sent, so the filter icon and button are shown
            // before the right-side data arrives and are updated again in onDataArrive.
            mIconFilter.setVisibility(data.canShowFilterButton ? View.VISIBLE : View.GONE);
            mBtnToFilter.setVisibility(data.canShowFilterButton ? View.VISIBLE : View.GONE);

            if (data.canShowFilterButton) {
                // Until the right-side filter arrives, the selected icon depends only on whether
                // FilterManager holds filter data for this tab.
                mIconFilter.setImageResource(FilterManager.getInstance().hasFilterData(mTabCode) ? R.drawable.search_shaixuan_selected : R.drawable.search_shaixuan_default);
                mBtnToFilter.setText("筛选");
            }


        }
    }

    @Subscribe
    public void onEvent(final SwitchLayoutEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }
        Activity activity = getActivity();
        // Only events for this tab and this activity are handled; the activity is compared by
        // hashCode, so events from other result pages or tabs leave this bar unchanged.
        if (mTabCode != null && mTabCode.equals(event.getTabCode()) && activity != null && event.getActivityHashcode() == activity.hashCode()) {
            String layoutType = event.getLayoutType();
            // The layout status is saved here, not in onClick, so every component on this tab and
            // activity that receives the event sees the same status.
            LayoutStatusManager.getInstance().updateLayoutStatus(mTabCode, layoutType);
            mIvLayoutSwitch.setImageResource("list".equals(layoutType) ? R.drawable.search_qiehuan_liebiao : R.drawable.search_qiehuan_datu);
        }
    }


    @Override
    public void onClick(View view, PropertyValue propertyValue) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, view, propertyValue});
            return;
        }
        // Taps are ignored while FilterManager reports a load in progress, so a new sort cannot
        // start before the previous result arrives.
        if (FilterManager.sIsLoading.get()) {
            return;
        }
        // A "normal" group opens the single-choice dropdown and a "priceType" group opens the
        // price type dropdown; both mark the group expanded and redraw the grid, and onDismiss
        // reverses this. These branches return before any sort change or click log.
        if ("normal".equals(propertyValue.getValue()) && propertyValue instanceof PropertyGroup) {
            if (mSortSinglePopupWindow == null) {
                mSortSinglePopupWindow = new SortSinglePopupWindow(mContext, this);
            }
            mSortSinglePopupWindow.setData((PropertyGroup) propertyValue);
            mSortSinglePopupWindow.showAsDropDown(mSortListView);
            // Makes the divider an opaque light gray while a dropdown is open; onDismiss sets it
            // back to fully transparent.
            searchFilterDivider.setBackgroundColor(Color.parseColor("#FFE2E2E2"));
            ((PropertyGroup) propertyValue).setExpand(true);
            mSortAdapter.notifyDataSetChanged();
            HashMap<String, String> param = new HashMap<>();
            UTLog.customEvent("filter_component_normal_sort", param);
            return;
        } else if ("priceType".equals(propertyValue.getValue()) && propertyValue instanceof PropertyGroup) {
            if (mSortMultiPopupWindow == null) {
                mSortMultiPopupWindow = new PriceTypePopupWindow(mContext, this);
            }
            mSortMultiPopupWindow.setData((PropertyGroup) propertyValue);
            mSortMultiPopupWindow.showAsDropDown(mSortListView);
            searchFilterDivider.setBackgroundColor(Color.parseColor("#FFE2E2E2"));
            ((PropertyGroup) propertyValue).setExpand(true);
            mSortAdapter.notifyDataSetChanged();
            HashMap<String, String> param = new HashMap<>();
            UTLog.customEvent("filter_component_price_type", param);
            return;
        }

        // Read before the selection changes, so filterModel.sortType still holds the previous sort
        // type for the price toggle below.
        FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(mTabCode);

        HashMap<String, String> params = new HashMap<>();
        params.put("spmd", VIEW_NAME);
        if (mSortFilter.getTrackInfo() != null) {
            // Registers the spm for the sort view only when the sort filter has tracking info; the
            // click is logged at the end in either case.
            SpmDataCenter.getInstance().addSpm(VIEW_NAME, mSortFilter.getTrackInfo().getSpmc(), "custom", "view");
        }
        SearchResultScene searchScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (searchScene != null) {
            params.putAll(searchScene.getCommonUTArgs());
        }

        if (propertyValue.getValue() != null) {
            params.put("sortType", propertyValue.getValue().toString());
        }

        if ("price".equals(propertyValue.getValue()) && propertyValue instanceof PropertyGroup) {
            PropertyGroup propertyGroup = (PropertyGroup) propertyValue;
            // The first child of the price group stands for descending and the second for
            // ascending. isSwitchOrder is true when "price was the sort type" and "the first child
            // is selected" differ. Example: price active with the first child selected gives true
            // == true, so isSwitchOrder is false and the second child becomes selected. Price
            // active with the first child not selected, or any other sort active with the first
            // child selected, gives true.
            boolean isSelected = propertyGroup.getPropertyValues().get(0).getSelected();
            boolean isSwitchOrder = !("price".equals(filterModel.sortType) == isSelected);
            // Clears the old selection first so that setSelected below leaves exactly the tapped
            // entry and one of its two children selected.
            resetSortPropertyGroup(mSortPropertyGroup, propertyValue);
            propertyValue.setSelected(true);
            propertyGroup.getPropertyValues().get(0).setSelected(isSwitchOrder);
            propertyGroup.getPropertyValues().get(1).setSelected(!isSwitchOrder);
            params.put("priceDescendOrder", String.valueOf(isSwitchOrder));
            params.put("priceType", filterModel.priceType);
            // The descending flag is stored for the tab along with the sort type; every non-price
            // sort is stored with false.
            FilterManager.getInstance().updateSearchSortType(mTabCode, propertyValue.getValue().toString(), isSwitchOrder);
        } else if (propertyValue.getValue() != null) {
            resetSortPropertyGroup(mSortPropertyGroup, propertyValue);
            propertyValue.setSelected(true);
            FilterManager.getInstance().updateSearchSortType(mTabCode, propertyValue.getValue().toString(), false);
        }
        // The adapter is refreshed from the sort group even when the value was null and nothing
        // changed.
        mSortAdapter.update(mSortPropertyGroup.getPropertyValues());
        UTLog.pageButtonClickExt(VIEW_NAME, params);

    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
        if (view.getId() == R.id.iv_layout_switch) {
            if (FilterManager.sIsLoading.get()) {
                return;
            }
            // Toggles between "list" and "staggered"; any status other than "list", null included,
            // switches to "list". The status itself is saved in onEvent once the posted event
            // arrives.
            String layoutType = "list".equals(LayoutStatusManager.getInstance().getLayoutStatus(mTabCode)) ? "staggered" : "list";
            SwitchLayoutEvent event = new SwitchLayoutEvent(getActivity(), layoutType, mTabCode);
            EventBus.getDefault().post(event);

            SearchResultScene loadScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
            if(loadScene!=null){
                // Logs the click with the new layout, "OneOffer" for list and "TwoOffers" for
                // staggered, only when a current scene exists.
                loadScene.getFilterManager().listStyleChangeClick(loadScene,"list".equals(layoutType)?"OneOffer" : "TwoOffers");
            }
        } else if (view.getId() == R.id.btn_to_filter || view.getId() == R.id.iv_filter_icon) {
            // The filter text and the filter icon open the same filter popup.
            showAllThreePopWindow(view);

        }
    }

    /**
     * Opens the right-side filter popup in a pop page window over the top activity. Nothing
     * happens when there is no current scene, no right filter, a right filter with no values, or
     * no top activity. The popup view is created once and given the current filter on each call.
     */
    public void showAllThreePopWindow(View view) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, view});
            return;
        }
        SearchResultScene searchScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();

        if (searchScene != null) {
            final Filter filter = searchScene.getFilterManager().getFilter(FilterType.RIGHT_FILTER);
            if (filter != null && filter.getPropertyValues().size() > 0) {

                if (searchSelecortPopWindow == null) {
                    searchSelecortPopWindow = new SearchSelecortPopWindow(mContext);
                }
                searchSelecortPopWindow.setData(filter);
                // Preselects the tab named by the first filter value when that value is a String.
                PropertyValue value = filter.getPropertyValues().get(0);
                if (value.getValue() instanceof String) {
                    searchSelecortPopWindow.setSelectTab((String) value.getValue());
                }


                Activity activity = ApmManager.getTopActivity();
                if (activity == null) {
                    return;
                }

                if (config == null) {
                    // The window takes 85 percent of the screen height and the full width over a
                    // black mask with alpha 0.267; the content URL is empty because the content
                    // comes from the custom container below.
                    config = new PopWindowConfig.Builder().setHeight(0.85f, true).setWidth(1f, true)
                            .setShowNow(true).setWindowMaskColor("#000000").setWindowMaskAlpha("0.267").setContentUrl("").build();
                }

                final PopPageWindow popPageWindow = new PopPageWindow.WindowBuilder(activity, config)
                        .setPopPageAdapter(new DefaultPopPageAdapter() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public IPageContainer onCreateCustomContainer(Activity activity, Handler callback, PopWindowConfig config) {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    return (IPageContainer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, callback, config});
                                }
                                // The container's Handler is handed to the popup view before the
                                // container is built.
                                searchSelecortPopWindow.setHandler(callback);
                                // Host the filter pop view inside the pop page container
                                return new DefaultPageContainer(config.getContentUrl(), callback, config) {
                                    private static transient ISurgeon $surgeonFlag;

                                    @Override
                                    public ViewGroup contentContainerView() {
                                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                                            return (ViewGroup) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                        }
                                        ViewGroup v = super.contentContainerView();
                                        // The popup view is reused across windows, and an Android
                                        // view can have only one parent, so it is detached from
                                        // the previous container before being added to the new
                                        // one.
                                        if (searchSelecortPopWindow.getParent() != null) {
                                            ((ViewGroup) searchSelecortPopWindow.getParent()).removeView(searchSelecortPopWindow);
                                        }
                                        v.addView(searchSelecortPopWindow);
                                        return v;
                                    }

                                    @Override
                                    public int getEventHash() {
                                        if (InstrumentAPI.support($surgeonFlag, "3")) {
                                            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                                        }
                                        // This container returns 0 as its event hash, null as its
                                        // render handle, and does nothing on dismiss.
                                        return 0;
                                    }

                                    @Override
                                    public Object getRenderHand() {
                                        if (InstrumentAPI.support($surgeonFlag, "4")) {
                                            return $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void onDismiss() {
                                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                                            return;
                                        }
                                    }
                                };
                            }
                        })
                        .create();

                popPageWindow.start();
            }
        }
    }


    /**
     * Called when an entry is picked in the single-choice sort dropdown. Only entries keyed by
     * VIEW_NAME are handled: every sort entry with that key is deselected, including matching
     * children of groups, the picked entry and the "normal" entry are selected, and the "normal"
     * entry takes the picked entry's title so the grid cell shows the choice.
     */
    @Override
    public void onSelected(PropertyValue propertyValue) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, propertyValue});
            return;
        }
        if (FilterManager.sIsLoading.get()) {
            return;
        }
        if (VIEW_NAME.equals(propertyValue.getKey())) {
            PropertyValue defaultPropertyValue = null;
            List<PropertyValue> list = mSortPropertyGroup.getPropertyValues();
            Iterator<PropertyValue> iterator = list.iterator();

            while (iterator.hasNext()) {
                PropertyValue pv = iterator.next();
                // If several entries have the value "normal", the last one found is used; with
                // none, nothing is selected and nothing is stored.
                if ("normal".equals(pv.getValue())) {
                    defaultPropertyValue = pv;
                }

                if (VIEW_NAME.equals(pv.getKey())) {
                    pv.setSelected(false);
                    if (pv instanceof PropertyGroup) {
                        resetSortPropertyGroup((PropertyGroup) pv, propertyValue);
                    }
                }
            }

            if (defaultPropertyValue != null) {
                propertyValue.setSelected(true);
                defaultPropertyValue.setSelected(true);
                defaultPropertyValue.setTitle(propertyValue.getTitle());
                if (propertyValue.getValue() != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("spmd", VIEW_NAME);
                    if (mSortFilter.getTrackInfo() != null) {
                        SpmDataCenter.getInstance().addSpm(VIEW_NAME, mSortFilter.getTrackInfo().getSpmc(), "custom", "view");
                    }
                    String value = "normal";
                    boolean isDescend;
                    // Any value containing "price" is stored as sort type "price", descending only
                    // when the value is exactly "price_descend"; for example "price_ascend" gives
                    // price with false. All other values store sort type "normal" with false.
                    if (propertyValue.getValue().toString().contains("price")) {
                        value = "price";
                        isDescend = "price_descend".equals(propertyValue.getValue());
                        params.put("priceDescendOrder", String.valueOf(isDescend));

                    } else {
                        isDescend = false;
                    }
                    FilterManager.getInstance().updateSearchSortType(mTabCode, value, isDescend);
                    // The price type is read after the sort type update, and logged with the
                    // click.
                    params.put("priceType", FilterManager.getInstance().getFilterModel(mTabCode).priceType);
                    params.put("sortType", value);
                    SearchResultScene searchScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                    if (searchScene != null) {
                        params.putAll(searchScene.getCommonUTArgs());
                    }
                    UTLog.pageButtonClickExt(VIEW_NAME, params);
                }
            }
        }

    }

    /**
     * Called when the price type dropdown is submitted. It finds the sort grid entry valued
     * "priceType", the first selected child of the submitted group and, when that child is a
     * group, its first selected child. Nothing is stored unless both the grid entry and a selected
     * child exist.
     */
    @Override
    public void onSubmit(PropertyGroup group) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, group});
            return;
        }
        if ("priceType".equals(group.getKey())) {
            PropertyValue priceTypePropertyValues = null;
            PropertyValue addressPropertyValues = null;
            PropertyValue addressSelectedPropertyValues = null;
            List<PropertyValue> list = mSortPropertyGroup.getPropertyValues();
            Iterator<PropertyValue> sortIterator = list.iterator();
            while (sortIterator.hasNext()) {
                PropertyValue pv = sortIterator.next();
                if ("priceType".equals(pv.getValue())) {
                    priceTypePropertyValues = pv;
                    break;
                }
            }

            List<PropertyValue> selectValues = group.getPropertyValues();
            Iterator<PropertyValue> iterator = selectValues.iterator();
            while (iterator.hasNext()) {
                PropertyValue pv = iterator.next();
                if (pv.getSelected()) {
                    addressSelectedPropertyValues = pv;
                    break;
                }
            }

            if (addressSelectedPropertyValues instanceof PropertyGroup) {
                Iterator<PropertyValue> childIterator = ((PropertyGroup) addressSelectedPropertyValues).getPropertyValues().iterator();
                while (childIterator.hasNext()) {
                    PropertyValue pv = childIterator.next();
                    if (pv.getSelected()) {
                        addressPropertyValues = pv;
                        break;
                    }
                }

            }
            if (priceTypePropertyValues != null && addressSelectedPropertyValues != null) {
                HashMap<String, String> map = new HashMap<>(2);
                String childTitle;
                String childValue;
                // The selected child's key maps to its value; the map holds this entry and one
                // more below.
                childValue = addressSelectedPropertyValues.getValue().toString();
                map.put(addressSelectedPropertyValues.getKey(), childValue);
                priceTypePropertyValues.setSelected(true);
                // The grid cell's title becomes the selected child's title, or stays empty when
                // that title is empty.
                childTitle = "";
                if (!TextUtils.isEmpty(addressSelectedPropertyValues.getTitle())) {
                    childTitle = childTitle + addressSelectedPropertyValues.getTitle();
                }

                // The nested choice is stored only when it has a non-empty title; otherwise
                // "receivingProvince" is stored as an empty string. Example: a selected child
                // keyed "priceType" with no selected nested child gives a map of its value plus
                // receivingProvince set to "".
                if (addressPropertyValues != null && !TextUtils.isEmpty(addressPropertyValues.getTitle())) {
                    map.put(addressPropertyValues.getKey(), addressPropertyValues.getValue().toString());
                } else {
                    map.put("receivingProvince", "");
                }
                priceTypePropertyValues.setTitle(childTitle);
                // The map goes to FilterManager as search parameters for this tab; a copy of it
                // plus spmd and the common tracking arguments is logged as the click.
                FilterManager.getInstance().updateSearchParam(mTabCode, map);
                HashMap<String, String> params = new HashMap<>(map);
                params.put("spmd", "priceType");
                if (mSortFilter.getTrackInfo() != null) {
                    SpmDataCenter.getInstance().addSpm("priceType", mSortFilter.getTrackInfo().getSpmc(), "custom", "view");
                }
                SearchResultScene searchScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                if (searchScene != null) {
                    params.putAll(searchScene.getCommonUTArgs());
                }

                UTLog.pageButtonClickExt("priceType", params);
            }
        }
    }

    @Override
    public void onDismiss(PropertyGroup group) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, group});
            return;
        }
        // Undoes what onClick did when a dropdown opened: the divider turns transparent and the
        // group is marked collapsed, then the grid redraws.
        searchFilterDivider.setBackgroundColor(Color.parseColor("#00000000"));
        if (group != null) {
            group.setExpand(false);
        }
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * Walks the group depth first and deselects every entry whose key equals the target's key, at
     * any depth. With a null target or a target without a key nothing is deselected, though the
     * walk still visits every nested group.
     */
    private void resetSortPropertyGroup(PropertyGroup pg, PropertyValue targetPV) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, pg, targetPV});
            return;
        }
        List<PropertyValue> list = pg.getPropertyValues();
        Iterator<PropertyValue> iterator = list.iterator();

        while (iterator.hasNext()) {
            PropertyValue pv = iterator.next();
            if (targetPV != null && targetPV.getKey() != null && targetPV.getKey().equals(pv.getKey())) {
                pv.setSelected(false);
            }

            if (pv instanceof PropertyGroup) {
                PropertyGroup group = (PropertyGroup) pv;
                this.resetSortPropertyGroup(group, targetPV);
            }
        }

    }

    /**
     * Triggered for SEARCH_FILTER events; it recomputes the filter icon from the saved tab data
     * and the right filter's selected values, and leaves the icon unchanged when there is no
     * scene, no icon yet, or no right filter.
     */
    @Override
    public void onFireEvent(IRouteEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, event});
            return;
        }
        SearchResultScene searchScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (searchScene != null) {
            if (mIconFilter != null) {
                if (searchScene.getFilterManager().getFilter(FilterType.RIGHT_FILTER)!=null) {
                    Filter filter = searchScene.getFilterManager().getFilter(FilterType.RIGHT_FILTER);
                    mIconFilter.setImageResource(FilterManager.getInstance().hasFilterData(mTabCode) || filter.hasSelectedValue() ? R.drawable.search_shaixuan_selected : R.drawable.search_shaixuan_default);
                }
            }
        }
    }

    @Override
    public boolean isValidEvent(IRouteEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, event});
        }
        // Accepts only SEARCH_FILTER events, matching the model given to EventRouter in
        // createView.
        if (!(event.getEventModel() == EventModel.SEARCH_FILTER)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getPriority() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return 0;
    }

    /**
     * Switches the bar to the layered background; before createView has set rootView this does
     * nothing.
     */
    public void changeBackground() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        if (rootView != null) {
            rootView.setBackground(mContext.getDrawable(R.drawable.shape_similar_tab_bg_and_layer));
        }
    }
}
