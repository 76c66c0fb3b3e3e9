// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.storage.IStorageHandler. The engine itself is not here.
package com.taobao.pha.core.storage;

public interface IStorageHandler {
    com.taobao.pha.core.storage.IStorage storageInstance(String p0);
}
