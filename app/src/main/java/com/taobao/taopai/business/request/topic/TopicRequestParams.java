/*
 * Serializable request parameters carrying a single topic id, set by the constructor.
 */
package com.taobao.taopai.business.request.topic;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TopicRequestParams implements Serializable {
    public String tid;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public TopicRequestParams(String tid) {
        this.tid = tid;
    }
}
