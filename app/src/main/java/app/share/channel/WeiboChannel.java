/*
 * Sends shared text or a saved image file straight to the Weibo composer activity through a SEND
 * intent. Each method first asks InstrumentAPI whether $surgeonFlag handles its own string key; if
 * it does, the call is dispatched there and the local body is skipped. Both share methods run the
 * base class behavior before checking a second key, so a dispatch at that later point replaces
 * only the intent launch.
 */
package app.share.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

import java.io.File;

/**
 * Weibo channel; it shares directly but requiresInstall reports false.
 */
public final class WeiboChannel extends BaseShareChannel {
    /**
     * Shared by all instances; every method passes it to InstrumentAPI.support together with its
     * own key, and it receives the dispatched call when support reports true.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "3") ? iAegisSurgeon.surgeon$dispatch("3", new Object[]{this}) : "sinamicroblog");
    }

    @Override
    public final boolean isDirectShare() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "7");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return true;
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
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "2");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("2", new Object[]{this, context, str, Boolean.valueOf(z)});
            return;
        }
        // The base class handles its part first, and only afterwards is key "5" checked; a
        // dispatch there receives just the context and text, not the flag.
        super.shareText(context, str, z);
        ISurgeon iAegisSurgeon2 = $surgeonFlag;
        boolean z3 = InstrumentAPI.support(iAegisSurgeon2, "5");
        if (z3) {
            iAegisSurgeon2.surgeon$dispatch("5", new Object[]{this, context, str});
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        // The intent names the Weibo composer component explicitly, so starting it depends on that
        // activity existing in the installed app.
        intent.setComponent(new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        // The text travels as EXTRA_TEXT under a plain-text type, so the composer receives it as
        // message text rather than as an attachment.
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", str);
        IntentPackageAdapter.startActivity(context, intent);
    }

    @Override
    public final void shareImage(Context context, String str, String str2, boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, context, str, str2, Boolean.valueOf(z)});
            return;
        }
        // As with text, the base step runs before key "4" is checked; that dispatch receives only
        // the context and file path, not str2 or the flag.
        super.shareImage(context, str, str2, z);
        ISurgeon iAegisSurgeon2 = $surgeonFlag;
        boolean z3 = InstrumentAPI.support(iAegisSurgeon2, "4");
        if (z3) {
            iAegisSurgeon2.surgeon$dispatch("4", new Object[]{this, context, str});
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setComponent(new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start the activity;
        // the text path does not set it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The wildcard type lets the composer accept any image format that the file at this path
        // holds.
        intent.setType("image/*");
        // The file path is turned into a content URI through the app's file provider authority
        // rather than a raw file URI.
        intent.putExtra("android.intent.extra.STREAM", FileUriHelper.getFileUri(context, "com.alibaba.wireless.fileProvider", new File(str)));
        IntentPackageAdapter.startActivity(context, intent);
    }
}
