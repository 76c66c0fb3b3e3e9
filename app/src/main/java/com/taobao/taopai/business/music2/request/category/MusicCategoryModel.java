/*
 * Serializable response holding the category list that MusicCategoryAdapter displays; each
 * CategoryInfo carries a tag, a logo string passed to ImageSupport, and a name.
 */
package com.taobao.taopai.business.music2.request.category;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class MusicCategoryModel implements Serializable{
    public List<CategoryInfo> result;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public static class CategoryInfo implements Serializable{
        public int tag;
        public String logo;
        public String name;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
