/*
 * Handles the pay index URL, matched with the scheme ignored, the same way PayFilter handles a pay
 * intent, but it reads the order id, biz type and return URLs from query parameters. Every match
 * calls payOrder and returns true, whether or not those parameters are present.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.zenlarex.support.BriviTraManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayInterceptor implements Interceptor {

    private static final String PAY_URL = "http://pay.m.1688.com/index.htm";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (isPayUri(uri)) {
            String orderId = uri.getQueryParameter("orderid");
            String bizType = uri.getQueryParameter("biztype");
            // Only "trade" becomes "pay"; any other value, including a missing biztype, becomes
            // "confirm_goods".
            if("trade".equals(bizType)) {
                bizType = "pay";
            } else {
                bizType = "confirm_goods";
            }
            String returnUrl = uri.getQueryParameter("returnUrl");
            String sucessUrl = uri.getQueryParameter("sucessUrl");
            String failUrl = uri.getQueryParameter("failUrl");

            // When sucessUrl and failUrl are missing they fall back to returnUrl, and they stay
            // null when all three parameters are absent.
            if(null == sucessUrl) {
                sucessUrl = returnUrl;
            }

            if(null == failUrl) {
                failUrl = returnUrl;
            }

            try {
                if(null != sucessUrl) {
                    sucessUrl = URLDecoder.decode(sucessUrl, "utf-8");
                }

                if(null != failUrl) {
                    failUrl = URLDecoder.decode(failUrl, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            BriviTraManager.payOrder(context, orderId, bizType, sucessUrl, failUrl);

            return true;
        }
        return false;
    }

    private boolean isPayUri(Uri uri) {
        // uri must not be null, because its string form is read here with no check.
        boolean isPayPage = NTool.compareUrlWithOutSchema(uri.toString(),
                PAY_URL);
        return isPayPage;
    }

    @Override
    public String getKey() {
        return "pay_interceptor";
    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
