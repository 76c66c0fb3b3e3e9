// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.bean.MusicCategoryBean: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.bean;

public interface MusicCategoryBean {
    int id = 0;
    java.lang.Object logoUrl = null;
    java.lang.Object name = null;
    java.lang.Object subCategories = null;
    java.lang.Object type = null;
    java.lang.Object useCount = null;
}
