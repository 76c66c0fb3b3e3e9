/*
 * Adapts a LaunchPage and an Activity to ClipBoardUtil.GetClipCallback, so the clipboard text
 * ClipBoardUtil delivers to execute reaches LaunchPage.handleClipboardText together with both of
 * them.
 */
package com.alibaba.wireless.launch.home;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valrilor.util.ClipBoardUtil;

public final class ClipCallback implements ClipBoardUtil.GetClipCallback{
    private static transient ISurgeon $surgeonFlag;
    public final LaunchPage page;
    public final Activity activity;

    @Override
    public final void execute(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, text});
            return;
        }
        LaunchPage.handleClipboardText(this.page, this.activity, text);
    }

    /**
     * Takes a HomeLaunchHandler and stores it in a LaunchPage field, which compiles only because
     * HomeLaunchHandler is a LaunchPage.
     */
    public ClipCallback(HomeLaunchHandler page, Activity activity) {
        this.page = page;
        this.activity = activity;
    }
}
