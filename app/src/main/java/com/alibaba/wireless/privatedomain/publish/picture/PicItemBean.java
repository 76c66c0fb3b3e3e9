/*
 * Serializable state of one picked image or video in a post: its local path or remote URL, size,
 * item links, upload progress up to 100 and two failure flags.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import java.io.Serializable;

public class PicItemBean implements Serializable {
    public int width;
    public int height;
    public String imageUrl;
    public String localImgPath;
    public String type;//image or video
    public String itemId;
    public String itemUrl;
    public boolean uploadError;//上传过程失败
    public boolean qrCheckFail;//上传之前本地检测失败
    public int videoDuration;//视频时长

    public int uploadProgress;

    public String localVideoPath;
}
