package com.taobao.avplayer.playercontrol.danmaku;

/**
 * Told by DWDanmakuSwitchController when the danmaku switch is turned on (true) or off (false).
 */
public interface IDWDanmakuSwitchStatusChangedListener {

    void switchStatusChanged(boolean open);
}
