// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.musicunlove;

public interface IMusicUnLoveListener {
    void onSuccess();

    void onFail(String errorCode, String errorMessage);
}
