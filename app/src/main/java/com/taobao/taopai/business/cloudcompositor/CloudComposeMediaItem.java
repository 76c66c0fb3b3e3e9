/*
 * One media input to cloud composition, plus the state that CloudCompositor changes while the item
 * moves through upload, compose and download. Identity comes only from the four constructor
 * values, which are final. Because equals and hashCode ignore the mutable fields, the hash stays
 * stable while progress changes. That hash names the cached result file and feeds the group id.
 * The algorithm parameters JSON is parsed lazily into CloudComposeParams.
 */
package com.taobao.taopai.business.cloudcompositor;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.cloudcompositor.request.CloudComposeParams;

import java.util.Objects;

public class CloudComposeMediaItem {

    /**
     * CloudCompositor sets this to the same group id on every item of one start call.
     */
    private String taskId; //一组任务的id
    private String bizLine;
    private String requestId;
    private int mediaType;
    /**
     * This item's share of the overall percentage; CloudCompositor sums it across items and writes
     * a value scaled by the task count.
     */
    private int progress;
    private int downloadId;
    private final String bizCode;
    private final String resourcePath;
    private final String algorithmParams;
    private CloudComposeParams mComposeParams;

    public CloudComposeMediaItem(int mediaType, String bizCode, String resourcePath, String algorithmParams) {
        this.mediaType = mediaType;
        this.bizCode = bizCode;
        this.resourcePath = resourcePath;
        this.algorithmParams = algorithmParams;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public String getBizLine() {
        return bizLine;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getAlgorithmParams() {
        return algorithmParams;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Parsed once and cached, since algorithmParams is final; a null parse result is parsed again
     * on the next call.
     */
    public CloudComposeParams getComposeParams() {
        if (mComposeParams == null) {
            mComposeParams = JSON.parseObject(getAlgorithmParams(), CloudComposeParams.class);
        }
        return mComposeParams;
    }

    /**
     * Mutable fields such as progress, taskId and bizLine are left out, so an item matches itself
     * across runs.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CloudComposeMediaItem that = (CloudComposeMediaItem) o;
        return getMediaType() == that.getMediaType() && Objects.equals(getBizCode(), that.getBizCode()) && Objects.equals(
                getResourcePath(), that.getResourcePath()) && Objects.equals(getAlgorithmParams(),
                that.getAlgorithmParams());
    }

    @Override public int hashCode() {
        return Objects.hash(getMediaType(), getBizCode(), getResourcePath(), getAlgorithmParams());
    }
}
