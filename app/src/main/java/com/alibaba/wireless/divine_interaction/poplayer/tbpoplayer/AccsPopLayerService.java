package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;

import java.util.ArrayList;
import java.util.List;

/**
 * ACCS service of the pop layer: pushed config changes are kept until PopLayer is set up and then
 * handed to it as incremental config updates (TBPopLayer calls sendAccsCacheData once it is ready).
 */
public class AccsPopLayerService extends TaoBaseService {

    private static final List<String> sCacheData = new ArrayList<>();

    /**
     * Hands every kept push to PopLayer, oldest first, and empties the cache. Nothing is sent
     * before PopLayer is set up.
     */
    public static void sendAccsCacheData(Context context) {
        if (!PopLayer.isSetup()) {
            return;
        }
        List<String> data;
        synchronized (sCacheData) {
            data = new ArrayList<>(sCacheData);
            sCacheData.clear();
        }
        for (String item : data) {
            try {
                JSONObject config = JSON.parseObject(item);
                if (config != null) {
                    PopLayer.getReference().updateCacheConfigIncrementalAsync(config);
                }
            } catch (Throwable t) {
                PopLayerLog.dealException("AccsPopLayerService.sendAccsCacheData.error", t);
            }
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) throws IPCException {
        if (data == null) {
            return;
        }
        String out = new String(data);
        if (TextUtils.isEmpty(out)) {
            return;
        }
        synchronized (sCacheData) {
            sCacheData.add(out);
        }
        sendAccsCacheData(this);
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) throws IPCException {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) throws IPCException {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) throws IPCException {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) throws IPCException {
    }
}
