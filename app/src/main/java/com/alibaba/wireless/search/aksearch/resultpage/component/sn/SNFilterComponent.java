/*
 * Shows a filter panel on the search result page and keeps it in step with filter events.
 * createView registers with the event router for SEARCH_FILTER and takes the layout from the view
 * cache or inflates it. bindData puts one SNFilterView into the container and builds its Filter
 * from the snFilters string merged with location data. onFireEvent refreshes the panel, and
 * onDestroy unregisters. bindData uses mLayoutContainer, so createView must run first.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.AbstractSearchRocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterView;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;

public class SNFilterComponent extends AbstractSearchRocUIComponent<SNFilterComponentData> implements IRouteEventCallback {
    private final Context mContext;
    /**
     * Created on the first successful bindData and reused by later binds, so the panel's own state
     * survives rebinding.
     */
    private SNFilterView snFilterView;
    private LinearLayout mLayoutContainer;


    public SNFilterComponent(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventRouter.getDefault().unregister(this);
    }

    @Override
    public View createView() {
        // Registration happens each time a view is created and is undone only in onDestroy.
        EventRouter.getDefault().register(this, this, EventModel.SEARCH_FILTER);
        // A prebuilt view from the shared cache is preferred. Inflation happens only when the
        // cache has none.
        View view = ViewCacheManager.getInstance().getView(R.layout.ak_sn_filter_component_layout);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.ak_sn_filter_component_layout, null, false);
        }
        view.setBackgroundColor(Color.WHITE);
        mLayoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);
        return view;
    }

    @Override
    public Class<SNFilterComponentData> getTransferClass() {
        return SNFilterComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Data of another type, or an activity with no current scene, leaves the panel untouched.
        SearchResultScene scene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (!(data instanceof SNFilterComponentData) || scene == null) {
            return;
        }

        SNFilterComponentData componentData = (SNFilterComponentData) data;

        if (snFilterView == null) {
            snFilterView = new SNFilterView(mContext, new SNFilterConfig.SNFilterConfigBuilder().build());
        }
        //去掉历史遗留的SNFilterView
        for (int i = 0; i < mLayoutContainer.getChildCount(); i++) {
            View view = mLayoutContainer.getChildAt(i);
            if (view instanceof SNFilterView) {
                mLayoutContainer.removeViewAt(i);
                break;
            }
        }
        mLayoutContainer.addView(snFilterView);

        // The filter is built inside initFilter. The callback then hands the result to the panel.
        initFilter(scene, componentData, new FilterCallback() {
            @Override
            public void onFilterData(Filter filter) {
                snFilterView.setData(filter);
            }
        });
    }


    /**
     * The steps run in order inside a task given to AliThreadPool.runNow. First, snFilters is
     * merged with the city list and converted into a location property group. Next, a quick filter
     * is built from snFilters and trackInfo. Then the group is attached to that filter, and
     * finally the filter goes to the callback.
     */
    private void initFilter(final  SearchResultScene scene, final SNFilterComponentData componentData, final FilterCallback callback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                String merge = LocationHelper.mergeLocationJson(componentData.snFilters);

                PropertyGroup propertyGroup = scene.getFilterManager().convertLocationFilter(merge);

                Filter filter = scene.getFilterManager().addQuickFilter(componentData.snFilters, componentData.trackInfo);

                scene.getFilterManager().addLocationPropertyGroup(filter, propertyGroup);

                callback.onFilterData(filter);
            }
        });
    }

    /**
     * Any matching event refreshes the panel. Before the first bind there is no panel, and the
     * event is ignored.
     */
    @Override
    public void onFireEvent(IRouteEvent event) {
        if (snFilterView != null) {
            snFilterView.update();
        }
    }

    /**
     * Accepts only SEARCH_FILTER, the model registered in createView.
     */
    @Override
    public boolean isValidEvent(IRouteEvent event) {
        return event.getEventModel() == EventModel.SEARCH_FILTER;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Expands or collapses the panel's smart filter. Before the first bind this does nothing.
     */
    public void expandSmartFilter(boolean expand) {
        if (snFilterView != null) {
            snFilterView.expandSmartFilter(expand);
        }
    }

    private interface FilterCallback {
        void onFilterData(Filter filter);
    }
}
