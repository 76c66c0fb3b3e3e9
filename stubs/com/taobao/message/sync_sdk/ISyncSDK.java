// Stand-in for the message SDK interface com.taobao.message.sync_sdk.ISyncSDK (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk;

import android.app.Application;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;
import java.util.Map;

public interface ISyncSDK {
    void init(ISyncHostApplication syncHostApplication, Application application, ISyncHost syncHost);
    void initLocalSyncId(String p0, String p1, int p2, String p3, long p4, int p5);
    void registerRebaseHandler(String p0, String p1, String p2, SyncRebaseHandler p3);
    void registerTaskFactory(String p0, String p1, BaseTaskFactory p2);
    void reset(String p0);
    void setSyncExpired(String p0, String p1);
    void unInit(String p0);
    void userInit(String p0);
    void passiveSync(String p0, String p1, Map<String, Object> p2);
    void sync(String p0, Map<String, Object> p1);
    public interface ISyncHost {
        int getAccountType(String p0);
        String getUserID(String p0);
    }
}
