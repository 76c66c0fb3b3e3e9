// Stand-in for the ijkplayer class EventData (tv.danmaku.ijk.media.player, not served): one native player event's values, carried in a Message's obj because its arguments are longs.
package tv.danmaku.ijk.media.player;

public class EventData {
    public long arg1;
    public long arg2;
    public Object obj;
}
