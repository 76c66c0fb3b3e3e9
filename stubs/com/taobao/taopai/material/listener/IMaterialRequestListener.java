// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.listener.IMaterialRequestListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.listener;

public interface IMaterialRequestListener<T> {
    void onSuccess(T resource);

    void onFail(String errorCode, String errorMessage);
}
