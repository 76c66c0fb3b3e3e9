// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.storage.IStoragePlugin. The engine itself is not here.
package com.alibaba.uniapi.plugin.storage;

public interface IStoragePlugin {
}
