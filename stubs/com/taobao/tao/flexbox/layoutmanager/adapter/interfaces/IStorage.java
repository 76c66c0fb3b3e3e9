// Stand-in for the TNode layout-manager SDK interface IStorage: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IStorage {
    Object getCache(String key);
    void getCache(String key, OnGetListener listener);
    boolean putCache(String key, Object value);

    /** Receives the value that an asynchronous getCache read (null when none). */
    interface OnGetListener {
        void onGet(Object value);
    }
}
