// Stand-in for the interface com.taobao.avplayer.playercontrol.navigation.IDWNavSeekBarCallback of the video player SDK (DW player, com.taobao.avplayer): what a NavSeekBar tells its owner.
package com.taobao.avplayer.playercontrol.navigation;

public interface IDWNavSeekBarCallback {

    /** The seek bar has been laid out, so positions along it can be computed. */
    void onNavSeekBarLayout(android.view.View navView);

    void onTouchEvent(android.view.MotionEvent event);
}
