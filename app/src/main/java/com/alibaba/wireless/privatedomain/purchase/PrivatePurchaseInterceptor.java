/*
 * Catches navigation to the private cart page and opens the app's own purchase-order screen
 * instead. Under the key "privatePurchase", intercept turns a matching URL into an explicit in-app
 * intent and reports it as handled. shouldIntercept passes its decision to NavInterceptChecker.
 */
package com.alibaba.wireless.privatedomain.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.nav2.NavInterceptChecker;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.nav.Interceptor;

public class PrivatePurchaseInterceptor implements Interceptor {

    @Override
    public String getKey() {
        return "privatePurchase";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // This is a prefix match, so the same page URL with a query string or fragment is caught
        // as well.
        if(uri.toString().startsWith("https://cart.example/page/privateCart.html")){
            intent.setAction("android.alibaba.action.private.purchaseorder");
            // Restricting the package keeps the custom action from resolving to another app.
            intent.setPackage(context.getPackageName());
            // setFlags replaces any flags already on the intent. NEW_TASK is needed because
            // context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(context,intent);
            // true means navigation was handled here. false lets other handlers process the URL.
            return true;
        }
        return false;
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

}
