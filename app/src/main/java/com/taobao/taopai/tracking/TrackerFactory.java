// Stand-in for the Taopai short-video SDK class com.taobao.taopai.tracking.TrackerFactory, beside the tree's Tracker that
// it makes: newTracker gives a plain tracker (Tracker's own hooks, no next tracker linked).
package com.taobao.taopai.tracking;

public class TrackerFactory {
    private TrackerFactory() { }

    public static Tracker newTracker() {
        return new Tracker() { };
    }
}
