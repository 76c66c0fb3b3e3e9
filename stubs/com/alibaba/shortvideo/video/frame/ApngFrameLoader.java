// Stand-in for the outside class ApngFrameLoader (com.alibaba.shortvideo.video.frame, not served): the members that the app calls, with plain default answers.
package com.alibaba.shortvideo.video.frame;

public class ApngFrameLoader {
    public ApngFrameLoader() {
    }

    public static int getFrameByTime(String a0, Object a1, int a2) {
        return 0;
    }
}
