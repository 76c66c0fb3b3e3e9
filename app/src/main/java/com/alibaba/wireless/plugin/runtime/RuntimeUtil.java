/*
 * Static helpers that wrap a page or component context in a new ComponentToken, and that start a
 * HomeListener on an activity whose home-press callbacks only write a log line.
 */
package com.alibaba.wireless.plugin.runtime;

import android.app.Activity;
import android.util.Log;

public class RuntimeUtil {

    public static ComponentToken getPageToken(IPageContext context) {
        return new ComponentToken(context);
    }

    public static ComponentToken getComponentToken(IComponentContext context) {
        return new ComponentToken(context);
    }

    /**
     * 注册HOME键监听
     */
    public static HomeListener registerHomeListener(Activity activity) {
        HomeListener mHomeListener = new HomeListener(activity);
        mHomeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.i("xsl", "0000000000000");
            }

            @Override
            public void onHomeLongPressed() {
                Log.i("xsl", "0000000000000");
            }
        });
        // The listener is returned already watching, so the caller keeps the reference.
        mHomeListener.startWatch();

        return mHomeListener;
    }
}
