/*
 * Serializable video record answer, holding only the returned video id.
 */
package com.taobao.taopai.business.request.share;

import java.io.Serializable;

/**
 * 视频记录返回值
 */

public class VideoSaveResult implements Serializable {

    public String videoId;

}
