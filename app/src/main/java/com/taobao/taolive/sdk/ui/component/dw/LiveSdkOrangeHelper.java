/*
 * Reads the video preload size from the OrangeConfig namespace "cbu_dw_configure" and falls back
 * to 524288 when the value is missing or not an integer.
 */
package com.taobao.taolive.sdk.ui.component.dw;

import com.taobao.orange.OrangeConfig;

public class LiveSdkOrangeHelper {

    private static LiveSdkOrangeHelper instance;
    private final static String DW_CONFIGURATION_NAME = "cbu_dw_configure";
    private final static String DW_PRELOAD_SIZE = "dw_preload_size";


    public static LiveSdkOrangeHelper getInstance(){
        if(instance==null){
            instance = new LiveSdkOrangeHelper();
        }
        return instance;
    }

    public int getPreloadSize(){
        // The same default, 524288, is given both as the config fallback string and as the parse
        // fallback 512*1024. A non-numeric config value therefore also yields 524288.
        String preLoadSize = OrangeConfig.getInstance().getConfig(DW_CONFIGURATION_NAME, DW_PRELOAD_SIZE, "524288");
        int result = 512*1024;
        try {
            result = Integer.parseInt(preLoadSize);
        }catch (Exception exception){

        }
        return result;
    }
}
