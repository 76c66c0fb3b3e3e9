// Stand-in for the IM SDK class SyncEventManager (com.alibaba.wukong.auth.SyncEventManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android; the app calls no member of it (a type it names).
package com.alibaba.wukong.auth;

public class SyncEventManager {
}
