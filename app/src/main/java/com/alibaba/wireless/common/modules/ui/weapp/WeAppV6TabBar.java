/*
 * Wraps a text tab bar view as a WeApp component that remembers its selected tab in the data pool.
 * Binding reads the tab list and selects the tab whose category matches the category stored under
 * a per-view key, falling back to tab 0. A tab click records the index on the component data
 * object and stores that tab's category back under the key. A registered listener is told when a
 * stored category matched a tab. The optional "more" button is driven by the style binding, and
 * pop-up callbacks are passed through to the view.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.List;
import java.util.Map;

public class WeAppV6TabBar extends WeAppComponent implements StickOffsetListener {
    private V6TabBarView v6TabBarView;
    private List<JSONObject> mDataList;

    /**
     * Called from getSelectedIndex when a stored category matches one of the tabs.
     */
    public interface OnAppointTargetTabListener {
        void onAppointTargetTab();
    }

    public WeAppV6TabBar(Activity context, WeAppComponentDO configurableViewDO, View parentView,
                         WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        v6TabBarView = new V6TabBarView(context);
        v6TabBarView.setAfterOnClickCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTableIndex(v6TabBarView.getCurrentPosition());
            }
        });
        view = v6TabBarView;
    }

    @Override
    protected void bindingCases() {
        super.bindingCases();
        if (configurableViewDO != null) {
            // showMoreBtn is applied only when the key is present, so an absent key leaves the
            // view's own default.
            if (configurableViewDO.styleBinding != null) {
                Object objShowMoreBtn = configurableViewDO.styleBinding.get("showMoreBtn");
                if (objShowMoreBtn != null) {
                    boolean showMoreBtn = configurableViewDO.styleBinding.getBoolean("showMoreBtn");
                    v6TabBarView.showMoreBtn(showMoreBtn);
                }
            }
        }
    }

    @Override
    protected void bindingData() {
        if (configurableViewDO != null) {
            if (ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(this, "bindingData", true, "with ",
                        configurableViewDO.dataBinding != null ? configurableViewDO.dataBinding.toString() : "");
            }
            mDataList = (List<JSONObject>) mDataManager.getDataSourceList(null);
            // getSelectedIndex runs as an argument, so any appointed-tab callback fires before the
            // view receives its data.
            v6TabBarView.setData(mDataList, getSelectedIndex(mDataList));
        }
    }

    private int getSelectedIndex(List<JSONObject> dataList) {
        if (dataList == null || dataList.size() == 0) return 0;

        String tableId = mDataManager.getStringFromDataPool(getTabSelectedKeyname());

        if (tableId != null) {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject item = dataList.get(i);
                String category = item.getString("category");
                if (tableId.equals(category)) {
                    if (mOnAppointTargetTabListener != null) {
                        // Fires on any match, including index 0, but not when selection falls back
                        // to 0 for lack of a match.
                        mOnAppointTargetTabListener.onAppointTargetTab();
                    }
                    return i;
                }
            }
        } else {
            // Seeds the pool with tab 0's category when no selection is stored.
            setCurrentTableIndex(0);
        }
        return 0;
    }

    private void setCurrentTableIndex(int index) {
        getConfigurableViewDO().setListIndex(index);
        if (mDataList != null) {
            // An out-of-range index is caught and only logged.
            try {
                JSONObject item = mDataList.get(index);
                if (item != null) {
                    String category = item.getString("category");
                    if (category != null) {
                        getEngine().getDataManager().putToDataPool(getTabSelectedKeyname(), category);
                    }
                }
            } catch (Exception e) {
                Log.w(WeAppV6TabBar.class.getName(), e);
            }
        }
    }

    /**
     * Uses the same "$__tindex__" plus view id scheme as the image tab bar, so components of
     * either kind with equal ids read and write one pool entry.
     */
    private String getTabSelectedKeyname() {
        String id = configurableViewDO.getViewId();
        String key = null;
        if (id == null) {
            key = "$__tindex__";
        } else {
            key = "$__tindex__" + id;
        }
        return key;
    }

    public void setOnShowPopListener(V6TabBarView.OnShowPopListener onShowPopListener) {
        v6TabBarView.setOnShowPopListener(onShowPopListener);
    }

    /**
     * Stays null until set, in which case matches trigger no callback.
     */
    private OnAppointTargetTabListener mOnAppointTargetTabListener;

    public void setOnAppointTargetTabListener(OnAppointTargetTabListener mOnAppointTargetTabListener) {
        this.mOnAppointTargetTabListener = mOnAppointTargetTabListener;
    }

    /**
     * This tab bar does not react to sticky offset changes.
     */
    @Override
    public void onComputeStickyOffset(int visibility, int desireVisibility) {

    }

    @Override
    public void onComputeStickyOffsetEnd() {

    }
}
