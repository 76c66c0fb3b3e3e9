// Stand-in for the message SDK class com.taobao.message.tree.facade.TreeOpFacade (outside code, not in the tree):
// the conversation-tree facade of each signed-in user, made on first use: the tree's TreeOpFacadeImpl when the SQL
// tree is available (ModuleEntry), else the tree's EmptyFacade.
package com.taobao.message.tree.facade;

import com.taobao.message.tree.ModuleEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TreeOpFacade {
    private static final Map<String, TreeOpFacadeInterface> FACADES = new ConcurrentHashMap<>();

    public static TreeOpFacadeInterface identifier(String identifier) {
        String key = identifier == null ? "" : identifier;
        TreeOpFacadeInterface facade = FACADES.get(key);
        if (facade == null) {
            synchronized (FACADES) {
                facade = FACADES.get(key);
                if (facade == null) {
                    facade = ModuleEntry.isSQLAvailable() ? new TreeOpFacadeImpl(identifier) : new EmptyFacade();
                    FACADES.put(key, facade);
                }
            }
        }
        return facade;
    }
}
