/*
 * Lazily creates and caches module instances keyed by a type string through the subclass factory
 * method, then passes commit, rollback and destroy on to every cached instance.
 */
package com.taobao.taopai.container.edit.module;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class EditorModuleGroup {
    private final HashMap<String, EditorModule> mModuleInstances = new HashMap<>();

    public EditorModuleGroup(JSONObject configs) {

    }

    /**
     * 提交该分组下创建的所有的Module实例
     */
    void commit() {
        // Iteration follows HashMap order, so modules commit in no fixed sequence; cached null
        // entries are skipped.
        for(String k : mModuleInstances.keySet()) {
            EditorModule instance = mModuleInstances.get(k);
            if(instance != null ) {
                instance.commit();
            }
        }
    }

    /**
     * 回滚该分组下创建的所有的Module实例
     */
    void rollback() {
        for(String k : mModuleInstances.keySet()) {
            EditorModule instance = mModuleInstances.get(k);
            if(instance != null ) {
                instance.rollback();
            }
        }
    }

    void destroy() {
        // The subclass hook runs before its modules are destroyed, and the map is cleared
        // afterwards so that a later lookup builds fresh instances.
        onDestroy();
        for(String k : mModuleInstances.keySet()) {
            EditorModule instance = mModuleInstances.get(k);
            if(instance != null ) {
                instance.destroy();
            }
        }

        mModuleInstances.clear();
    }

    protected void onDestroy() {

    }

    /**
     * 通过模块类型名和参数信息，获取模块实例
     */
    final EditorModule getEditorModule(String type, JSONObject params) {
        // A null from onCreateEditModule is cached as well, so that type is never created again
        // and later calls return null.
        if( !mModuleInstances.containsKey(type) ) {
            EditorModule editorModule = onCreateEditModule(type, params);
            mModuleInstances.put(type, editorModule);
        }
        return mModuleInstances.get(type);
    }

    protected abstract EditorModule onCreateEditModule(String type, JSONObject params);
}
