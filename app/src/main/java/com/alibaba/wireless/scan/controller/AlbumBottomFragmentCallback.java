/*
 * Forwards the album bottom sheet's two callbacks to the AlbumSheetManager given at construction.
 * A toggle request goes to the manager's toggleSheetState, and the current mode is read from the
 * manager's listener. Each method first checks the static instrumentation hook and, when it
 * supports that method's key, hands the call over and skips the body.
 */
package com.alibaba.wireless.scan.controller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.album.BottomFragmentCallback;

public final class AlbumBottomFragmentCallback implements BottomFragmentCallback {
    private static transient ISurgeon $surgeonFlag;
    public final AlbumSheetManager sheetManager;

    public AlbumBottomFragmentCallback(AlbumSheetManager sheetManager) {
        this.sheetManager = sheetManager;
    }

    @Override
    public final void onToggleBottomSheetState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        sheetManager.toggleSheetState();
    }

    @Override
    public final int onGetCurrentMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return sheetManager.getListener().getCurrentMode();
    }
}
