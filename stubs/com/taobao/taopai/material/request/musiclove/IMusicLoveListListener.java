// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musiclove.IMusicLoveListListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.musiclove;

public interface IMusicLoveListListener {
    void onSuccess(com.taobao.taopai.material.bean.MusicListBean result);

    void onFail(String errorCode, String errorMessage);
}
