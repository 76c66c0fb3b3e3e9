package com.alibaba.wireless.zenlarex.script;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.util.WVFSPUtil;

/**
 * FSPAlgorithmScript Provider: the first-screen-paint algorithm script, for pages on which FSP
 * is computed.
 */
public final class FspAlgorithmScriptProvider implements AliWVGlobalScriptsManager.IScriptProvider {
    @NonNull
    @Override
    public final String getKey() {
        return "FSPAlgorithmScript";
    }

    @NonNull
    @Override
    public final String getScripts(@Nullable Context context, @Nullable String rawUrl) {
        if (!WVFSPUtil.enableFSP(context)) {
            return "";
        }
        String scripts = WVFSPUtil.getScripts();
        return scripts == null ? "" : scripts;
    }
}
