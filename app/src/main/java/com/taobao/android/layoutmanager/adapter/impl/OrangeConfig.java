/*
 * Reads engine settings from the "tnode" config namespace. A non-null default is passed as its
 * toString() text; a null default stays null.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IConfig;

public class OrangeConfig implements IConfig {
    @Override
    public Object getConfig(String key, Object defaultValue) {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig("tnode", key, defaultValue == null ? null : defaultValue.toString());
    }
}
