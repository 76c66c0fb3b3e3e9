/*
 * Keeps pre-render configs by business key and returns their static data as a string. addConfig
 * validates a JSON entry, stores it in configMap and asks ContainerResourceMgr to download the
 * staticData resource. fetchStaticData later reads that cached file, or, if it is absent or empty,
 * requests the same address synchronously over the network. A bizKey yields data only after
 * addConfig has stored its entry.
 */
package com.alibaba.wireless.zenlarex.pha.preRender;

import android.text.TextUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.res.IResDownloadListener;
import app.convert.FileToStringConverter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class PreRenderManager extends BasePreInitManager<PHAWVUCWebView> {
    /**
     * Created lazily by getInstance with a double-checked lock on the class.
     */
    private static PreRenderManager INSTANCE;
    /**
     * Keyed by bizKey; a later config with the same key replaces the earlier entry.
     */
    private Map<String, PreRenderBean> configMap = new HashMap<>();

    private PreRenderManager() {
    }

    public static PreRenderManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PreRenderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreRenderManager();
                }
            }
        }
        return INSTANCE;
    }

    public void addConfig(JSONObject jsonObject) {
        // All four fields must be non-empty, otherwise the entry is dropped silently and nothing
        // is downloaded.
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString(PreRenderBean.TAG_BIZKEY))
                || TextUtils.isEmpty(jsonObject.getString(PreRenderBean.TAG_URL))
                || TextUtils.isEmpty(jsonObject.getString(PreRenderBean.TAG_STATIC_DATA))
                || TextUtils.isEmpty(jsonObject.getString(PreRenderBean.TAG_EXPIRE_TIME))) {
            return;
        }
        PreRenderBean preRenderBean = new PreRenderBean(jsonObject.getString(PreRenderBean.TAG_BIZKEY),
                jsonObject.getString(PreRenderBean.TAG_URL),
                jsonObject.getString(PreRenderBean.TAG_STATIC_DATA),
                jsonObject.getString(PreRenderBean.TAG_EXPIRE_TIME));
        configMap.put(jsonObject.getString(PreRenderBean.TAG_BIZKEY), preRenderBean);
        // The staticData string serves as the resource key for download, and fetchStaticData
        // reuses it as both cache key and request URL.
        saveStaticData(preRenderBean.staticData);
    }

    private void saveStaticData(String staticData) {
        ContainerResourceMgr.getInstance().downloadResource(staticData, new IResDownloadListener<File>() {

            @Override
            public void onResourceDownloadError(String key, String path) {
            }

            @Override
            public void onResourceDownload(String key, String path) {
                // Only success is logged; a failed download leaves no cache, so fetchStaticData
                // falls back to the network.
                Log.i("BasePreInitManager", "static data save success: " + key + ", filePath: " + path);
            }

            @Override
            public void onResourceConverted(String s, String s1, File file) {
            }
        });
    }

    /**
     * Blocks the caller on file or network I/O, so it should not run where blocking matters.
     */
    public String fetchStaticData(String bizKey) {
        PreRenderBean preRenderBean = configMap.get(bizKey);
        if (preRenderBean != null && !TextUtils.isEmpty(preRenderBean.staticData)) {
            String key = preRenderBean.staticData;
            File cacheFile = ContainerResourceMgr.getInstance().syncReadResource(key);
            if (cacheFile.exists() && cacheFile.length() > 0) {
                FileToStringConverter converter = new FileToStringConverter();
                return converter.convert(cacheFile);
            } else {
                // No cached copy yet: fetch the static data directly
                DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                Request request = new RequestImpl(key);
                // The synchronous send waits for the whole response before the status check.
                Response response = degradableNetwork.syncSend(request, null);
                if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    byte[] data = response.getBytedata();
                    if (data != null) {
                        // Decodes with the platform default charset.
                        return new String(data);
                    }
                }
            }
        }
        // An empty string covers an unknown bizKey, empty staticData, a non-200 status or a null
        // body.
        return "";
    }
}
