// Stand-in for the class com.taobao.avplayer.event.events.DWPopDanmakuInputEvent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The event that asks the player to pop up its danmaku input; it carries nothing.
package com.taobao.avplayer.event.events;

public class DWPopDanmakuInputEvent implements com.taobao.avplayer.event.DWEvent {

    public DWPopDanmakuInputEvent() {
    }
}
