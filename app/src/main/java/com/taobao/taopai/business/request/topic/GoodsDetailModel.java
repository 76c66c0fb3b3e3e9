/*
 * Serializable goods detail that holds a nested Item with a list of image URLs and a title. Both
 * the item and its list stay null unless assigned.
 */
package com.taobao.taopai.business.request.topic;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailModel implements Serializable {
    public Item item;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public static class Item implements Serializable {
        public ArrayList<String> images;
        public String title;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
