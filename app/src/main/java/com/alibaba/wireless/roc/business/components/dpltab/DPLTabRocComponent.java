/*
 * Builds a tab strip from a JSON string and broadcasts tab selections. Data that arrives before
 * the view exists is applied in initView, and later data through setData; both go through
 * setTabData. setTabData rebuilds every tab from the "tab" array and selects the one whose
 * category matches the stored category. Selecting a tab posts a TabSelectEvent with that tab's
 * category and position on the default EventBus.
 */
package com.alibaba.wireless.roc.business.components.dpltab;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabComponent;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.dpltab.event.TabSelectEvent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.roc.stick.BaseStickComponent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DPLTabRocComponent extends BaseStickComponent<StringComponentData> {

    private DPLTabLayout mTabLayout;
    private DPLTabComponent mTabLayoutComponent;
    /**
     * Index selected after each rebuild; it keeps its last value unless an item's category matches
     * mCategory.
     */
    private int mSelectIndex = 0;
    private String mCategory;
    /**
     * Raw JSON items from the last rebuild, including items that got no tab because they lack a
     * tabName.
     */
    private List<JSONObject> mDataList = new ArrayList<>();


    public DPLTabRocComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_dpl_tab_layout;
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayoutComponent = (DPLTabComponent) mHost.findViewById(R.id.dpl_tab);
        mTabLayout = mTabLayoutComponent.getDPLTabLayout();
        // Applies data set before the view was created, since setTabData leaves the layout
        // untouched while mTabLayout is null.
        if (mData != null) {
            setTabData(mData.toString());
        }
        // Attached after the initial tabs are built, so the selection made inside setTabData
        // happens before this listener is registered.
        mTabLayoutComponent.getDPLTabLayout().setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                EventBus.getDefault().post(new TabSelectEvent((String) tab.getTag(), tab.getPosition()));
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    @Override
    public void setData(Object data) throws Exception {
        super.setData(data);
        String tabBarData = data.toString();
        if (!TextUtils.isEmpty(tabBarData)) {
            setTabData(tabBarData);
        }

    }

    private void setTabData(String tabBarData) {
        // Cleared even when mTabLayout is null, in which case the list stays empty until a rebuild
        // runs with the layout present.
        mDataList.clear();
        JSONObject tabBarJSON = JSON.parseObject(tabBarData);
        JSONArray data = tabBarJSON.getJSONArray("tab");
        if (mTabLayout != null){
            mTabLayout.removeAllTabs();
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = data.getJSONObject(i);
                mDataList.add(item);
                String category = item.getString("category");
                // For items [{tabName:"A",category:"x"},{tabName:"B",category:"y"}] with mCategory
                // "y", the loop ends with mSelectIndex 1, so tab B is selected.
                if (!TextUtils.isEmpty(category)) {
                    if (category.equals(mCategory)) {
                        mSelectIndex = i;
                    }
                }
                String tabName = item.getString("tabName");
                // Items without a tabName add no tab; the tag set here is what the selection
                // listener sends as the event value.
                if (!TextUtils.isEmpty(tabName)) {
                    Tab tab = mTabLayout.newTab();
                    tab.setText(tabName);
                    tab.setTag(category);
                    mTabLayout.addTab(tab);
                }
            }
            mTabLayout.selectTab(mSelectIndex);
        }

    }
}
