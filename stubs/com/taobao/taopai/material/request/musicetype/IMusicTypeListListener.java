// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musicetype.IMusicTypeListListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.musicetype;

public interface IMusicTypeListListener {
    void onSuccess(java.util.List<com.taobao.taopai.material.bean.MusicCategoryBean> list);

    void onFail(String errorCode, String errorMessage);
}
