/*
 * Builds the panel's tabs and pages from TaopaiParams: a filter page always, and a beauty page
 * only when the params enable the face beautifier, so there are one or two pages and the third tab
 * stays unset. The same type order feeds the tab titles and the adapter, so each tab index matches
 * its page index.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.view.NoGestureViewPager;

import java.util.ArrayList;
import java.util.List;

public class BeautyFilterWindow implements View.OnClickListener {
    private static final String TAG = "BeautyFilterWindow";
    private NoGestureViewPager filterPager;
    private BFTabBarLayout filterTab;
    private List<BeautyFilterType> types = new ArrayList<BeautyFilterType>();
    private final BeautyFilterAdapter filterAdapter;

    public BeautyFilterWindow(View contentView, RecorderModel recorderModel, FilterManager filterManager, TaopaiParams params) {
        filterTab = (BFTabBarLayout) contentView.findViewById(R.id.tp_beauty_tab);
        filterPager = (NoGestureViewPager) contentView.findViewById(R.id.tp_beauty_page);
        filterAdapter = new BeautyFilterAdapter(recorderModel, filterManager, params);
        //滤镜
        BeautyFilterType filterType = new BeautyFilterType();
        //美颜
        BeautyFilterType beautyType = new BeautyFilterType();
        Context context = contentView.getContext();
        filterType.name = context.getResources().getString(R.string.taopai_edit_filter);
        filterType.type = "filter";
        beautyType.name = context.getResources().getString(R.string.taopai_edit_beauty);
        beautyType.type = "beauty";

        //根据params动态添加类目
        types.add(filterType);
        filterTab.setTabOne(filterType.name);
        if(params.hasFaceBeautifier()){
            types.add(beautyType);
            filterTab.setTabTwo(beautyType.name);
        }

        // Linked before the adapter is set; the tab bar marks tab one selected straight away.
        filterTab.setViewPager(filterPager);
        //由于filterTab使用index访问，实际上盛放内容的filterPager和它一样，需要数据置换，不然位置肯定是对不上的
        filterAdapter.setTypes(types);
        // An offscreen limit equal to the page count keeps every page alive, so switching tabs
        // does not rebuild them.
        filterPager.setOffscreenPageLimit(types.size());
        filterPager.setAdapter(filterAdapter);
    }

    /**
     * Re-reports the current page's exposure on each show, since setPrimaryItem only tracks page
     * changes.
     */
    public void onShowTrack() {
        if (null != filterAdapter && null != filterPager) {
            filterAdapter.trackDependsOnPos(filterPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View view) {

    }
}
