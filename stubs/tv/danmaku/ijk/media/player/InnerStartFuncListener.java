// Stand-in for the outside interface InnerStartFuncListener (tv.danmaku.ijk.media.player, not served): ijkplayer; no native player is present here, so nothing plays: the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

public interface InnerStartFuncListener {
    long getInnerStartTime();
}
