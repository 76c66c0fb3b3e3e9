// Stand-in for the outside class JTrack (com.taobao.ju.track, not served): the members that the app calls, with plain default answers.
package com.taobao.ju.track;

public class JTrack {
    public JTrack() {
    }

    public static class Ext {
        public Ext() {
        }

        public static com.taobao.ju.track.impl.TrackImpl getTrack() {
            return null;
        }
    }
}
