// Stand-in for the IM SDK class SyncRpc (com.alibaba.wukong.auth.SyncRpc): only the members that the app calls.
package com.alibaba.wukong.auth;

public class SyncRpc {
}
