/*
 * Redirects navigation to the buyer order list web page into the in-app buyer order list activity,
 * copying the URL's query parameters into the intent.
 */
package com.alibaba.wireless.launcher.biz.nav;

import app.nav2.NavInterceptChecker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

public class OrderListInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // The match is a substring test on the whole URI string, so extra query parameters or a
        // different scheme still match.
        if (uri.toString().contains("trade2.m.market.example/page/buyerOrderList.htm")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("com.alibaba.wireless.order.activity.BuyerOrderListActivity");
            // Setting the package limits resolution of the action to this app; NEW_TASK lets the
            // start work from a non-Activity context.
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        // Any other URI returns false and leaves the intent untouched.
        return false;
    }

    @Override
    public String getKey() {
        return "order_list";
    }

    @Override
    public void setConfig(String key) {
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // Whether this interceptor runs is decided by NavInterceptChecker, and the method is final
        // so subclasses cannot change that.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
