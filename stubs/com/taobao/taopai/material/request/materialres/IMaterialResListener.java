// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materialres.IMaterialResListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.materialres;

public interface IMaterialResListener {
    void onSuccess(com.taobao.taopai.material.bean.MaterialResource resource);

    void onFail(String errorCode, String errorMessage);

    default void onProgress(int progress) { }
}
