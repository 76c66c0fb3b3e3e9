// Stand-in for the message SDK class com.taobao.message.tree.ModuleManager (outside code, not in the tree):
// where the tree's modules (tree manager, node adapters, data managers, ...) are registered and found, by their
// type and the account (biz) they serve. Nothing is found that was not registered.
package com.taobao.message.tree;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final Map<String, Object> modules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() { return INSTANCE; }

    public <T> void register(Class<T> type, String biz, T module) {
        modules.put(type.getName() + "|" + biz, module);
    }

    public <T> T get(Class<T> type, String biz) {
        return type.cast(modules.get(type.getName() + "|" + biz));
    }
}
