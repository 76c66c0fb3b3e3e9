/*
 * Holds the hot-topic payload that HotTopicListResponse returns from getData, a list of TopicInfo
 * entries that stays null if absent.
 */
package com.taobao.taopai.business.request.challenge;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class HotTopicListModel implements Serializable {
    public List<TopicInfo> result;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
