// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.videomerge.IExportCallBack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.videomerge;

public interface IExportCallBack {
    default void onComplete(java.lang.Object p0) {  }
    default void onError(java.lang.Object p0) {  }
    default void onProgress(float p0) {  }
}
