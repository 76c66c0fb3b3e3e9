/*
 * Reads the picker page URL from the OrangeConfig namespace general_configuration under the key
 * field_taopai_url, and falls back to the built-in default when no value is returned. A lazily
 * loaded holder class gives every caller one shared instance.
 */
package com.alibaba.wireless.video.publish.config;

import com.taobao.orange.OrangeConfig;

public class OrangeUtil {
    private static final String DEFAULT_FIELD_TAOPAI_URL = "http://h5.m.taobao.com/taopai/select.html?record_music_off=1&forbid_music_entry=1";
    private static final String FIELD_TAOPAI_URL = "field_taopai_url";
    private static final String CONFIG_NAME = "general_configuration";
    
    private static class OrangeSingleton{    
        public static final OrangeUtil INSTANCE = new OrangeUtil();    
    }    
       
    public static OrangeUtil getInstance(){    
        return OrangeSingleton.INSTANCE;    
    }
    
    public String getTaopaiUrl(){
        return OrangeConfig.getInstance().getConfig(CONFIG_NAME, FIELD_TAOPAI_URL, DEFAULT_FIELD_TAOPAI_URL);
    }
}
