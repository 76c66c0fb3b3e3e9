// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.bean.MusicCategoryBean: a music category or
// song list of the music service's answer (passed between pages as a Serializable extra).
package com.taobao.taopai.material.bean;

public class MusicCategoryBean implements java.io.Serializable {
    public int id;
    public String name;
    public String type;
    public String logoUrl;
    public int useCount;
    public SubCategory subCategories;

    public MusicCategoryBean() { }

    /** The song list a category stands for in the vendor's library. */
    public static class SubCategory implements java.io.Serializable {
        public String vendorCategoryId;
        public String relatedCollectionId;
    }
}
