/*
 * Links the application's memory-trim callbacks to the view cache: moderate or low running memory
 * trims it to 100 counted views, and critical running memory empties it.
 */
package com.alibaba.wireless.view;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.wireless.util.AppUtil;

public class ViewCacheMemController {

    public void startMonitorMem(){
        AppUtil.getApplication().registerComponentCallbacks(new ViewComponentCallbacks());
    }

    public static class ViewComponentCallbacks implements ComponentCallbacks2{

        @Override
        public void onTrimMemory(int level) {
            // Other levels, such as those sent when the UI is hidden or the app is in the
            // background, leave the cache as it is.
            if(level == TRIM_MEMORY_RUNNING_MODERATE ||
                    level == TRIM_MEMORY_RUNNING_LOW){
                ViewCacheManager.getInstance().lowMemCache();
            }

            if(level == TRIM_MEMORY_RUNNING_CRITICAL){
                ViewCacheManager.getInstance().closeMemCache();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    }
}
