/*
 * Serializable record describing one dependency of a component: name, version, type, a local path,
 * a CDN URL, a template string and a local template bundle path. Every getter and setter first
 * asks InstrumentAPI.support whether its own key is enabled on the shared $surgeonFlag. If it is,
 * the call goes through surgeon$dispatch with this (and any new value) and the field is left
 * untouched. equals and hashCode both use all seven fields, so instances can act as set members or
 * map keys as long as they are not modified while stored.
 */
package com.alibaba.wireless.roc.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/*
 * 组件依赖的CombineComponent
 */
public class CombineDependDO implements Serializable {
    /**
     * Static, so one dispatcher is shared by all instances; static fields are also outside Java
     * serialization, so it never travels with a serialized object.
     */
    private static transient ISurgeon $surgeonFlag;

    private String name;
    private String version;
    private String type;//类型
    private String path;//资源本地路径

    private String cdnurl; //资源cdn下载地址

    private String templateStr; // 模版

    /**
     * Starts as the empty string while the other fields start null, so a fresh instance is not
     * equal to one whose bundle path was set to null.
     */
    private String localTempJsbundle = "";// 模板文件路径


    public String getName() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, name});
            // Returning here skips the assignment below, so the stored name changes only if the
            // dispatched code changes it.
            return;
        }
        this.name = name;
    }

    public String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getPath() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return path;
    }

    public void setPath(String path) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public String getCdnurl() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, cdnurl});
            return;
        }
        this.cdnurl = cdnurl;
    }

    public String getTemplateStr() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return templateStr;
    }

    public void setTemplateStr(String templateStr) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, templateStr});
            return;
        }
        this.templateStr = templateStr;
    }

    public String getLocalTempJsbundle() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return localTempJsbundle;
    }

    public void setLocalTempJsbundle(String localTempJsbundle) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, localTempJsbundle});
            return;
        }
        this.localTempJsbundle = localTempJsbundle;
    }

    /**
     * Compares all seven fields with null-safe equality; two nulls match, a null and a value do
     * not. The hashCode override below uses the same seven fields, so equal instances hash alike in
     * sets and map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            // The dispatched result is cast to Boolean and unboxed, so the dispatcher must return
            // a Boolean for this path.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, o})).booleanValue();
        }
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a
        // CombineDependDO.
        if (o == null || getClass() != o.getClass()) return false;

        CombineDependDO compnentDO = (CombineDependDO) o;

        // Reads the other object's fields directly, not through its getters, so dispatch on the
        // other instance does not affect the comparison.
        if (name != null ? !name.equals(compnentDO.name) : compnentDO.name != null)
            return false;
        if (version != null ? !version.equals(compnentDO.version) : compnentDO.version != null)
            return false;
        if (type != null ? !type.equals(compnentDO.type) : compnentDO.type != null)
            return false;
        if (path != null ? !path.equals(compnentDO.path) : compnentDO.path != null)
            return false;
        if (cdnurl != null ? !cdnurl.equals(compnentDO.cdnurl) : compnentDO.cdnurl != null)
            return false;
        if (templateStr != null ? !templateStr.equals(compnentDO.templateStr) : compnentDO.templateStr != null) {
            return false;
        }
        return localTempJsbundle != null ? localTempJsbundle.equals(compnentDO.localTempJsbundle) : compnentDO.localTempJsbundle == null;
    }

    @Override
    public int hashCode() {
        // Unlike the accessors and equals, hashCode has no dispatch check and always hashes the
        // raw fields. Example: with every field null except localTempJsbundle at its default "",
        // each step yields 31*0+0 and the empty string hashes to 0, so the result is 0.
        int result = name != null ? name.hashCode() : 0;
        // Multiplying by 31 before each add makes the result depend on field order, so swapping
        // the name and version values changes the hash.
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (cdnurl != null ? cdnurl.hashCode() : 0);
        result = 31 * result + (templateStr != null ? templateStr.hashCode() : 0);
        result = 31 * result + (localTempJsbundle != null ? localTempJsbundle.hashCode() : 0);
        return result;
    }
}
