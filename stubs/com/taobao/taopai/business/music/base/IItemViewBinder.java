// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.base.IItemViewBinder: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.base;

public interface IItemViewBinder<T> {
    default void bindData(int p0, com.taobao.taopai.material.bean.MusicCategoryBean p1) {  }
    default void bindData(int p0, java.lang.Object p1) {  }
}
