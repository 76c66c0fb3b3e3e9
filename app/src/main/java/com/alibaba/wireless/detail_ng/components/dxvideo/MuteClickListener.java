/*
 * Click listener for the video mute button: each click reads isMute on the captured DWInstance and
 * passes its negation to mute, and nothing happens if the instance is null.
 */
package com.alibaba.wireless.detail_ng.components.dxvideo;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.avplayer.DWInstance;

public final class MuteClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    public final DWInstance  instance;

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
        } else {
            if (instance != null) {
                instance.mute(!instance.isMute());
            }
        }
    }

    public MuteClickListener(DWInstance instance) {
        this.instance = instance;
    }
}
