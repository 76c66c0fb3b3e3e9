/*
 * Serializable upload result; the fixed serialVersionUID keeps serialized instances readable while
 * the fields stay unchanged.
 */
package com.alibaba.wireless.video.upload;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private static final long serialVersionUID = -7274334727663321L;
    public String fileId;   //唯一标识
    public String coverUrl; //封面图地址
    public int width;   //视频宽
    public int height;  //视频高

}
