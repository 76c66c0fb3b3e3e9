/*
 * Keeps complete message search results in memory per keyword and serves them back page by page.
 * setCacheData stores a result list only when it is at least as long as the requested count,
 * sorting it first by the initial letter of each conversation's pinyin spell. getCacheData then
 * slices that stored list. The map is created on the first store, so reads and clears before that
 * find nothing.
 */
package com.alibaba.wireless.im.ui.search.engine;

import android.text.TextUtils;

import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;
import com.taobao.message.kit.util.PinYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSearchCache {

    private static final int MAX_SIZE = 20;
    private Map<String, List<MessageSearchModelWap>> messageCacheMap = null;

    /**
     * Reduces a string to its uppercase first letter when that is A to Z, else '#'. For example,
     * "zhang" gives 'Z', while "" or "3g" gives '#'.
     */
    private static char getAlphaChar(String alphaStr) {
        if (TextUtils.isEmpty(alphaStr)) {
            return '#';
        }
        char alpha = Character.toUpperCase(alphaStr.charAt(0));
        if (alpha >= 'A' && alpha <= 'Z') {
            return alpha;
        }

        return '#';
    }

    public void clearCache(String key) {
        if (messageCacheMap != null) {
            messageCacheMap.remove(key);
        }
    }

    /**
     * Returns null when the keyword has no entry or the page starts past the end. Pages are
     * 1-based: page 2 of size 10 over 15 items copies indexes 10 to 14, and a page starting
     * exactly at the end gives an empty list.
     */
    public List<MessageSearchModelWap> getCacheData(String keyword, int currentPage, int pageSize) {
        List<MessageSearchModelWap> messageList = messageCacheMap == null ? null : messageCacheMap.get(keyword);
        if (messageList == null) {
            return null;
        }
        int startIndex = (currentPage - 1) * pageSize;
        if (startIndex < 0) {
            startIndex = 0;
        }

        if (startIndex > messageList.size()) {
            return null;
        }
        int endIndex = currentPage * pageSize;
        // endIndex is exclusive, so it is clamped to the list size
        if (endIndex > messageList.size()) {
            endIndex = messageList.size();
        }

        List<MessageSearchModelWap> resultList = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            resultList.add(messageList.get(i));
        }
        return resultList;
    }

    /**
     * Empty lists and lists shorter than requestCount are not cached. The list is sorted in place
     * and stored by reference, so the caller's list and the cached one are the same object.
     */
    public void setCacheData(String keyword, int requestCount, List<MessageSearchModelWap> dataList) {
        if (dataList.size() == 0 || dataList.size() < requestCount) {
            return;
        }

        if (messageCacheMap == null) {
            messageCacheMap = new HashMap<>();
        }

        if (dataList.size() >= requestCount) {
            Collections.sort(dataList, new Comparator<MessageSearchModelWap>() {
                @Override
                public int compare(MessageSearchModelWap o1, MessageSearchModelWap o2) {
                    // Entries lacking a conversation view map compare as equal to anything, so
                    // their position after sorting is not defined.
                    if (o1 == null || o2 == null ||
                            o1.getConversationViewMapFts() == null ||
                            o2.getConversationViewMapFts() == null) {
                        return 0;
                    }

                    // Both keys go through getSimplePinyin, so the two operands are derived the
                    // same way.
                    return getAlphaChar(PinYinUtil.getSimplePinyin(o1.getConversationViewMapFts().getSpell())) -
                            getAlphaChar(PinYinUtil.getSimplePinyin(o2.getConversationViewMapFts().getSpell()));
                }
            });

            messageCacheMap.put(keyword, dataList);
        }
    }

    public void clearCache() {
        if (messageCacheMap != null) {
            messageCacheMap.clear();
        }
    }

}
