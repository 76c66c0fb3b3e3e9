/*
 * Translates bottom-sheet behavior callbacks into album UI updates: slide offsets go to the
 * manager's album fragment, and settled states become an expanded or collapsed flag on the
 * manager's listener. Each callback first checks the static surgeon hook and, if it claims that
 * method id, dispatches the arguments there and skips the default handling.
 */
package com.alibaba.wireless.scan.controller;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.album.CameraCaptureBottomFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.jetbrains.annotations.NotNull;

/**
 * Maps bottom-sheet slide and state events onto the album fragment and the manager's listener.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    /**
     * Shared by every instance and read at the start of each callback.
     */
    private static transient ISurgeon $surgeonFlag;
    public final AlbumSheetManager sheetManager;

    public SheetStateCallback(AlbumSheetManager sheetManager) {
        this.sheetManager = sheetManager;
    }

    @Override
    public final void onSlide(@NotNull View bottomSheet, float slideOffset) {
        // Reading the static into a local keeps the support check and the dispatch on the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bottomSheet, slideOffset});
            return;
        }
        // The album fragment may not exist yet, so slide offsets are dropped until it does.
        CameraCaptureBottomFragment cameraCaptureBottomFragment = sheetManager.getAlbumFragment();
        if (cameraCaptureBottomFragment != null) {
            cameraCaptureBottomFragment.setJumpViewAlphaAndViable(slideOffset);
        }
    }

    @Override
    public final void onStateChanged(@NotNull View bottomSheet, int newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bottomSheet, newState});
            return;
        }
        // 3 = expanded, 4 = collapsed
        if (newState != 3) {
            // Dragging, settling, hidden and half-expanded states return without notifying the
            // listener.
            if (newState == 4) {
                sheetManager.getListener().onSheetStateChanged(false);
                return;
            }
            return;
        }
        // A drag that ends fully open passes through states 1, 2 and 3, and only the 3 reaches
        // this call.
        sheetManager.getListener().onSheetStateChanged(true);
    }
}
