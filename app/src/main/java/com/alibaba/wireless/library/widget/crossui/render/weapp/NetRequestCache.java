/*
 * Holds one pending network request with its listener and the componentId read from its
 * parameters. It also keeps a timestamp, set at creation and reset by NetRequestManager when a
 * reply is delivered.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp;

import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;

import java.util.Calendar;

public class NetRequestCache {
    public WeAppRequest request;
    public WeAppRequestListener listener;
    public Calendar requestTime;// compare  ttl
    public boolean sended;
    public String componentId;

    NetRequestCache(WeAppRequestListener listener, WeAppRequest request) {
        this.listener = listener;
        this.request = request;
        if (request.paramMap != null) {
            componentId = (String) request.paramMap.get("componentId");
        }

        requestTime = Calendar.getInstance();
    }

}
