// Stand-in for the message SDK interface com.taobao.message.sync_sdk.ISyncConfig (outside code, not in the tree):
// a host's sync settings: the mtop sync api it uses instead of the default one (null for the default).
package com.taobao.message.sync_sdk;

public interface ISyncConfig {
    String getCustomizedMtopSyncAPI();
}
