/*
 * Sticky component that builds tabs from a JSON string: each element of its list array with a
 * non-empty tabName becomes a tab whose tag is that element's url value. initView locates the tab
 * layout inside mHost and builds the tabs at once when mData is set, and setData rebuilds them
 * whenever non-empty data arrives. Every rebuild clears the old tabs and stored entries first,
 * then selects the tab at index 1.
 */
package com.alibaba.wireless.roc.business.components.verticaltab;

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
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.roc.stick.BaseStickComponent;

import java.util.ArrayList;
import java.util.List;

public class VerticalTabRocComponent extends BaseStickComponent<StringComponentData> {

    private int mSelectIndex = 0;
    private DPLTabComponent mTabLayoutComponent;
    private DPLTabLayout mTabLayout;
    private List<JSONObject> mDataList = new ArrayList<JSONObject>();

    public VerticalTabRocComponent(Context context) {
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

        // setTabData only clears mDataList while mTabLayout is null, so tabs for data that came in
        // before initView are built here instead.
        if (mData != null) {
            setTabData(mData.toString());
        }

        mTabLayoutComponent.getDPLTabLayout().setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {}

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
        String s = data.toString();
        if (!TextUtils.isEmpty(s)) {
            setTabData(s);
        }
    }

    private void setTabData(String dataStr) {
        mDataList.clear();

        // A missing list array just leaves the layout with no tabs.
        JSONObject motherJson = JSON.parseObject(dataStr);
        JSONArray dataJsonArray = motherJson.getJSONArray("list");
        if (mTabLayout != null) {
            mTabLayout.removeAllTabs();
            for (int i = 0; dataJsonArray != null && i < dataJsonArray.size(); i++) {
                JSONObject jsonObject = dataJsonArray.getJSONObject(i);
                // Entries without a tabName are still stored, so an index in mDataList can differ
                // from the tab's index once any name is empty.
                mDataList.add(jsonObject);
                String tabName = jsonObject.getString("tabName");
                if (!TextUtils.isEmpty(tabName)) {
                    Tab tab = mTabLayout.newTab();
                    tab.setText(tabName);
                    tab.setTag(jsonObject.getString("url"));
                    mTabLayout.addTab(tab);
                }
            }
            mSelectIndex = 1;
            mTabLayout.selectTab(mSelectIndex);
        }
    }
}
