// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musiclove.IMusicLoveListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.musiclove;

public interface IMusicLoveListener {
    void onSuccess();

    void onFail(String errorCode, String errorMessage);
}
