/*
 * Collects configuration objects per component and writes them into a Bundle under keys formed
 * from "editor#" plus the component name. A receiving component reads its entry back with the
 * static getConfig, using the same name. Add entries before calling bindConfigs, because only the
 * entries present at that moment are copied into the bundle.
 */
package com.taobao.message.container.common.component.support;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigEditor {
    private static final String PREFIX = "editor#";
    private Map<String,ComponentConfigurableInfo> map = new HashMap<>();
    @Nullable
    public static ComponentConfigurableInfo getConfig(Bundle arguments,String componentName){
        // arguments must not be null. For component "Chat" this reads the key "editor#Chat", and
        // it returns null when that key is missing or holds another type.
        Object object = arguments.getSerializable(PREFIX+componentName);
        if (object instanceof ComponentConfigurableInfo){
            return (ComponentConfigurableInfo)object;
        }
        return null;
    }

    public void addConfig(String componentName,ComponentConfigurableInfo info){
        if(!TextUtils.isEmpty(componentName) && info != null) {
            // A second config for the same name replaces the first.
            map.put(PREFIX + componentName,info);
        }
    }

    public void addConfigs(Map<String,ComponentConfigurableInfo> configs){
        if (!CollectionUtil.isEmpty(configs)){
            JAVA8.forEach(configs,this::addConfigEntry);
        }
    }

    private void addConfigEntry(Map.Entry<String,ComponentConfigurableInfo> entry){
        // Unlike addConfig, this path has no empty-name or null-value check, so such entries are
        // stored and later bound as they are.
        map.put(PREFIX+entry.getKey(),entry.getValue());
    }

    public void bindConfigs(Bundle bundle){
        // A null bundle or an editor with no entries leaves the bundle untouched.
        if (bundle != null && !CollectionUtil.isEmpty(map)) {
            for(Map.Entry<String,ComponentConfigurableInfo> entry : map.entrySet()){
                bundle.putSerializable(entry.getKey(),entry.getValue());
            }
        }
    }
}
