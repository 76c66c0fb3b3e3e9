// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.request.base.MtopRequestListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request.base;

public interface MtopRequestListener<T> {
    default void onFailure(java.lang.Object p0) {  }
    void onFailure(mtopsdk.mtop.domain.MtopResponse p0);
    default void onNewIntent(android.content.Intent p0) {  }
    default void onSuccess(com.taobao.taopai.business.music.request.like.MusicLikeModel p0) {  }
    default void onSuccess(java.lang.Object p0) {  }
    void onSystemFailure(mtopsdk.mtop.domain.MtopResponse p0);
}
