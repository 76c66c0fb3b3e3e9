/*
 * Serializable record of one video entry: id, title, artist, album, duration, display name, size,
 * file and thumbnail paths, MIME type and date added.
 */
package com.alibaba.mobileim.ui.multi.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 视频资源信息
 */
public class VideoVO implements Serializable{

    public long id;

    public String title;

    public String artist;

    public String album;

    public int duration;

    public String displayName;

    public long size;

    public String path;

    public String thumbnailPath;

    public String mimeType;

    public long dateAdd;

    static {
        ReportUtil.addClassCallTime(-1733960775);
        ReportUtil.addClassCallTime(1028243835);
    }
}
