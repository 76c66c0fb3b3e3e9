// Stand-in for the outside class EglBase (org.webrtc, not served): the members that the app calls, with plain default answers.
package org.webrtc;

public class EglBase {
    public EglBase() {
    }

    public <T> T getEglBaseContext() {
        return null;
    }

    public void release() {
    }

    public static class Context {
        public Context() {
        }
    }

    public static class StaticMethod {
        public StaticMethod() {
        }
    }
}
