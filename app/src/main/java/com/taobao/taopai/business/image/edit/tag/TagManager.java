/*
 * Keeps image tags in lists grouped by a string id and gives each added tag a new index from a
 * counter. A listener is notified on add, update and delete. Delete and update find a tag by id
 * and index. saveToJson serialises only the list stored under the null id and leaves out tags
 * whose type is 1.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagManager {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private final String TAG = "TagManager";
    private static TagManager instance = null;
    /**
     * HashMap allows a null key; delTag and saveToJson both use that key.
     */
    private HashMap<String, List<Tag>> tags;
    private int index = 0;
    private ITagChangedListener listener = null;

    /**
     * Tag回调
     */
    public interface ITagChangedListener {
        void onTagUpdate(Tag rigisterTag);

        void onTagAdd(Tag rigisterTag);

        void onTagDelete(int index);
    }

    public TagManager() {
        tags = new HashMap<String, List<Tag>>();
    }

    public void setListener(ITagChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Pre-increment makes indices start at 1; synchronized keeps two concurrent adds from getting
     * the same index.
     */
    private synchronized int getAndAddIndex() {
        index++;
        return index;
    }

    public void addTag(String id, Tag rigisterTag) {
        if (tags.get(id) == null) {
            tags.put(id, new ArrayList<Tag>());
        }
        rigisterTag.setIndex(getAndAddIndex());
        tags.get(id).add(rigisterTag);
        if (listener != null) {
            listener.onTagAdd(rigisterTag);
        }
    }

    public void delTag(String id, int tagIndex) {
        // "" is mapped to the null key so both address the same list.
        if ("".equals(id)) {
            id = null;
        }
        if (tags.get(id) != null) {
            List<Tag> tagsTemp = tags.get(id);
            for (Tag tag : tagsTemp) {
                if (tag.getIndex() == tagIndex) {
                    // Breaking right after the removal stops iteration over the list just changed,
                    // so only the first tag with that index is removed.
                    tagsTemp.remove(tag);
                    if (listener != null) {
                        listener.onTagDelete(tagIndex);
                    }
                    break;
                }
            }
        }
    }

    public void updateTag(String id, Tag rigisterTag) {
        if (tags.get(id) != null) {
            for (Tag tag : tags.get(id)) {
                if (tag.getIndex() == rigisterTag.getIndex()) {
                    // The type is copied only when the stored name is non-empty and differs from
                    // the new one.
                    if (!TextUtils.isEmpty(tag.getTagName())
                            && !tag.getTagName().equals(rigisterTag.getTagName())) {
                        tag.setType(rigisterTag.getType()); // 名称变化时同步type
                    }
                    tag.setTagName(rigisterTag.getTagName());

                    // PosX和PosY均为-1时不覆盖原位置
                    float PosX = rigisterTag.getPosX();
                    float PosY = rigisterTag.getPosY();
                    if (PosX < 0) {
                        PosX = 0;
                    }
                    if (PosY < 0) {
                        PosY = 0;
                    }
                    // Negative values are clamped to 0, but only both being -1 keeps the old
                    // position. Example: (-1, 0.3) stores (0, 0.3).
                    if (rigisterTag.getPosX() != -1 || rigisterTag.getPosY() != -1) {
                        tag.setPosX(PosX);
                        tag.setPosY(PosY);
                    }
                    tag.setDirection(rigisterTag.getDirection());
                    if (listener != null) {
                        // The listener receives the incoming tag, not the stored one it updated.
                        listener.onTagUpdate(rigisterTag);
                    }
                    break;
                }
            }
        }

    }
    public JSONArray saveToJson() {
        if (tags == null || tags.size() == 0) {
            return new JSONArray();
        }
        JSONArray jsonArray = new JSONArray();
        List<Tag> tagList = tags.get(null);
        if (tagList == null) {
            return jsonArray;
        }
        for (Tag tag : tagList) {
            // Tags of type 1 are left out of the saved array.
            if (tag.getType() == 1) {
                continue;
            }
            tag.setPosX(tag.getPosX());
            tag.setPosY(tag.getPosY());
            jsonArray.add(JSON.toJSON(tag));
        }

        return jsonArray;
    }


}
