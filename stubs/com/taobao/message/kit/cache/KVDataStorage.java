// Stand-in for the message SDK class com.taobao.message.kit.cache.KVDataStorage (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.cache;

import java.util.List;

public class KVDataStorage {
    private boolean mInit;
    public interface InitListener { void onInit(java.util.Map<String, Object> extras); }
    public void addInitListener(InitListener p0) { }
    public boolean isInit() { return mInit; }
    public void put(String p0, Object p1) { }
    public void put(String p0, List p1) { }
    public void tryWaitInit() { }
    public void tryWaitInit(int p0) { }
}
