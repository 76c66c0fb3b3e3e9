// Stand-in for the interface com.taobao.avplayer.common.IDWLikeAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.avplayer.common;

public interface IDWLikeAdapter {

    void cancelLike(long p0, long p1, com.taobao.avplayer.common.IDWLikeListener p2);

    void getCountAndStatus(long p0, java.lang.String p1, com.taobao.avplayer.common.IDWLikeListener p2);

    void like(long p0, long p1, java.lang.String p2, com.taobao.avplayer.common.IDWLikeListener p3);
}
