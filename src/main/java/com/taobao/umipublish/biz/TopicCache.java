/*
 * Holds topics parsed from JSON for a single handoff. setSelectedTopics stores them or clears
 * them, and getSelectedTopics returns them once and then empties the slot. Both methods lock on
 * the class.
 */
package com.taobao.umipublish.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class TopicCache {

    private static List<TopicItem> sSelectedTopics;

    public synchronized static void setSelectedTopics(String json) {
        if (TextUtils.isEmpty(json)) {
            sSelectedTopics = null;
            return;
        }

        try {
            // If parsing throws, the list stored earlier stays in place.
            sSelectedTopics = JSON.parseArray(json, TopicItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static List<TopicItem> getSelectedTopics() {
        List<TopicItem> list = sSelectedTopics;
        // Clearing on read means a second call returns null until topics are set again.
        sSelectedTopics = null;
        return list;
    }
}
