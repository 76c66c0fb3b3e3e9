// Stand-in for the outside class EglBase (org.webrtc, not served): WebRTC; no peer connection is made here (nothing is connected): the members that the app calls, with plain default answers.
package org.webrtc;

import android.content.Context;

public class EglBase {
    public EglBase() {
    }

    public static org.webrtc.EglBase create(Context context) {
        return null;
    }

    public org.webrtc.EglBase.Context getEglBaseContext() {
        return null;
    }

    public void release() {
    }

    public static class Context {
        public Context() {
        }

        public long getNativeEglContext() {
            return 0;
        }
    }

    public static class StaticMethod {
        public StaticMethod() {
        }

        public static org.webrtc.EglBase create() {
            return null;
        }

        public static org.webrtc.EglBase create(Context context) {
            return null;
        }
    }
}
