/*
 * Serializable holder for three strings: the video id, havanaId and share URL. It has no behaviour
 * of its own.
 */
package com.taobao.taopai.business.request.share;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class GoHiPublishData implements Serializable {
    public String videoId;
    public String havanaId;
    public String shareUrl;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
