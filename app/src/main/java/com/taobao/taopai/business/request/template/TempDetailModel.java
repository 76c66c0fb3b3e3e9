/*
 * Serializable model of one video template's detail: ids, display and download URLs, a nested
 * VideoInfoBean, a free flag and a list of SegmentsInfoBean segments. The @JSONField setters
 * convert text while parsing. setIsFree maps the string "1" to true, and the segment setters turn
 * the in, out and duration strings into ints. findTags then reads the parsed tree to build a tag
 * list, preferring videoInfo.tags over per-segment tags.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempDetailModel implements Serializable {

    public String tid;
    public String designerNick;
    public String logoUrl;
    public String videoCover;
    public String name;
    public String downloadUrl;
    public String videoUrl;
    public VideoInfoBean videoInfo;
    /**
     * Filled only through setIsFree and stays false if that setter is never called.
     */
    public boolean free;
    public List<SegmentsInfoBean> segmentsInfo;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    // "1" 表示免费
    @JSONField
    public void setIsFree(String isFree) {
        // Only the exact string "1" gives true. "0", "true", null and any other text give false.
        free = "1".equals(isFree);
    }

    /**
     * 优先取videoInfo.tags
     * 如果videoInfo.tags不存在，则取segmentsInfo的tag
     * 如果都不存在，则返回空List
     *
     * @return tag标签列表
     */
    public List<String> findTags() {
        List<String> tags;
        // videoInfo.tags wins whenever it is non-null, even if it is empty. It is returned as the
        // same list object, so a caller that adds to the result also changes the model.
        if (videoInfo != null && videoInfo.tags != null) {
            tags = videoInfo.tags;
        } else {
            // The fallback builds a new list with one tag per segment in segment order, skipping
            // null segments and null tags and keeping duplicates. For example, segments tagged
            // "a", null, "a" give ["a", "a"].
            tags = new ArrayList<>();
            if (segmentsInfo == null) {  // 不返回 null
                return tags;
            }
            for (SegmentsInfoBean bean : segmentsInfo) {
                if (bean != null && bean.tag != null) {
                    tags.add(bean.tag);
                }
            }
        }
        return tags;
    }

    /**
     * Nested video settings of the template. Within this file only tags is read, by findTags.
     */
    public static class VideoInfoBean implements Serializable {

        public String filter;
        public String bgaudio;
        public String category;
        public String durationSuggest;
        public String categoryId;
        public List<String> tags;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

    /**
     * One template segment. The setters below fill the int fields in, out and duration from
     * strings.
     */
    public static class SegmentsInfoBean implements Serializable {

        public String cover;
        public int in;
        public int out;

        public String tag;
        public String name;
        public String desc;
        public int duration;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        @JSONField
        public void setIn(String in) {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text
            // such as "1.5" or "2s". A value like "12" becomes 12.
            this.in = Integer.parseInt(in);
        }

        @JSONField
        public void setOut(String out) {
            // Same parsing rule as setIn: only whole-number text is accepted.
            this.out = Integer.parseInt(out);
        }

        @JSONField
        public void setDuration(String duration) {
            // Same parsing rule as setIn. The int is stored as given, with no unit conversion.
            this.duration = Integer.parseInt(duration);
        }
    }
}
