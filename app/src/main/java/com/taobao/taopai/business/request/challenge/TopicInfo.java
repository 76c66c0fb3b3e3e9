/*
 * A single topic entry used by both the hot-topic list and search results: id, title, description
 * and a boxed user count that may be null.
 */
package com.taobao.taopai.business.request.challenge;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    public Long userCount;
    public String id;
    public String title;
    public String description;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
