/*
 * Defers a call to OpenAlbumAbility.openAlbum with the stored context and flag, so the album can
 * be opened from any executor or handler.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.content.Context;

public final class OpenAlbumRunnable implements Runnable {
    public final boolean flag;
    public final Context context;

    public OpenAlbumRunnable(boolean flag, Context context) {
        this.flag = flag;
        this.context = context;
    }

    public final void run() {
        OpenAlbumAbility.openAlbum(this.context, this.flag);
    }
}
