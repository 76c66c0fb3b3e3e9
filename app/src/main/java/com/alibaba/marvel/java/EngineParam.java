/*
 * Bundles the application context taken from the given context with the caller's
 * isTaoAudioLibLoaded flag, and exposes that context, its AssetManager and the flag.
 */
package com.alibaba.marvel.java;

import android.content.Context;
import android.content.res.AssetManager;

public class EngineParam {
    private Context context;
    private boolean isTaoAudioLibLoaded;
    public EngineParam(Context context, boolean isTaoAudioLibLoaded){
        this.context = context.getApplicationContext();
        this.isTaoAudioLibLoaded = isTaoAudioLibLoaded;
    }

    public AssetManager getAssets(){
        return context.getAssets();
    }

    public boolean isTaoAudioLibLoaded() {
        return isTaoAudioLibLoaded;
    }

    public Context getContext() {
        return context;
    }
}
