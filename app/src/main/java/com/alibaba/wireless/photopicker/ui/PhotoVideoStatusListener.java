/*
 * Receives playback callbacks from an AbsVideoView. Every callback reads the static $surgeonFlag,
 * and when InstrumentAPI.support accepts that method's string key, it forwards the call and its
 * arguments to surgeon$dispatch. Otherwise onError shows a message dialog, and all the other
 * callbacks do nothing. The class keeps no instance state.
 */
package com.alibaba.wireless.photopicker.ui;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.alibaba.wireless.video.player.AbsVideoView;

public final class PhotoVideoStatusListener implements AbsVideoView.IOnVideoStatusListener {
    /**
     * Static hook read at the start of every method. Each method copies it to a local first, so
     * the support check and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onBufferEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public final void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public final void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public final void onStalled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public final void onTimeUpdate(long position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The listener comes first in the argument array and the callback's own parameter
            // second, the same order used by onError.
            surgeon.surgeon$dispatch("6", new Object[]{this, position});
        }
    }

    @Override
    public final void onError(long error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, error});
            // Returning here keeps the dialog from showing when the call was dispatched.
            return;
        }
        // Fallback when nothing handled the error: it shows a fixed message saying the video can't
        // be played, and the error code itself is not used.
        MessageDialogUtil.showMessage(0, "该视频不能播放", false);
    }

    @Override
    public final void onFirstFrameRendered() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public final void onPrepared() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void onComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
