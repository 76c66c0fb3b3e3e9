/*
 * Builds a searchable copy of a tag list off the main thread and filters it by keyword. The
 * constructor wraps each TagItem in a MappingTagItem on a pool thread and publishes the finished
 * list. Each search runs every item's mapping against the key and keeps the items whose
 * mappedResult is non-empty.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TagMappingManager {
    /**
     * Stays null until the background build finishes, so searches made before then return an empty
     * list.
     */
    private volatile List<MappingTagItem> mappingTagItems;

    public TagMappingManager(final List<TagItem> tagItems) {
        // A null or empty input starts no build, and every search then returns an empty list.
        if (CollectionUtil.isEmpty(tagItems)) {
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<MappingTagItem> items = new ArrayList<>();
                for (TagItem tagItem : tagItems) {
                    items.add(new MappingTagItem(tagItem));
                }
                // Assigned once the whole list is built, so readers see either null or the
                // complete list.
                mappingTagItems = items;
            }
        });
    }

    public List<MappingTagItem> mappingTagItemByKeywords(String key) {
        List<MappingTagItem> result = new ArrayList<>();
        if (mappingTagItems == null) {
            return result;
        }
        for (MappingTagItem item : mappingTagItems) {
            // mapping changes the item itself, so returned items are shared instances and a later
            // search replaces their mappedResult.
            item.mapping(key);
            if (!TextUtils.isEmpty(item.mappedResult)) {
                result.add(item);
            }
        }
        return result;
    }
}
