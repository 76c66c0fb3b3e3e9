/*
 * Navigation contract that opens a Uri in one of three ways: directly, for an activity result, or
 * animated from a view. It also registers marketing and native triggers.
 */
package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 导航接口
 */
public interface INav {

    public void toForResult(Activity ctx, Uri uri, Intent intent, int requesCode);

    public void toWithAnim(Context ctx, View view, Uri uri, Intent intent);

    public void to(Uri uri);

    public void registeActivityTrigger(IMarketingTrigger trigger);

    public void registeNativeTrigger(Trigger trigger);

    /**
     * Interceptors and redirectors are each registered under a string key.
     */
    public void registeInterceptor(String key, Interceptor interceptor);

    public void registeRedirector(String key, Redirector redirector);

}
