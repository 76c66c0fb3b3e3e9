/*
 * Recognises the pay page URL and, instead of letting it load, starts payment through
 * BriviTraManager.payOrder with the order id, business type and return addresses read from its
 * query. intercept returns true when it consumed the URI and false otherwise, so the caller keeps
 * handling every other URI. getKey names the interceptor "pay_interceptor", and setConfig ignores
 * its argument.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.zenlarex.support.BriviTraManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayInterceptor implements Interceptor {

    private static final String PAY_URL = "http://pay.m.1688.com/index.htm";

    @Override
    public boolean intercept(Context ctx, Uri uri, Intent intent) {
        if (isPayUri(uri)) {
            //支付参数
            String orderid = uri.getQueryParameter("orderid");
            String bizType = uri.getQueryParameter("biztype");
            // "trade" becomes "pay"; any other biztype, including a missing one, becomes
            // "confirm_goods".
            if("trade".equals(bizType)){
                bizType = "pay";
            }else {
                bizType = "confirm_goods";
            }
            String returnUrl =  uri.getQueryParameter("returnUrl");

            // 支付成功和失败地址
            String sucessUrl = uri.getQueryParameter("sucessUrl");
            String failUrl = uri.getQueryParameter("failUrl");

            // A missing success or failure address falls back to returnUrl, and stays null if that
            // is missing too.
            if(sucessUrl == null) {
                sucessUrl = returnUrl;
            }

            if(failUrl == null) {
                failUrl = returnUrl;
            }

            try {
                // getQueryParameter has already decoded these values once, and URLDecoder decodes
                // them again as UTF-8.
                sucessUrl = (sucessUrl == null ? returnUrl : URLDecoder.decode(sucessUrl, "utf-8"));
                failUrl = (failUrl == null ? returnUrl : URLDecoder.decode(failUrl, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            BriviTraManager.payOrder(ctx, orderid, bizType, sucessUrl, failUrl);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setConfig(String conifg) {

    }

    @Override
    public String getKey() {
        return "pay_interceptor";
    }

    /**
     * Matching is delegated to NTool.compareUrlWithOutSchema, which compares the URI against
     * PAY_URL.
     */
    private boolean isPayUri(Uri uri) {
        if (NTool.compareUrlWithOutSchema(uri.toString(), PAY_URL)) {
            return true;
        } else {
            return false;
        }
    }
}
