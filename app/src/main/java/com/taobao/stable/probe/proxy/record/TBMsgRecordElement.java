/*
 * Fluent base for a probe record element: each setter stores one identifier, flag or parameter and
 * returns this, and subclasses supply recordElement. Parameters go into one lazily created map
 * shared by phase, error, param and params, so "phase" and "error" are ordinary keys that param
 * can overwrite. setInterval combines the interval flag with a timestamp kept in default
 * SharedPreferences to decide ignore. For that reason interval(true) must come first, and
 * setInterval replaces any value set earlier through ignore.
 */
package com.taobao.stable.probe.proxy.record;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class TBMsgRecordElement implements Serializable {

    // 语义化编号
    protected String eID;
    // 根节点标识ID
    protected String rPoint;
    // 根节点的子节点点标识ID（业务子标识，用来标识同一个业务，做一些特殊分化时候使用）
    protected String rSubPoint;
    // 分支节点标识ID
    protected String bPoint;
    // 叶子节点标识ID
    protected String lPoint;
    // 监控级别（核心/非核心）
    protected MonitorLevelType monitorLevel;
    protected boolean singleSave;
    protected boolean save;
    protected boolean repeate;
    // 和上一个元素关联的指引key
    protected String prevPoint;
    // 是否忽略记录
    protected boolean ignore;
    // 组合流程
    protected ElementCombinedType cCombinedType;
    /**
     * Written by combinedType, which the start, procedure and end helpers of subclasses call; no
     * method here sets cCombinedType.
     */
    protected ElementCombinedType eCombinedType;
    // 只记录一次
    protected boolean single;
    // 监控事件时间单位内只记录一次，默认1个小时的时间单位，可灰度控制
    protected boolean interval;
    // 元素的携带参数
    protected Map<String,Object> record;

    public TBMsgRecordElement eID(String eID){
        this.eID = eID;
        return this;
    }

    public TBMsgRecordElement rootPoint(String rPoint){
        this.rPoint = rPoint;
        return this;
    }

    public TBMsgRecordElement subRootPoint(String rSubPoint){
        this.rSubPoint = rSubPoint;
        return this;
    }

    public TBMsgRecordElement branchPoint(String bPoint){
        this.bPoint = bPoint;
        return this;
    }

    public TBMsgRecordElement leafPoint(String lPoint){
        this.lPoint = lPoint;
        return this;
    }


    /**
     * monitorLevel stays null until this is called.
     */
    public TBMsgRecordElement core(boolean isCore){
        if (isCore){
            monitorLevel = MonitorLevelType.MONITOR_LEVEL_CORE;
        }else {
            monitorLevel =MonitorLevelType.MONITOR_LEVEL_NON_CORE;
        }
        return this;
    }

    public TBMsgRecordElement prevPoint(String prevPoint){
        this.prevPoint = prevPoint;
        return this;
    }

    public abstract void recordElement();

    public TBMsgRecordElement phase(String phase){
        if(record == null){
            record = new HashMap<>();
        }
        record.put("phase", phase);
        return this;
    }

    public TBMsgRecordElement error(String message){
        if(record == null){
            record = new HashMap<>();
        }
        record.put("error", message);
        return this;
    }

    public TBMsgRecordElement save(boolean isSave){
        save = isSave;
        return this;
    }

    public TBMsgRecordElement repeate(boolean isRepeate){
        repeate = isRepeate;
        return this;
    }

    public TBMsgRecordElement combinedType(ElementCombinedType combinedType){
        eCombinedType = combinedType;
        return this;
    }

    public TBMsgRecordElement param(String key,Object value){
        if(record == null){
            record = new HashMap<>();
        }

        record.put(key, value);

        return this;
    }

    /**
     * Copies every entry of map into record; keys already present take the new values.
     */
    public TBMsgRecordElement params(Map<String, Object> map){
        if(record == null){
            record = new HashMap<>();
        }
        record.putAll(map);
        return this;
    }

    /**
     * Empties the map but keeps it, and does nothing when no parameter was ever added.
     */
    public TBMsgRecordElement cleanParams(){
        if(record != null){
            record.clear();
        }
        return this;
    }

    /**
     * 限定时间间隔，只记录一次
     */
    public TBMsgRecordElement interval(boolean isInterval){
        interval = isInterval;
        return this;
    }

    /**
     * 在时间间隔内则忽略记录，否则记下本次时间
     */
    public void setInterval(String keyIdentify){
        // With interval false nothing is read or written and ignore keeps its current value.
        if(interval){
            // 拿到之前的时间
            long beforeTime = PreferenceManager.getDefaultSharedPreferences(null).getLong(keyIdentify, 0);
            // 时间长度
            int intervalTime = 60*60*1000;
            try {
                // The remote config value, read as a string, replaces the one-hour default of
                // 3,600,000 ms; a non-numeric value makes parseInt throw before the assignment, so
                // the default stays.
                String ll = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "check_element_interval_time", String.valueOf(intervalTime));
                intervalTime = Integer.parseInt(ll);

            }
            catch (NumberFormatException tt){
                tt.getMessage();
            }

            // 在时间间隔内，忽略记录
            if(beforeTime + intervalTime > System.currentTimeMillis()){
                ignore = true;
            }else {
                ignore = false;
            }

            // 记录本次时间
            if(!ignore){
                long currentTime = System.currentTimeMillis();
                // An empty key is never written.
                if (!TextUtils.isEmpty(keyIdentify)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(null);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong(keyIdentify, currentTime);
                    editor.apply();
                }
            }
        }
    }

    public TBMsgRecordElement ignore(boolean isignore){
        ignore = isignore;
        return this;
    }

    public TBMsgRecordElement singleSave(boolean isSingleSave){
        this.singleSave = isSingleSave;
        return this;
    }

    public TBMsgRecordElement single(boolean b) {
        this.single = b;
        return this;
    }
}
