package dwevent;

import com.taobao.avplayer.event.DWEvent;

/** The video player's "like" event: a goods list subscribes to it to like the video's item. */
public class LikeEvent implements DWEvent {
}
