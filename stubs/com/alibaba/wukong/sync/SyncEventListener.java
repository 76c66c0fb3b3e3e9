// Stand-in for the IM SDK interface SyncEventListener (com.alibaba.wukong.sync.SyncEventListener): a listener of the message sync's events, held by SyncEventManager; no event is fired here (there is no IM server to sync with), so it has no callbacks the app calls.
package com.alibaba.wukong.sync;

public interface SyncEventListener {
}
