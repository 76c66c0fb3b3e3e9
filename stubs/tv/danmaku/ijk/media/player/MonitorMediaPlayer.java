// Stand-in for the outside class MonitorMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer; no native player is present here, so nothing plays: the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

public class MonitorMediaPlayer {
    public MonitorMediaPlayer() {
    }

    public boolean isCompleteHitCache() {
        return false;
    }

    public boolean isHitCache() {
        return false;
    }

    public boolean isUseVideoCache() {
        return false;
    }
}
