/*
 * Supplies a hard-coded PopLayer configuration under the source name "local". The constructor
 * fills dataMap with three entries. "poplayer_config" holds the name of another key.
 * "poplayer_version" maps to null. That named key holds one JSON layer config of type weex, whose
 * params.weexUrl is built from NEWER_WEEX_URL. The map is package-visible and filled only at
 * construction.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LocalPopLayerDataSource  implements IPopLayerDataSource{
    public static final String NEWER_WEEX_URL = "https://static.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true";
    Map<String,String> dataMap = new HashMap<String,String>();

    public LocalPopLayerDataSource(){

        dataMap.put("poplayer_config", "12300");
        // HashMap accepts null values, so this key is present but maps to null.
        dataMap.put("poplayer_version", null);
        // The weex URL is concatenated into the JSON text, so the constant must stay free of
        // characters that would need JSON escaping.
        dataMap.put("12300","{\"enqueue\":true,"
        + "\"layerType\":\"\","
                + "\"times\":1,"
                + "\"popCheckParams\":{\"bizType\":\"\",\"sliceMs\":0,\"timeoutMs\":3000,\"strictMode\":false,\"name\":\"\",\"version\":\"1.0\"},"
                + "\"forcePopRespectingPriority\":false,"
                + "\"modalThreshold\":0.8,"
                + "\"startTime\":\"2018-08-01 11:26:00\","
                + "\"endTime\":\"2019-08-01 11:43:00\","
                + "\"showCloseBtn\":false,"
                + "\"embed\":false,"
                + "\"priority\":10,"
                + "\"uuid\":\"04bbdaa7\","
                + "\"uri\":\"com.alibaba.wireless.v5.home.V5HomeActivity.V7HomeFragment\","
                + "\"uris\":[\"com.alibaba.wireless.launch.home.V5HomeActivity.V7HomeFragment\"],"
                + "\"paramContains\":\"\","
                + "\"type\":\"weex\","
                + "\"params\":{\"weexUrl\":\""+NEWER_WEEX_URL+"\"}}");
    }
    @Override
    public String getConfigItemByKey(Context context, String key) {
        return "";
    }

    @Override
    public String sourceName() {
        return "local";
    }

    public void loadJSBundle(String fileName){

    }

}
