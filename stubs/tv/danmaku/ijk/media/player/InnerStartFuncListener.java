// Stand-in for the outside interface InnerStartFuncListener (tv.danmaku.ijk.media.player, not served): the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player;

public interface InnerStartFuncListener {
    <T> T getInnerStartTime();
}
