/*
 * Page tracking hooks keyed on an activity: page naming, referrer refresh, appear and disappear,
 * skipping, and a final destroy.
 */
package com.taobao.pha.core.tabcontainer;

import android.app.Activity;

public interface IUserTrack {

    void updatePageName(Activity activity, String pageName);

    void refreshUT(Activity activity, String referPageName);

    void pageAppear(Activity activity, String pageName);

    void pageDisappear(Activity activity);

    void skipPage(Activity activity);

    void destroy();
}
