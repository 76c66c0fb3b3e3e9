/*
 * Supplies the script that loads the debug console into a page. It returns a script only when the
 * ali_wv_is_use_eruda switch, toggled on the developer settings screen, is on and the URL is
 * non-empty and lacks __inject_eruda__=true.
 */
package com.alibaba.wireless.zenlarex.script;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config3.InitDataConfig;

/**
 * Eruda 调试脚本注入
 */
public final class ErudaScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @NonNull
    @Override
    public final String getKey() {
        return "ErudaScript";
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    public final String getScripts(@Nullable Context context, @Nullable String rawUrl) {
        // The switch is read again on each call, so a change applies to the next page asked for.
        boolean erudaEnabled = InitDataConfig.getInstance().getBoolean("ali_wv_is_use_eruda", false);
        // 用户没有启用 eruda 调试页面，则不加载
        if (!erudaEnabled) {
            return "";
        }

        // url 为空，不加载
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }

        // URL 中已经包含 query，则不加载
        if (rawUrl.contains("__inject_eruda__=true")) {
            return "";
        }

        // The script appends a script element to document.body, so the body must exist when it
        // runs.
        return "var erudaScript=document.createElement('script');" +
                "erudaScript.src='https://cdn.example/devsop/dev-tools/app-debug.js';" +
                "document.body.appendChild(erudaScript);";
    }
}
