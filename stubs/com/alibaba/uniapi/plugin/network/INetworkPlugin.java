// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.network.INetworkPlugin: the network plugin's actions, as its implementation in the tree overrides them. The engine itself is not here.
package com.alibaba.uniapi.plugin.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.domain.IPluginCallback;

import java.util.Map;

public interface INetworkPlugin extends IPlugin {
    void request(Context context, String url, String method, int retryCount, int timeOut, boolean useCache, boolean useSpdy, String type, byte[] body, Map<String, String> headers, IPluginCallback callback);

    void downloadFile(Context context, String url, IPluginCallback callback);

    void uploadFile(Context context, String url, String filePath, String fileName, String fileType, JSONObject header, JSONObject formData, IPluginCallback callback);
}
