/*
 * A WeApp engine whose data manager is a WeAppDataManagerExtender, so its requests and data
 * refreshes go through that class. Component ids are stored here and also passed on to that
 * manager.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp;

import android.app.Activity;

import com.taobao.weapp.WeAppEngine;

import java.util.List;

public class WeAppEngineExtender extends WeAppEngine{

    private List<String> componentIds;
    public WeAppEngineExtender(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean genDataManager() {
        // Because mDataManager is always this extender, the casts in refreshData and
        // setComponentIds hold.
        this.mDataManager = new WeAppDataManagerExtender(this);
        return true;
    }
    public void refreshData(boolean all){
        ((WeAppDataManagerExtender)mDataManager).refreshData(all);
    }

    public List<String> getComponentIds() {
        return componentIds;
    }

    public void setComponentIds(List<String> componentIds) {
        this.componentIds = componentIds;
        ((WeAppDataManagerExtender)this.mDataManager).setComponentIds(componentIds);
    }
}
