// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musicurl.IMusicUrlListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.musicurl;

public interface IMusicUrlListener {
    void onSuccess(com.taobao.taopai2.material.business.musicdetail.MusicItemBean item);

    void onFail(String errorCode, String errorMessage);
}
