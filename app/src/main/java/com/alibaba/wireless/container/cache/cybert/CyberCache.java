/*
 * Keeps, per scene name, the layout protocol JSON fetched through an MTOP call, in one
 * process-wide instance created at class load. fetchCyberLayout sends the request asynchronously.
 * When a successful response with data arrives, the callback stores the serialized layout. If
 * either DX3 flag was set in the config, it then walks the layout's components and hands them to
 * DX3Helper to download templates and optionally pre-create views. updateCyberLayout and
 * getCyberLayout let other code overwrite or read the cached string directly.
 */
package com.alibaba.wireless.container.cache.cybert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.cybert.data.SimpleComponentDo;
import com.alibaba.wireless.container.cache.cybert.data.SimpleLayoutDo;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;

import java.util.concurrent.ConcurrentHashMap;

public class CyberCache {
    private static CyberCache instance = new CyberCache();

    /**
     * Written from the network callback and read by callers, hence a concurrent map; null keys or
     * values throw, so a null scene name or layout can't be stored.
     */
    private ConcurrentHashMap<String, String> cyberLayoutMap = new ConcurrentHashMap<>();

    private CyberCache(){}

    public static CyberCache getInstance(){
        return instance;
    }

    /**
     * Returns before the response arrives. The entry appears later, and only on an API success
     * with non-null data; a failed call leaves any earlier entry for the scene untouched.
     */
    public void fetchCyberLayout(final JSONObject config){
        String sceneName = config.getString("sceneName");
        if(TextUtils.isEmpty(sceneName)){
            return;
        }
        // Flags missing from the config read as false through fastjson getBooleanValue.
        final boolean dx3Render = config.getBooleanValue("dx3Render");
        final boolean dx3Template = config.getBooleanValue("dx3Template");

        NetService netService = (NetService) ServiceManager.get(NetService.class);

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cybert.getLayoutProtocols";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;

        mtopApi.put("sceneName", sceneName);
        // The gray flag comes from the SDK debug setting, not from the config.
        mtopApi.put("isGray", AliSettings.TAO_SDK_DEBUG);

        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);

        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult response) {
                if (response != null && response.isApiSuccess() && response.getData() != null){
                    POJOResponse pojoResponse = (POJOResponse) response.getData();
                    if(pojoResponse.getData() != null){
                        cyberLayoutMap.put(sceneName, pojoResponse.getData().toJSONString());
                        // dx3Render alone decides pre-rendering, so dx3Template without it only
                        // downloads templates.
                        if(dx3Render || dx3Template){
                            handleDX3Render(pojoResponse.getData(), dx3Render);
                        }
                    }
                }
            }
            @Override
            public void onProgress(String progress, int id, int maxProgress) {

            }
        });
    }

    public void updateCyberLayout(String sceneName, String layout){
        cyberLayoutMap.put(sceneName, layout);
    }

    public String getCyberLayout(String sceneName){
        return cyberLayoutMap.get(sceneName);
    }

    /**
     * Only top-level components of type dinamic with a template URL are handled themselves. Other
     * components pass their direct children on without checking the children's render type, and
     * deeper levels are never visited. Any exception ends the rest of the pass and is only
     * printed.
     */
    private void handleDX3Render(JSONObject data, boolean preRender) {
        try{
            DX3Helper dx3Helper = new DX3Helper();
            SimpleLayoutDo simpleLayoutDo = JSONObject.parseObject(data.toJSONString(), SimpleLayoutDo.class);
            if(simpleLayoutDo != null && simpleLayoutDo.components != null){
                for(SimpleComponentDo simpleComponentDo: simpleLayoutDo.components){
                    if("dinamic".equals(simpleComponentDo.renderType) && !TextUtils.isEmpty(simpleComponentDo.templateUrl)){
                        dx3Helper.handle(simpleComponentDo, preRender);
                    } else if(simpleComponentDo.children != null){
                        for(SimpleComponentDo childSimpleComponentDo: simpleComponentDo.children){
                            dx3Helper.handle(childSimpleComponentDo, preRender);
                        }
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
