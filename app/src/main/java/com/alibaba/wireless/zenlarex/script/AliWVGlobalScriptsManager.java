package com.alibaba.wireless.zenlarex.script;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * AliWVGlobalScriptsManager WebView 的统一脚本管理器
 */
public final class AliWVGlobalScriptsManager {
    /**
     * Keys match each provider's getKey(). Both maps are filled once in the static block and read
     * through joinScripts.
     */
    public static final ConcurrentHashMap<String, IScriptProvider> algorithmProviders = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, IScriptProvider> globalProviders = new ConcurrentHashMap<>();
    /** Scripts registered at launch beside the global ones, such as the developer console. */
    public static final ConcurrentHashMap<String, IScriptProvider> extraScriptProviders = new ConcurrentHashMap<>();

    static {
        // fsp 算法脚本
        algorithmProviders.put("FSPAlgorithmScript", new FspAlgorithmScriptProvider());
        // Jst White Screen Detect
        globalProviders.put("JSTSolneTecDetect", new JstSolneTecScriptProvider());
        // WvH5PerfInfo
        globalProviders.put("WVH5PPInfoExtra", new WvH5PerfInfoScriptProvider());
    }

    /**
     * 拼接所有 Provider 提供的脚本
     */
    public static String joinScripts(@Nullable Context context, @Nullable String rawUrl, @NonNull ConcurrentHashMap<String, IScriptProvider> items) {
        // ConcurrentHashMap gives no iteration order, so provider scripts may be joined in any
        // order. An empty map yields "".
        StringBuilder sb = new StringBuilder();
        for (IScriptProvider provider : items.values()) {
            String scripts = provider.getScripts(context, rawUrl);
            // Providers return "" when they have nothing to inject; such providers add no
            // separator either.
            if (TextUtils.isEmpty(scripts)) {
                continue;
            }

            // 去掉 `javascript:` 协议前缀
            if (scripts.startsWith("javascript:")) {
                scripts = scripts.substring("javascript:".length());
            }

            // The trailing ";\n" keeps a script without a final semicolon from running into the
            // next one.
            sb.append(scripts).append(";\n");
        }

        return sb.toString();
    }

    /**
     * The global scripts (white-screen detection, performance info), injected once the page's DOM
     * is done; the algorithm scripts go in early, when the page starts.
     */
    public static String getScriptsOnDomEnd(@Nullable Context context, @Nullable String rawUrl) {
        return joinScripts(context, rawUrl, globalProviders);
    }

    /**
     * 自定义脚本 Provider
     */
    public interface IScriptProvider {
        /**
         * 当前脚本 Provider 的 key
         */
        @NonNull
        String getKey();

        /**
         * 获取当前需要注入的脚本.
         * 如果不需要注入任何脚本，返回 `""`
         */
        @NonNull
        String getScripts(@Nullable Context context, @Nullable String rawUrl);
    }
}
