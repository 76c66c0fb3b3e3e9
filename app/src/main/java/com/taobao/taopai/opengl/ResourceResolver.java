/*
 * Turns a shader name into an asset path under a fixed prefix and returns that asset's contents as
 * a string.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;

/**
 * Loads shader sources from the application assets.
 */
public class ResourceResolver {

    private final AssetManager assets;

    public ResourceResolver(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * For example, "a.frag" reads taopai/stage/shader/a.frag; read errors surface as IOException.
     */
    public String getShaderSource(String name) throws IOException {
        return AssetUtil.getString(assets, "taopai/stage/shader/" + name);
    }

}
