package com.taobao.avplayer.playercontrol.danmaku;

/**
 * Told by DWDanmakuWriteController of each danmaku message the server has accepted.
 */
public interface IDWDanmakuSendMsgListener {

    void sendMsg(String msg);
}
