// Stand-in for the outside interface UserTrack (com.alibaba.android.wing.util.usertrack, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.util.usertrack;

public interface UserTrack {
    void doTrack(Source a0, String a1);

    enum Source {
        ON_RESUME
    }
}
