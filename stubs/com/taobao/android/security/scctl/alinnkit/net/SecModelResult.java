// Stand-in for the outside class SecModelResult (com.taobao.android.security.scctl.alinnkit.net, not served): the members that the app calls, with plain default answers.
package com.taobao.android.security.scctl.alinnkit.net;

public class SecModelResult {
    public SecModelResult() {
    }

    public Object algoCode;

    public Object algoResult;

    public Object imgPath;

    /** The model's answers, one a frame; SecProcessor reads the first one's key-frame flag. */
    public java.util.List<FrameResult> result;

    public Object sdkVersion;

    public Object timestamp;

    public static class FrameResult {
        public boolean isKeyFrame;
    }
}
