/*
 * Carries a publish result as a serializable bean: error message, failed files, merged video url
 * and cover with its size, a pre-publish failure flag with the step it stopped at, and a progress
 * number. toJSONObject converts it with fastjson, which builds the JSON from the bean's getters,
 * so the JSON keys follow the property names.
 */
package com.taobao.umipublish.ayscpublish;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 发布结果
 */
public final class UmiPublishStatus implements Serializable {
    /**
     * 错误信息
     */
    private String errorMessage;
    /**
     * 失败文件
     */
    private JSONArray failFiles;
    /**
     * 合并后的视频地址
     */
    private String mergedVideoUrl;
    /**
     * 视频封面
     */
    private String mergedVideoCover;
    /**
     * 视频封面宽高
     */
    private int mergedVideoCoverWidth;
    /**
     * Pairs with mergedVideoCoverWidth; both stay 0 until set.
     */
    private int mergedVideoCoverHeight;
    /**
     * 合并视频/提交失败
     */
    private boolean prePublishFail;
    /**
     * 发布的步骤
     */
    private String prePublishStep;
    /**
     * 进度
     */
    private int progress;

    public JSONArray getFailFiles() {
        return failFiles;
    }

    /**
     * Stores the given array itself rather than a copy, so later changes made by the caller show
     * in this status and in toJSONObject.
     */
    public void setFailFiles(JSONArray failFiles) {
        this.failFiles = failFiles;
    }

    public String getMergedVideoUrl() {
        return mergedVideoUrl;
    }

    public void setMergedVideoUrl(String mergedVideoUrl) {
        this.mergedVideoUrl = mergedVideoUrl;
    }

    public String getMergedVideoCover() {
        return mergedVideoCover;
    }

    public void setMergedVideoCover(String mergedVideoCover) {
        this.mergedVideoCover = mergedVideoCover;
    }

    public int getMergedVideoCoverWidth() {
        return mergedVideoCoverWidth;
    }

    public void setMergedVideoCoverWidth(int mergedVideoCoverWidth) {
        this.mergedVideoCoverWidth = mergedVideoCoverWidth;
    }

    public int getMergedVideoCoverHeight() {
        return mergedVideoCoverHeight;
    }

    public void setMergedVideoCoverHeight(int mergedVideoCoverHeight) {
        this.mergedVideoCoverHeight = mergedVideoCoverHeight;
    }

    public boolean isPrePublishFail() {
        return prePublishFail;
    }

    public void setPrePublishFail(boolean prePublishFail) {
        this.prePublishFail = prePublishFail;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPrePublishStep() {
        return prePublishStep;
    }

    public void setPrePublishStep(String prePublishStep) {
        this.prePublishStep = prePublishStep;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The cast is needed because JSON.toJSON is declared to return Object; for a bean like this
     * one it yields a JSONObject keyed by property name, for example prePublishFail from
     * isPrePublishFail.
     */
    public JSONObject toJSONObject(){
        return (JSONObject)JSON.toJSON(this);
    }
}
