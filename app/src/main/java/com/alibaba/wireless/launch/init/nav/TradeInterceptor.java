/*
 * Navigation interceptor that redirects trade URLs on two known prefixes to the trade2 host, but
 * only when an A/B switch selects the new version. intercept checks the URL prefix first, then
 * reads the switch from Spacex data. When both pass, it navigates to the rewritten URL and returns
 * true to report the URI handled. shouldIntercept leaves the decision of whether to run at all to
 * NavInterceptChecker.
 */
package com.alibaba.wireless.launch.init.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Interceptor;

import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.UrlParser;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class TradeInterceptor implements Interceptor{
	
	private static final String HOST_1 = "trade.m.1688.com/";
    private static final String HOST_2 = "h5.m.1688.com/trade/";
	private static final String HOST_TRADE2 = "trade2.m.1688.com/";

	public static final String TAG = "TradeInterceptor";
	@Override
	public boolean intercept(Context context, Uri uri, Intent intent) {
		String urlStr = uri.toString();
		if(isTradeUrl(urlStr) && userTrade2()){
			Nav.from(null).to(Uri.parse(convertToTrade2(urlStr)));
			return true;
		}
		return false;
	}

    /**
     * Returns true only when the alibaba_trade2_switch_android entry holds a non-empty ab_data
     * other than old_version; missing data, a non-object result, a missing entry or empty ab_data
     * all give false.
     */
    private boolean userTrade2(){
        JSON data = SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_biz");
        if(data != null && data instanceof JSONObject) {
            JSONObject ab_biz = ((JSONObject) data).getJSONObject("alibaba_trade2_switch_android");

            if(Global.isDebug()){
                Log.e(TAG, "AB Config:"+ab_biz);
            }

            String ab_data = null;

            if(ab_biz != null){
                ab_data = ab_biz.getString("ab_data");
            }
            if(Global.isDebug()){
                Log.e(TAG, "AB data:"+ab_data);
            }

            if(TextUtils.isEmpty(ab_data)){
                return false;
            }

            return !("old_version".equals(ab_data));
        }
        return false;
    }
	
    private boolean isTradeUrl(String urlStr) {
        boolean isTrade = false;
        // HOST_TRADE2 is not among the checked prefixes, so a URL that has already been rewritten
        // does not match again.
        String url = UrlParser.getUrlWithOutHttpScheme(UrlParser.getUrl(urlStr));
        if(url.startsWith(HOST_1) || url.startsWith(HOST_2)){
            isTrade = true;
        }
        return isTrade;
    }

	private String convertToTrade2(String urlStr) {

        String url = UrlParser.getUrlWithOutHttpScheme(UrlParser.getUrl(urlStr));
		
		if(url.startsWith(HOST_1)){
			// Rewrites the prefix inside the parsed url, then substitutes that back into the full
			// string, so text outside the parsed part stays untouched; for example,
			// trade.m.1688.com/order/x becomes trade2.m.1688.com/order/x.
			urlStr = urlStr.replace(url, url.replace(HOST_1, HOST_TRADE2));
		} else if(url.startsWith(HOST_2)){
            urlStr = urlStr.replace(url, url.replace(HOST_2, HOST_TRADE2));
        }
		
		return urlStr;
	}

	@Override
	public String getKey() {
		return "trade_interceptor";
	}

	@Override
	public void setConfig(String s) {
		
	}

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }
}
