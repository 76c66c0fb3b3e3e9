// Stand-in for the message SDK class com.taobao.message.lab.comfrm.support.ut.UserTrackServiceImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.support.ut;

import android.app.Activity;
import java.util.List;

public class UserTrackServiceImpl {
    public UserTrackServiceImpl() {
    }
    public UserTrackServiceImpl(Activity p0, String p1) {
    }
    public void userTrack(Object p0) { }
    public void userTrack(List<UserTrack> p0) { }
}
