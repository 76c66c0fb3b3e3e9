/*
 * Turns a plugin debug address into a PluginInfo in two steps. getPluginPkgInfo downloads the text
 * at the address, and getDebugPluginInfo sends that text as the rap JSON of a
 * GetDebugPluginRequest through NetService and returns the response payload. A non-200 status, an
 * IOException, an empty body or an unsuccessful API result each end in null rather than an
 * exception. parsePluginMaUrl separately splits an address at its "@PATH@" marker.
 */
package com.alibaba.wireless.plugin.pkg.util;

import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.net.GetDebugPluginRequest;
import com.alibaba.wireless.plugin.pkg.net.GetDebugPluginResponse;
import com.alibaba.wireless.plugin.pkg.net.GetDebugPluginResponseData;

import java.io.IOException;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginMaUtil {
    private static transient ISurgeon $surgeonFlag;

    public static String[] parsePluginMaUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String[]) $surgeonFlag.surgeon$dispatch("1", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int pathStartIndex = url.indexOf("@PATH@");
        if(pathStartIndex < 0){
            return null;
        }
        String[] array = new String[2];
        // The first part keeps the marker and the second skips the one character after it; e.g.
        // "a/@PATH@/home" gives "a/@PATH@" and "home". Math.min keeps the start in range when the
        // marker ends the string, giving an empty second part.
        array[0] = url.substring(0 , pathStartIndex + "@PATH@".length());
        array[1] = url.substring(Math.min(url.length(), pathStartIndex + "@PATH@".length() + 1));
        return array;
    }

    public static PluginInfo getPluginPkgInfoModel(Context ctx , String pluginMaUrl) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (PluginInfo) $surgeonFlag.surgeon$dispatch("2",new Object[]{ctx , pluginMaUrl});
        }
        // The second request goes out only when the first returned non-empty text.
        return getDebugPluginInfo(getPluginPkgInfo(ctx, pluginMaUrl));
    }

    private static PluginInfo getDebugPluginInfo(String url){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (PluginInfo) $surgeonFlag.surgeon$dispatch("3",new Object[]{url});
        }
        if(TextUtils.isEmpty(url)){
            return null;
        }
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        GetDebugPluginRequest request = new GetDebugPluginRequest();
        request.setRapJson(url);
        NetResult response = netService.syncConnect(new NetRequest(request , GetDebugPluginResponse.class));
        if (response != null && response.isApiSuccess() && response.getData() != null) {
            BaseOutDo outDo = (BaseOutDo) response.getData();
            if (outDo == null) {
                return null;
            }
            // The payload is returned directly as the PluginInfo, so GetDebugPluginResponseData
            // must be a PluginInfo.
            GetDebugPluginResponseData arrayResDo = (GetDebugPluginResponseData) outDo.getData();
            return arrayResDo;
        }
        return null;
    }

    private static String getPluginPkgInfo(Context ctx , String pluginMaUrl){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{ctx, pluginMaUrl});
        }
        try{
            Request request = new RequestImpl(pluginMaUrl);
            // Connect and read each time out after 5000 ms; only status 200 is accepted, and the
            // body is decoded as UTF-8.
            request.setConnectTimeout(5000);
            request.setReadTimeout(5000);
            DegradableNetwork degradableNetwork = new DegradableNetwork(ctx);
            Response resp = degradableNetwork.syncSend(request, null);
            if(resp.getStatusCode() != 200){
                return null;
            }
            return new String(resp.getBytedata(), "utf-8");
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
    }


}
