/*
 * Holds search bar data: a static title bar Config, plus a nested config with three JSONArray
 * hot-word lists for factories, industries and goods.
 */
package com.alibaba.wireless.home.v10.data.net;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.widget.title.Config;

@Keep
public class V10SearchBarResponse {
    @Keep
    public Config searchBarStaticData;
    @Keep
    public ConfigBean config;
    public static class ConfigBean {
        public JSONArray factoryHotWords;
        public JSONArray industryHotWords;
        public JSONArray goodsHotWords;
    }
}
