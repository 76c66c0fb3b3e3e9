/*
 * Success callback for a WindVane JS API call that hands the returned string, which may be null,
 * to VoiceInputHelper.handleMessage.
 */
package com.alibaba.wireless.melvitro.view;

import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public final class VoiceInputCallback implements IJsApiSucceedCallBack {
    private static transient ISurgeon $surgeonFlag;
    public final VoiceInputHelper helper;

    public VoiceInputCallback(VoiceInputHelper voiceInputHelper) {
        this.helper = voiceInputHelper;
    }

    @Override // android.taobao.windvane.jsbridge.IJsApiSucceedCallBack
    public final void succeed(@Nullable String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else {
            // The string is forwarded unchanged, so any parsing and null handling is left to
            // handleMessage.
            this.helper.handleMessage(str);
        }
    }
}
