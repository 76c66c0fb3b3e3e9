// Stand-in for the IM SDK class SyncEventManager (com.alibaba.wukong.auth.SyncEventManager): only the members that the app calls.
package com.alibaba.wukong.auth;

public class SyncEventManager {
}
