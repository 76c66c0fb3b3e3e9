/*
 * Decides whether a cached request goes out, using the expirePolicy parameter on the request. The
 * first call for a cache entry always allows the send and marks the entry as sent.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp.filter;

import com.alibaba.wireless.library.widget.crossui.render.weapp.NetRequestCache;

import java.util.HashMap;
import java.util.Map;

public class ExpirePolicyFilter {

    /**
     * Keyed by the policy's one-character suffix: "E" for a daily time, "R" for an interval in
     * milliseconds.
     */
    private static Map<String, ExpirePolicy> filters = new HashMap();

    static {
        filters.put("E",new ExpireTimeInEveryDayFilter());
        filters.put("R",new ExpireTimeInRangeFilter());
    }


    public static boolean filterRequest(NetRequestCache requestCache){
        boolean sendRequest = true;
        if (!requestCache.sended) {
            //第一次加载，直接发出
            requestCache.sended = true;
        } else {
            //检查过期策略
            //最后一个字符表示策略类型，前面是策略的值，例如23:00E，86300000R
            //23:00E表示每天23点过期
            //86300000R表示过期间隔为86300000ms

            if(requestCache.request.paramMap != null){
                String value = (String)requestCache.request.paramMap.get("expirePolicy");
                if(value != null && value.length() != 0){
                    // For "86300000R", the type 'R' selects ExpireTimeInRangeFilter, which is
                    // given "86300000". A missing or empty policy, or an unknown suffix, leaves
                    // sendRequest true.
                    char type = value.charAt(value.length() - 1);
                    ExpirePolicy expirePolicy = filters.get(String.valueOf(type));
                    if(expirePolicy != null){
                        sendRequest = expirePolicy.isNeedSendRequest(requestCache,value.substring(0, value.length() - 1));
                    }
                }
            }
        }
        return sendRequest;
    }
}
