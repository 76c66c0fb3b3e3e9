// Stand-in for the message SDK interface com.taobao.message.sync_sdk.SyncPushDataHandler (outside code, not in the tree):
// takes the business data that a sync push of one data type brought.
package com.taobao.message.sync_sdk;

public interface SyncPushDataHandler {
    void handle(String bizData);
}
