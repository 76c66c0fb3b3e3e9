/*
 * Bridges a web page's "setRegion" call to a server region update and, once the server confirms,
 * applies the new region across the app. The request runs on AliThreadPool, and its
 * NetDataListener either reports an error to the page or updates local settings, request headers
 * and tracking before calling success.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.header.MtopHeaderSetting;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.globalSetting.AliGlobalSettingConfigs;
import com.alibaba.wireless.util.globalSetting.RegionChangeEvent;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.workbench.myali.request.AreaSettingRequest;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliSettingOverseaHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // Only "setRegion" is handled; any other action is ignored, yet execute still returns
        // true.
        if ("setRegion".equals(action)) {
            JSONObject param = JSON.parseObject(params);
            // The region code is read from the page's JSON parameters and passed on unchanged,
            // even if the key is absent.
            final String regionCode = param.getString("regionCode");
            try {
                final AreaSettingRequest request = new AreaSettingRequest();
                // The request is started on the thread pool, so execute returns before the server
                // replies and the page gets its answer later through the callback.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        request.requestUpdateRegion(0L, regionCode, new NetDataListener() {
                            @Override
                            public void onDataArrive(NetResult netResult) {
                                // Every failure path reports through wvCallBackContext.error, and
                                // the success path calls success on the callback.
                                if (netResult == null || netResult.getResponseCode() != 200) {
                                    wvCallBackContext.error("网络返回值错误");
                                    return;
                                }
                                Object dataObj = netResult.data;
                                if (dataObj == null || !(dataObj instanceof BaseOutDo)) {
                                    wvCallBackContext.error("网络返回值错误");
                                    return;
                                }
                                final BaseOutDo bod = (BaseOutDo) dataObj;
                                // The server's payload is parsed as JSON, and the update counts as
                                // done only when its bizSuccess field is exactly the string
                                // "true".
                                JSONObject data = JSONObject.parseObject(bod.getData().toString());
                                if (!"true".equals(data.getString("bizSuccess"))) {
                                    wvCallBackContext.error("接口返回设置失败");
                                    return;
                                }
                                // The new region is stored, then set on the request header and the
                                // tracker's global properties, and only after that broadcast and
                                // reported, so event listeners and the page already see the new
                                // value in effect.
                                AliGlobalSettingConfigs.setRegionCode(regionCode);
                                MtopHeaderSetting.setI18NRegion(regionCode);
                                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("region_id", regionCode);
                                EventBus.getDefault().post(new RegionChangeEvent(regionCode));
                                wvCallBackContext.success();
                            }

                            @Override
                            public void onProgress(String desc, int size, int total) {
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // This catch covers only exceptions thrown while scheduling the task, not those
                // raised later inside the network callback.
                ToastUtil.showToast(R.string.myali_setting_fail);
            }
        }

        return true;
    }
}
