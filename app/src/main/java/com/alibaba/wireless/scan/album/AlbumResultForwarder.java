/*
 * Adapts a media-browser result callback to a Kotlin function. onResult passes the received
 * Intent, which may be null, straight to the stored Function1 and ignores the Unit it returns,
 * unless the ISurgeon dispatcher takes the call first.
 */
package com.alibaba.wireless.scan.album;

import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mediabrowser.interceptor.MediaBrowserCallBack;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * 把 intent 数据转发出去
 */
public final class AlbumResultForwarder implements MediaBrowserCallBack {
    private static transient ISurgeon $surgeonFlag;
    public final Function1<Intent,Unit> callback;
    public AlbumResultForwarder(Function1<Intent,Unit> callback){
        this.callback=callback;
    }
    @Override
    public final void onResult(@Nullable Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, intent});
            return;
        }
        callback.invoke(intent);
    }
}
