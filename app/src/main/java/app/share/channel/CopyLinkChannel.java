/*
 * Copy-link share channel: its text path runs the base class's shareText and then puts the same
 * text on the clipboard. It reports the channel name "copyurl" and answers false to both the
 * direct-share and the install checks. Every method first asks InstrumentAPI.support whether the
 * static ISurgeon takes that method's key. If it does, the call and its arguments go to
 * surgeon$dispatch and the method's own body is skipped.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.share5.ClipboardUtil;

public final class CopyLinkChannel extends BaseShareChannel {
    /**
     * Shared by all instances and read afresh on every call, so it decides at each call whether a
     * method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void shareText(Context context, String str, boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, context, str, Boolean.valueOf(z)});
            return;
        }
        super.shareText(context, str, z);
        // Runs after the base step has finished. It hands the clipboard call the application
        // context rather than the caller's context.
        ClipboardUtil.setClipboardText(context.getApplicationContext(), str);
    }

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "2") ? iAegisSurgeon.surgeon$dispatch("2", new Object[]{this}) : "copyurl");
    }

    @Override
    public final boolean isDirectShare() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "4");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public final boolean requiresInstall() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "3");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
