/*
 * Catches the pay action and starts payment through BriviTraManager.payOrder, using the order id,
 * business type and return addresses carried in the extras. Any other action is passed on to the
 * filter chain. A pay intent with no extras is consumed without doing anything.
 */
package com.alibaba.wireless.v5.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.zenlarex.support.BriviTraManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 支付过滤器
 *
 *
 */
public class PayFilter implements Filter{

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterchain) {
		String action = intent.getAction();
	    Bundle parameterBundle = intent.getExtras();
		if(action!=null && action.equalsIgnoreCase("com.android.alibaba.pay")){
	           if (parameterBundle != null) {
	                //支付参数
	                String orderid = parameterBundle.getString("orderid");
	                String bizType = parameterBundle.getString("biztype");
	                // Only "trade" maps to "pay"; every other value, null included, becomes
	                // "confirm_goods".
	                if("trade".equals(bizType)){
	                	bizType = "pay";
	                }else {
	                	bizType = "confirm_goods";
	                }
	                String returnUrl =  parameterBundle.getString("returnUrl");

	                // 支付成功和失败地址
	                String sucessUrl = parameterBundle.getString("sucessUrl");
	                String failUrl = parameterBundle.getString("failUrl");

	                // The success and failure addresses fall back to returnUrl; if that is also
	                // absent they stay null and payOrder receives null.
	                if(sucessUrl == null) {
	                    sucessUrl = returnUrl;
	                }

	                if(failUrl == null) {
	                    failUrl = returnUrl;
	                }

	                try {
	                    sucessUrl = (sucessUrl == null ? returnUrl : URLDecoder.decode(sucessUrl, "utf-8"));
	                    failUrl = (failUrl == null ? returnUrl : URLDecoder.decode(failUrl, "utf-8"));
	                } catch (UnsupportedEncodingException e) {
	                    e.printStackTrace();
	                }

	                BriviTraManager.payOrder(context, orderid, bizType, sucessUrl, failUrl);
	            }
		}else{
			filterchain.doFilter(context, intent, filterchain);
		}
	}
}
