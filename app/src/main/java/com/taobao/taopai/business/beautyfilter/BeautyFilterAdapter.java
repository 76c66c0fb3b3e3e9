/*
 * Supplies one FilterPageContentView per BeautyFilterType to a ViewPager and fires exposure
 * tracking when the shown page changes. The page count and titles come from the list passed to
 * setTypes, which must be set before the adapter is attached. Created pages are kept in viewMap by
 * position so that the filter page's own exposure tracking can be started.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyFilterAdapter extends PagerAdapter {
    private RecorderModel mRecorderModel;
    private FilterManager filterManager;
    private List<BeautyFilterType> types = new ArrayList<BeautyFilterType>();
    private List<FilterPageContentView> contentViews = new ArrayList<>();
    /**
     * Maps each position to its page, filled as pages are created and read by trackDependsOnPos.
     */
    private Map<Integer, FilterPageContentView> viewMap = new HashMap<>();
    private TaopaiParams params;
    /**
     * Starts at -1 so the first primary page always counts as a change and is tracked.
     */
    private int tabPosition = -1;

    public BeautyFilterAdapter(RecorderModel mRecorderModel, FilterManager filterManager, TaopaiParams params) {
        this.mRecorderModel = mRecorderModel;
        this.filterManager = filterManager;
        this.params = params;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page receives the whole types list together with its own position.
        FilterPageContentView contentView = new FilterPageContentView(container, position, mRecorderModel, types, filterManager,  params);
        container.addView(contentView.view);
        contentViews.add(contentView);
        viewMap.put(position, contentView);
        return contentView;
    }

    /**
     * Position 0 logs the filter tab and, if that page has already been created, starts its own
     * exposure tracking. Positions 1 and 2 log the beauty and face tabs, and any other position
     * logs nothing.
     */
    public void trackDependsOnPos(int position) {
            if (position == 0) {
                RecordPageTracker.TRACKER.filterTabExposure(params);
                FilterPageContentView view = viewMap.get(position);
                if (view != null) {
                    view.startExposureTrack();
                }
            } else if (position == 1){
                RecordPageTracker.TRACKER.beautyTabExposure(params);
            } else if (position == 2) {
                RecordPageTracker.TRACKER.faceTabExposure(params);
            }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem repeatedly for the same page during layout, so tracking
        // only on a change of position avoids duplicate exposures.
        if (tabPosition != position) {
            trackDependsOnPos(position);
        }
        tabPosition = position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches the page object returned by instantiateItem to its root view.
        return object instanceof FilterPageContentView && ((FilterPageContentView)object).view == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((FilterPageContentView)object).view);
        contentViews.remove(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (types != null) {
            return types.get(position).name;
        }
        return super.getPageTitle(position);
    }

    public void setTypes(List<BeautyFilterType> types) {
        this.types = types;
    }
}
