// Stand-in for the class com.taobao.avplayer.event.events.DWUnlikeEvent of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.event.events;

public class DWUnlikeEvent {

    public DWUnlikeEvent() {
    }
}
