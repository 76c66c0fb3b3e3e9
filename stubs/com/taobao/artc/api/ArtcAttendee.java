// Stand-in for the class com.taobao.artc.api.ArtcAttendee of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcAttendee {

    public ArtcAttendee() {
    }

    public ArtcAttendee(java.lang.String p0, boolean p1, boolean p2) {

    }
}
