/*
 * Fills the home view cache during launch by asking the shared HomeViewCacheManager to add the
 * home view, built with the application context and an empty parameter map.
 */
package com.alibaba.wireless.launch.init.home;

import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class ViewCacheInitTask extends BaseInitTask {
    @Override
    public void execute(String args) {
        HomeViewCacheManager.getInstance().addHomeViewToCache(AppUtil.getApplication(), new HashMap<String, Object>());
    }

    @Override
    public String getTaskName() {
        return "view_cache_init";
    }


}
