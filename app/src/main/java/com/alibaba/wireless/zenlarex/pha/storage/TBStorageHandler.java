/*
 * Hands out one TBStorage per page origin, keyed by TBStorage.encode, from a static map shared by
 * every handler instance, creating the storage on the first request for that origin.
 */
package com.alibaba.wireless.zenlarex.pha.storage;

import android.net.Uri;

import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 目前pha storage的实例，在同一个Url下的只有一个实例
 */
public class TBStorageHandler implements IStorageHandler {
    // <moduleName, IStorage>
    private static final Map<String, IStorage> hashMap = new ConcurrentHashMap<>();

    private IStorage storageHandlerInstance(Uri url) {
        String moduleName = TBStorage.encode(url);
        IStorage storage = null;

        // The fast path reads the map without locking; on a miss the key is checked again under
        // the class lock, so two threads asking for a new origin at once still create a single
        // TBStorage.
        if (hashMap.containsKey(moduleName)) {
            storage = hashMap.get(moduleName);
        } else {
            synchronized (TBStorageHandler.class) {
                if (!hashMap.containsKey(moduleName)) {
                    storage = new TBStorage(url);
                    hashMap.put(moduleName, storage);
                } else {
                    storage = hashMap.get(moduleName);
                }
            }
        }

        return storage;
    }

    @Override
    public IStorage storageInstance(String url) {
        return storageHandlerInstance(Uri.parse(url));
    }
}
