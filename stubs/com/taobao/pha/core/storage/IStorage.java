// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.storage.IStorage. The engine itself is not here.
package com.taobao.pha.core.storage;

public interface IStorage {
}
