// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materialfile.IMaterialFileListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.materialfile;

public interface IMaterialFileListener {
    void onSuccess(String tid, String path);

    void onFail(String tid, String errorCode, String errorMessage);

    default void onProgress(String tid, int progress) { }
}
