/*
 * Resolves a theme value for a DinamicX expression from a JSON asset, which is fusion-theme.json
 * unless the constructor is given another name. The key comes from the first argument, and the
 * optional second argument is the fallback. Each call with arguments reports "commit" under
 * "halo-theme" to the engine's alarm monitor, then "success" when a value is found or "failure" on
 * an exception.
 */
package com.alibaba.android.halo.base.dx.parser;

import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.dx.HaloDXUserContext;
import com.alibaba.android.halo.base.utils.AssetsUtil;
import com.alibaba.android.halo.base.utils.JsonUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 获取融合主题色
 */
public class DXDataParserHaloTheme extends DXAbsDinamicDataParser {
    private static final String FILE_PATH = "fusion-theme.json";
    private static final String DEFAULT_KEY = "Core";
    private String fileName;
    public static final long DX_PARSER_HALOTHEME = -1680736961695715936L;

    public DXDataParserHaloTheme() {
        this(FILE_PATH);
    }

    public DXDataParserHaloTheme(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }

        // Assumes the DX user context is a HaloDXUserContext; the engine supplies both the Android
        // context for the asset read and the alarm monitor.
        HaloEngine haloEngine = ((HaloDXUserContext) context.getDxUserContext()).getHaloEngine();

        String json = AssetsUtil.getTemplate(haloEngine.getContext(), fileName);
        JSONObject jsonObject = JsonUtil.getJson(json);

        commitDx(haloEngine, args[0].toString(), "commit");
        try {
            String key = args[0].toString();
            String defaultValue = "";
            if (args.length > 1) {
                defaultValue = args[1].toString();
            }

            // A bare key is placed under the Core section, e.g. "brandColor" becomes
            // "Core.brandColor"; a key that already contains a dot is used as given.
            if (!key.contains(".")) {
                key = DEFAULT_KEY + "." + key;
            }
            String value = JsonUtil.getValueByKeys(jsonObject, key, String.class);
            // An empty or missing value returns the default, which is an empty string when there
            // is no second argument, and no second status is reported.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            } else {
                commitDx(haloEngine, args[0].toString(), "success");
            }
            return value;
        } catch (Exception e) {
            commitDx(haloEngine, args[0].toString(), "failure");
        }

        return null;
    }

    private void commitDx(HaloEngine haloEngine, String key, String status) {
        haloEngine.getAlarmMonitor().commitDx("halo-theme", key, status);
    }
}
