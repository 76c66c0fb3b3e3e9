package dwevent;

import com.taobao.avplayer.event.DWEvent;

/** The video player's "unlike" event: a goods list subscribes to it to take a like back. */
public class UnlikeEvent implements DWEvent {
}
