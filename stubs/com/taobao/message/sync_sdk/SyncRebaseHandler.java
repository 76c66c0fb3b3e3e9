// Stand-in for the message SDK interface com.taobao.message.sync_sdk.SyncRebaseHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk;

import com.taobao.message.kit.provider.init.InitLifeCallback;

public interface SyncRebaseHandler {
    void rebase(InitLifeCallback p0);
}
