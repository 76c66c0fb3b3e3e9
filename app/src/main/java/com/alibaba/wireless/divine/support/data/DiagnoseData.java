/*
 * Holds one diagnostic value under a key, stamped at creation with the time as text in the form
 * yyyy-MM-dd HH:mm:ss, to the second, in the default time zone. The payload can be any Object;
 * DPathData treats a payload implementing IDataGetter as pending and replaces it with the result
 * of getData.
 */
package com.alibaba.wireless.divine.support.data;

import java.util.Date;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 诊断数据模型
 */
public class DiagnoseData implements Serializable{

    /**
     * Works as the same per-method surgeon hook as in DPathData: a supported id sends the call to
     * surgeon$dispatch and skips the local body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 时间格式化器.
     */
    private SimpleDateFormat YYYY_MM_DD_HH_MM_SS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 信息key
     */
    private String  diagnoseKey;

    /**
     * May be null or a getter; nothing in this class checks its type.
     */
    private Object diagnoseData;

    /**
     * 发生时间.
     */
    private String occurTime;

    public DiagnoseData(String diagnoseKey,Object diagnoseData){
        this.diagnoseKey = diagnoseKey;
        this.diagnoseData = diagnoseData;
        // The formatter is a non-static field initialized before this body runs, so each instance
        // builds its own SimpleDateFormat and keeps it as part of its serialized state.
        this.occurTime = YYYY_MM_DD_HH_MM_SS_FORMAT.format(new Date());
    }

    public Object getDiagnoseData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.diagnoseData;
    }

    public String getDiagnoseKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.diagnoseKey;
    }

    public String getOccurTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.occurTime;
    }

    public void setDiagnoseData(Object diagnoseData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, diagnoseData});
            return;
        }
        this.diagnoseData = diagnoseData;
    }

    public void setDiagnoseKey(String diagnoseKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, diagnoseKey});
            return;
        }
        this.diagnoseKey = diagnoseKey;
    }

    /**
     * Has no format check: any string, including null, replaces the stamp.
     */
    public void setOccurTime(String occurTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, occurTime});
            return;
        }
        this.occurTime = occurTime;
    }

}
