// Stand-in for the TNode layout-manager SDK interface IConfig: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IConfig {
    Object getConfig(String key, Object defaultValue);
}
