/*
 * Serializable description of a video to bind to a goods item: seller, text, cover, aspect,
 * duration, file and item IDs, plus optional anchor info. Anchor info names an item and its main
 * category and lists anchors. Each anchor is a pair of strings: a tag name and a time.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;

public class BindGoodsVideoParams implements Serializable {

    /**
     * Holds "itemBind" unless the caller overwrites it.
     */
    public String rippleType = "itemBind";
    public String sellerId;
    public String title;
    public String content;
    public String cover;
    public String aspect;
    public String duration;
    public String fileId;
    public String itemId;
    public AnchorInfoParam anchorInfo;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public static class AnchorInfoParam implements Serializable {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        /**
         * Stores the anchors list by reference, so later changes to that list show up in this
         * object.
         */
        public AnchorInfoParam(String itemId, String mainCateId, ArrayList<Anchor> anchors) {
            this.itemId = itemId;
            this.mainCateId = mainCateId;
            this.anchors = anchors;
        }

        public String itemId;
        public String mainCateId;
        public ArrayList<Anchor> anchors;

    }

    public static class Anchor implements Serializable {
        public String tagName;
        /**
         * Kept as a string, so any time format is passed through exactly as given.
         */
        public String time;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }

        public Anchor(String tagName, String time) {
            this.tagName = tagName;
            this.time = time;
        }
    }

}
