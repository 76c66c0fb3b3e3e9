/*
 * Holds a serializable description of one video: file and thumbnail paths, MIME type, title,
 * duration and an integer id. Each value is set and read through a plain setter and getter pair,
 * with no checking or conversion.
 */
package com.duanqu.qupai.bean;

import java.io.Serializable;

/**
 * <b>功能描述：</b><br/>视频信息bean<br/>
 */
public class VideoInfoBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -1123409872298763012L;

    private String filePath;
    private String thumbPath;
    private String mimeType;
    private String title;
    private int duration;
    private int origId;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrigId(int id) {
        origId = id;
    }

    public String getFilePath () {
        return filePath;
    }

    public String getThumbPath () {
        return thumbPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public int getOrigId() {
        return origId;
    }
}
