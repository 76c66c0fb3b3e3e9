/*
 * Supplies a bubble count and indexed bubble items to a seek bar.
 */
package com.taobao.avplayer.playercontrol.navigation;

public interface IDWNavAdapter {

    int getCount();

    NavBubbleItem getItem(int index);
}
