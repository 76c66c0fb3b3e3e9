package com.alibaba.wireless.roc.Inspector;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.request.PageConfigFetcher;

import java.util.HashMap;
import java.util.Set;

import app.cyvonix.CyvoNixSupport;
import logging.TaskExecutor2;
import service.ServiceLocator;

public class PageConfigInspector extends AbstractInspector {
    private static transient ISurgeon $surgeonFlag;
    private static String FILE_PREFIX = "pageconfig_";

    private NetResult wrapAliEtagRequest(String key) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (NetResult) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key});
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return CyvoNixSupport.getInstance().getCache(key);
    }

    @Override
    public String getCacheKey(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, url});
        }
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.size() == 0) {
            return "";
        }
        HashMap hashMap = new HashMap();
        String positionId = "";
        String pageId = positionId;
        if (url.contains("2016home")) {
            positionId = "2016home";
            hashMap.put("positionId", "2016home");
        } else {
            for (String name : queryParameterNames) {
                if ("__positionId__".equals(name)) {
                    positionId = uri.getQueryParameter(name);
                    hashMap.put("positionId", uri.getQueryParameter(name));
                } else if ("__pageId__".equals(name)) {
                    pageId = uri.getQueryParameter(name);
                    hashMap.put("pageId", uri.getQueryParameter(name));
                } else {
                    hashMap.put(name, uri.getQueryParameter(name));
                }
            }
        }
        NetService netService = ServiceLocator.get(NetService.class);
        NetRequest pageConfig = PageConfigFetcher.getPageConfig(false, positionId, pageId, hashMap, null);
        NetResult result = wrapAliEtagRequest(netService.getRequestCacheKey(pageConfig));
        if (result == null) {
            return "";
        }
        String json = JSON.toJSONString(result.getData());
        StringBuilder sb = new StringBuilder();
        sb.append(FILE_PREFIX);
        sb.append(positionId);
        sb.append(pageId);
        sb.append(".json");
        String fileName = sb.toString();
        if (!isPlainFileName(fileName)) {
            return json;
        }
        // Persist the cached page config in the background
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                PageConfigInspector.this.writeToFile(fileName, json);
            }
        });
        return json;
    }

    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\u0000') < 0;
    }
}
