/*
 * Holds settings for loading native libraries, and subclasses supply the storage through get and
 * save. Construction runs the init hook and then fills defaultValueMap from SoLoaderConstants,
 * choosing remote or local defaults by whether the instance is a RemoteConfig. The wait time is
 * read once through get and cached in ifHasWaitTime. updateLoadSoWaitTime changes that cache, and
 * it persists the value only for RemoteConfig.
 */
package com.taobao.soloader.object;

import android.text.TextUtils;

import com.taobao.soloader.LogUtils;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Config {

    public final Map<String, ConfigDefaultValue>  defaultValueMap = new HashMap<>();

    public Config(){
        // init runs inside the superclass constructor, so a subclass override runs before that
        // subclass's own field initializers.
        init();
        initDefaultValues();
    }

    private void initDefaultValues(){
        boolean is_remote_config = this instanceof RemoteConfig;
        for(String key : SoLoaderConstants.keys_to_save){
            String value=null;
            switch (key){
                case "switch":
                    value= SoLoaderConstants.default_enable_so_loader.value(is_remote_config);
                    break;
                case "ignore_local_config":
                    value= SoLoaderConstants.default_ignore_local_config.value(is_remote_config);
                    break;
                case "if_has_wait_time":
                    value= SoLoaderConstants.default_so_wait_time.value(is_remote_config);
                    break;
            }
            // Keys the switch does not match keep value null and get no entry, the same as empty
            // defaults.
            if(!TextUtils.isEmpty(value)){
                this.defaultValueMap.put(key,new ConfigDefaultValue(key,value));
            }
        }
    }

    public void init(){
    }
    public abstract String get(String name, String defaultValue);
    public abstract void save(String key,String value);
    public abstract boolean enabled();
    public abstract Map<String, SoSource> prepareSoSourceMap();
    public List<String> lastEnableSo(){
        String value = get("names","");
        return SoLoaderUtils.soNamesToList(value);
    }

    public static class ConfigDefaultValue{
        public final String name;
        public final String defaultValue;

        public ConfigDefaultValue(String name,String defaultValue){
            this.name=name;
            this.defaultValue=defaultValue;
        }
    }


    /*
     *  暂存一份等待时间，非0时不再重复读取配置
     * */
    private long ifHasWaitTime = 0;
    public void updateLoadSoWaitTime(long value){
        // An equal value returns early, so save is not called again for an unchanged time.
        if (this.ifHasWaitTime == value){
            return;
        }
        this.ifHasWaitTime = value;
        if(this instanceof RemoteConfig){
            save("if_has_wait_time" , String.valueOf(value));
        }
    }

    public long loadSoWaitTime() {
        // Zero also means "not loaded yet", so a stored 0 is read again through get on every call.
        if (ifHasWaitTime != 0) {
            return ifHasWaitTime;
        }
        String value = get("if_has_wait_time", String.valueOf(100L));
        try {
            ifHasWaitTime = Long.parseLong(value);
        } catch (Throwable e) {
            ifHasWaitTime = 100L;
            LogUtils.throwAble(e);
        }
        return ifHasWaitTime;
    }
}
