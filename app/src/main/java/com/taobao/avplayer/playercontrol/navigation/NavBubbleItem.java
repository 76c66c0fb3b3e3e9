package com.taobao.avplayer.playercontrol.navigation;

import android.graphics.drawable.Drawable;

public final class NavBubbleItem {
    // fraction of the video duration at which the bubble sits
    public final float position;
    public final Drawable drawable;

    /**
     * Position is a 0..1 fraction, not a time; the seek bar scales it to its own width.
     */
    public NavBubbleItem(float position, Drawable drawable) {
        this.position = position;
        this.drawable = drawable;
    }
}
