// Stand-in for the PopLayer (pop-up layer) SDK interface IUserTrackAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

import java.util.Map;

/** Where UserTrackManager sends the pop layer's tracking events once the app registers it. */
public interface IUserTrackAdapter {
    void trackAction(String category, String page, Object configItem, Map<String, ?> args);
}
