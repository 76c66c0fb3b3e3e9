/*
 * SMS share channel named "message" that sends text through an ACTION_SEND intent aimed at the
 * default SMS app when one is known. shareText runs the base step and then checks two more hook
 * keys, "3" and then "4". Each of them can replace the intent launch. The channel answers false to
 * both the direct-share and the install checks.
 */
package app.share.channel;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

public final class SmsChannel extends BaseShareChannel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "2") ? iAegisSurgeon.surgeon$dispatch("2", new Object[]{this}) : "message");
    }

    @Override
    public final boolean isDirectShare() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "7");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public final boolean requiresInstall() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "6");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public final void shareText(Context context, String str, boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, context, str, Boolean.valueOf(z)});
            return;
        }
        super.shareText(context, str, z);
        ISurgeon iAegisSurgeon2 = $surgeonFlag;
        // Hooks "3" and "4" are checked in order, and the first one supported wins. Either one
        // ends the method before any intent is built.
        boolean z3 = InstrumentAPI.support(iAegisSurgeon2, "3");
        if (z3) {
            iAegisSurgeon2.surgeon$dispatch("3", new Object[]{this, context, str});
            return;
        }
        ISurgeon iAegisSurgeon3 = $surgeonFlag;
        boolean z4 = InstrumentAPI.support(iAegisSurgeon3, "4");
        if (z4) {
            iAegisSurgeon3.surgeon$dispatch("4", new Object[]{this, context, str});
            return;
        }
        try {
            // This can be null when no default SMS app is set.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", str);
            // When the package is null, the intent stays implicit and any app that handles
            // text/plain sends can receive it.
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            // Any exception from the package lookup or the launch is caught and dropped, so
            // shareText returns normally even when nothing opens.
            IntentPackageAdapter.startActivity(context, intent);
        } catch (Exception unused) {
        }
    }
}
