/*
 * Save-to-album channel with the name "savealbum". It asks for one picture, reports itself as a
 * direct share that needs no installed app, and its image share does only the base class's work.
 * As in the other channels, each method first checks its own key against the static ISurgeon and
 * dispatches there when the key is supported.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SaveAlbumChannel extends BaseShareChannel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "3") ? iAegisSurgeon.surgeon$dispatch("3", new Object[]{this}) : "savealbum");
    }

    @Override
    public final int getPicCount(boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "2");
        if (z2) {
            return ((Integer) iAegisSurgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(z)})).intValue();
        }
        return 1;
    }

    @Override
    public final boolean isDirectShare() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "5");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        // True here, while requiresInstall below gives false: the channel shares at once and
        // depends on no other app.
        return true;
    }

    @Override
    public final boolean requiresInstall() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "4");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public final void shareImage(Context context, String str, String str2, boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, context, str, str2, Boolean.valueOf(z)});
            return;
        }
        // Hands the whole image share to the base class; this channel adds no step of its own.
        super.shareImage(context, str, str2, z);
    }
}
