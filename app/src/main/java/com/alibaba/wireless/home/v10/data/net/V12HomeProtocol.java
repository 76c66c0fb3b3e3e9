/*
 * Carries home page protocol settings: cyber version, parent layout Protocol, several layout and
 * flag strings, a page config, and the raw global experience JSON. The raw JSON is the stored
 * form. getGlobalExperienceResultFromOriginData converts it to a GlobalExperienceResult on first
 * use and caches it in a transient field, and setGlobalExperienceResult clears that cache so the
 * next read reparses. Flags such as isCpage and newGateway are kept as strings, not booleans.
 * clone gives callers a shallow copy they can change.
 */
package com.alibaba.wireless.home.v10.data.net;

import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.home.v10.data.GlobalExperienceResult;

import java.io.Serializable;

public class V12HomeProtocol implements Cloneable, Serializable {
    /**
     * cyber version
     */
    @Nullable
    private String cyberVersion = null;
    /**
     * 父级页面布局
     */
    @Nullable
    private Protocol parentLayout = null;

    /**
     * 预加载页面地址
     */
    @Nullable
    private String prefetchPageLayout = null;

    /**
     * 三级页面布局地址
     */
    @Nullable
    private String thirdLayout = null;

    /**
     * 是不是C版页面
     */
    @Nullable
    private String isCpage = null;

    /**
     * 是否使用新网关
     */
    @Nullable
    private String newGateway = null;

    /**
     * 右上角按钮类型
     */
    @Nullable
    private String rightTopButtonType = null;

    /**
     * raw global experience result
     */
    @Nullable
    private JSONObject globalExperienceResult;

    /**
     * Not marked Nullable but has no initializer, so it stays null until setPageConfig runs.
     */
    private PageConfig pageConfig;

    /**
     * parse {@link #globalExperienceResult} if need
     */
    private transient GlobalExperienceResult experienceResult;

    @Nullable
    public String getCyberVersion() {
        return cyberVersion;
    }

    @Nullable
    public JSONObject getGlobalExperienceResult() {
        return globalExperienceResult;
    }

    /**
     * Parses lazily and caches the result. If the raw JSON is null, it returns whatever is cached,
     * possibly null. If parsing throws, the error is only logged and the cache stays null, so
     * every later call tries the parse again. Because the cache is transient, a deserialized
     * instance starts with it null and rebuilds it from the JSON.
     */
    public GlobalExperienceResult getGlobalExperienceResultFromOriginData() {
        if (experienceResult == null && globalExperienceResult != null) {
            try {
                // fastjson maps the JSONObject keys onto GlobalExperienceResult fields.
                experienceResult = JSON.toJavaObject(globalExperienceResult, GlobalExperienceResult.class);
            } catch (Exception e) {
                AppLogger.error("", e.toString());
            }
        }
        return experienceResult;
    }

    @Nullable
    public String getIsCpage() {
        return isCpage;
    }

    @Nullable
    public String getNewGateway() {
        return newGateway;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    @Nullable
    public Protocol getParentLayout() {
        return parentLayout;
    }

    @Nullable
    public String getPrefetchPageLayout() {
        return prefetchPageLayout;
    }

    @Nullable
    public String getRightTopButtonType() {
        return rightTopButtonType;
    }

    @Nullable
    public String getThirdLayout() {
        return thirdLayout;
    }

    public void setCyberVersion(@Nullable String cyberVersion) {
        this.cyberVersion = cyberVersion;
    }

    /**
     * Resets experienceResult, so the next read parses the JSON set here.
     */
    public void setGlobalExperienceResult(@Nullable JSONObject globalExperienceResult) {
        this.globalExperienceResult = globalExperienceResult;
        this.experienceResult = null;
    }

    public void setIsCpage(@Nullable String isCpage) {
        this.isCpage = isCpage;
    }

    public void setNewGateway(@Nullable String newGateway) {
        this.newGateway = newGateway;
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public void setParentLayout(@Nullable Protocol parentLayout) {
        this.parentLayout = parentLayout;
    }

    public void setPrefetchPageLayout(@Nullable String prefetchPageLayout) {
        this.prefetchPageLayout = prefetchPageLayout;
    }

    public void setRightTopButtonType(@Nullable String rightTopButtonType) {
        this.rightTopButtonType = rightTopButtonType;
    }

    public void setThirdLayout(@Nullable String thirdLayout) {
        this.thirdLayout = thirdLayout;
    }

    @Override
    public V12HomeProtocol clone() {
        try {
            // Object.clone gives a shallow copy, so both instances share parentLayout, pageConfig,
            // the raw JSONObject and the cached parsed result. Calling setGlobalExperienceResult
            // on one copy resets only that copy's cache.
            return (V12HomeProtocol)super.clone();
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, super.clone does not throw here. This fallback
            // would return an instance with every field at its default rather than a copy.
            return new V12HomeProtocol();
        }
    }
}
