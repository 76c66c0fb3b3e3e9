/*
 * Mutable bean for an upload server reply: task id, the upIdx and upFrag integers, two URL
 * strings, hd and mediaId. Strings start as null and integers as 0 until their setters run.
 */
package com.selrovel.protocol.upload;

public class UpResponse {

    private String taskId;
    /**
     * Remains 0 when the reply never sets it, which is indistinguishable from an explicit index of
     * 0.
     */
    private int upIdx;
    private int upFrag;
    private String url1;
    private String url2;
    private String hd;
    private String mediaId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
