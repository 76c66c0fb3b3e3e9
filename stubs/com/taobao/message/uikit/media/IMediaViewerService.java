// Stand-in for the message SDK interface com.taobao.message.uikit.media.IMediaViewerService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Intent;

public interface IMediaViewerService {
    void startInteractiveActivity(Activity p0, int p1, Intent p2);
    void startMediaViewerActivityForLocal(Activity p0, int p1, Intent p2);
    void startMediaViewerActivityForRemote(Activity p0, int p1, Intent p2);
    void startVideoPlayActivity(Activity p0, String p1, String p2);
}
