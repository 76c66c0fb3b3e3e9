/*
 * Sends a request to a login-requiring widget service component so the server can record the
 * current login for cps. The request is built on the caller's thread, then sent synchronously on
 * the TaskExecutor2 background executor, and the response body is never parsed.
 */
package com.alibaba.wireless.ut.extra.cps;

import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.ResponseDataParser;
import logging.TaskExecutor2;
import service.ServiceLocator;

import java.util.AbstractMap;

/**
 * cps 额外的边缘逻辑，放这里
 */
public class CpsHelper {

    /**
     * 上传登录，需要把登录信息同步
     */
    public static void uploadLogin() {
        // getApi returns a mutable parameter map for the named API; cid and methodName choose the
        // component and method, and params is passed as the empty JSON object string.
        AbstractMap<String, Object> params = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLoginForWirelessWithWUA");
        params.put("cid", "UserBehaviorMessageService:UserBehaviorMessageService");
        params.put("methodName", "execute");
        params.put("params", "{}");
        final NetService netService = ServiceLocator.get(NetService.class);
        final NetRequest netRequest = new NetRequest(params, MtopResponseData.class);

        // syncConnect blocks until the call finishes, so it runs on the executor rather than the
        // caller's thread.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // The parser returns null for any bytes, so the response content is discarded.
                netService.syncConnect(netRequest, new ResponseDataParser() {
                    @Override
                    public Object syncPaser(byte[] data, Class clazz) {
                        return null;
                    }
                }, true);
            }
        });
    }
}
