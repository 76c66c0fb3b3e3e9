/*
 * Holds the fields of one media entry: id, album bucket name and id, file and thumbnail paths,
 * date added and orientation.
 */
package com.alibaba.mobileim.ui.multi.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 媒体资源信息
 */
public class MediaVO {
    public long id;
    public String bucketName;
    public String bucketId;
    public String path;
    public String thumbnailPath;
    public long dateAdded;
    public int orientation;

    static {
        ReportUtil.addClassCallTime(-1245970206);
    }
}
