// Stand-in for the outside interface IPublishAdapter (com.taobao.android.publisher.service.export.ayscpublish.core, not served): the members that the app calls, with plain default answers.
package com.taobao.android.publisher.service.export.ayscpublish.core;

import android.app.Application;

public interface IPublishAdapter {
    Application getApplication();

    int getMaxExecuteCount();

    int getMaxRetryCount();

    String getUserId();

    boolean isNetworkError(String a0);

    void logE(String a0, String a1);

    void logI(String a0, String a1);

    void logW(String a0, String a1);
}
