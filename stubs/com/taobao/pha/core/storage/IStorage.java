// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.storage.IStorage. The engine itself is not here.
package com.taobao.pha.core.storage;

public interface IStorage {
    String getItem(String p0);
    boolean setItem(String p0, String p1);
    boolean removeItem(String p0);
    boolean clear();
}
