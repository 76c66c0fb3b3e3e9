/*
 * Observes completed network transactions and reports each one with a url to ApmGodEye under
 * "NETWORK". An anonymous observer added to the MarqueeAdapter2 observer list passes on only
 * RequestStatistic objects. Each is turned into a map of url, msg and its full toString(). The
 * event is named "<bizId>_RESPONSE". The ret field picks the kind: 0 is an error, 1 is a stage and
 * any other value is an exception. Errors and exceptions carry the status code as a string.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.statist.RequestStatistic;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.network.lifecycle.Observer;

import java.util.HashMap;

import netobserver.MarqueeAdapter2;

/**
 * 网络监控
 */
public class TBNetworkMonitor {

    /**
     * Each call adds another observer, and each one reports every transaction it receives.
     */
    public static void init() {
        //添加网络事务的观察者
        MarqueeAdapter2.ErrorResult2.instance.observers.add(new Observer() {
            /**
             * call回调到这里
             */
            @Override
            public void call(Object o) {
                if (o instanceof RequestStatistic) {
                    //事务完成，获取事务统计数据
                    transformPojo2Events((RequestStatistic) o);
                }
            }
        });
    }

    private static String getSafeBiz(String bizId) {
        // E.g. "trade" becomes "trade_RESPONSE", and null or "" becomes "NoBiz_RESPONSE".
        return TextUtils.isEmpty(bizId) ? "NoBiz_RESPONSE" : bizId + "_RESPONSE";
    }

    private static void transformPojo2Events(RequestStatistic requestStatistic) {
        if (requestStatistic == null) {
            return;
        }
        String url = requestStatistic.url;

        // Statistics without a url are dropped, so nothing is reported for them.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("url", url);
        data.put("msg", requestStatistic.msg);
        data.put("content", requestStatistic.toString());

        //biz id

        String bizId = getSafeBiz(requestStatistic.bizId);
        switch (requestStatistic.ret) {
            case 0:
                // The status code is turned into a string by concatenation, e.g. 404 becomes
                // "404".
                ApmGodEye.onError("NETWORK", bizId, requestStatistic.statusCode + "", data);
                break;
            case 1:
                ApmGodEye.onStage("NETWORK", bizId, data);
                break;
            default:
                ApmGodEye.onException("NETWORK", bizId, requestStatistic.statusCode + "", data);
                break;
        }
    }

}
