/*
 * Hands out string node ids counting up from "1" and keeps a two-way map between each key and its
 * id, so repeated requests for the same key return the same id.
 */
package com.taobao.message.tree.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Node id 分配
 */
public class NodeIdAllocatorImpl implements NodeIdAllocator {

    private long mNextId = 1;
    // <Key, NodeId>
    private Map<Object, String> mObj2idMap;
    // <NodeId, Key>
    private Map<String, Object> mId2ObjMap;

    public NodeIdAllocatorImpl() {
        mObj2idMap = new HashMap<>();
        mId2ObjMap = new HashMap<>();
    }

    @Override
    public String requestId(Object key) {
        // A null key is rejected with a RuntimeException rather than mapped.
        if (key == null) {
            throw new RuntimeException("Stub!");
        }
        // Keys match by equals and hashCode, so equal keys share one id; ids are never reused
        // because the counter only grows and nothing here removes entries.
        if (checkObject(key)) {
            return mObj2idMap.get(key);
        }
        String nodeId = String.valueOf(mNextId++);
        mObj2idMap.put(key, nodeId);
        mId2ObjMap.put(nodeId, key);

        return nodeId;
    }

    @Override
    public boolean checkId(String nodeId) {
        return mId2ObjMap.containsKey(nodeId);
    }

    @Override
    public boolean checkObject(Object object) {
        return mObj2idMap.containsKey(object);
    }
}
