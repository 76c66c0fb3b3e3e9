// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.ISyncOpenPoint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

import com.taobao.messagesdkwrapper.syncsdk.model.SyncNtfStatistics;
import com.taobao.messagesdkwrapper.syncsdk.model.SyncTypeID;
import java.util.List;
import java.util.Map;

public interface ISyncOpenPoint {
    void onNtfStatistics(String p0, SyncNtfStatistics p1);
    void onSyncBegin(String p0, List<SyncTypeID> p1);
    void onSyncFinish(String p0, Map<SyncTypeID, Long> p1);
    void onSyncPage(String p0, Map<SyncTypeID, Long> p1);
}
