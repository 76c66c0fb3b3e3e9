/*
 * Provides one process-wide key-value store, created eagerly when the class loads and reached
 * through getInstance. Values live in a ConcurrentHashMap, so threads can put and get without
 * their own locking.
 */
package com.alibaba.wireless.config;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于全局配置中心
 *
 */
public class ConfigCenter {
  private static transient ISurgeon $surgeonFlag;
    private ConcurrentHashMap<String, Object> configMap = new ConcurrentHashMap<String, Object>();

    private static ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
      if (InstrumentAPI.support($surgeonFlag, "1")) {
        return (ConfigCenter)$surgeonFlag.surgeon$dispatch("1", new Object[0]);
      }
        return instance;
    }
    
	private ConfigCenter() {
	}
    
    public void putConfig(String key, Object value) {
      if (InstrumentAPI.support($surgeonFlag, "2")) {
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, key, value});
      } else {
        // An empty key or a null value is dropped without error, which keeps ConcurrentHashMap
        // from throwing on null; a repeated key replaces the old value.
        if (!TextUtils.isEmpty(key) && value != null) {
          configMap.put(key, value);
        }
      }
    }

    public Object getConfig(String key) {
      if (InstrumentAPI.support($surgeonFlag, "3")) {
        return $surgeonFlag.surgeon$dispatch("3", new Object[]{this, key});
      }
        if (!TextUtils.isEmpty(key)) {
            return configMap.get(key);
        }
        return null;
    }

}
