// Stand-in for the interface com.taobao.avplayer.component.weex.IDWWXLifecycle of the video player SDK (DW player,
// com.taobao.avplayer): what a Weex part of a player component is told when the player gets ready.
package com.taobao.avplayer.component.weex;

public interface IDWWXLifecycle {
    void prepare();
}
