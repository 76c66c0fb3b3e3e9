// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materiallist.IMaterialListListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.materiallist;

public interface IMaterialListListener {
    void onSuccess(com.taobao.taopai.material.bean.MaterialListBean result);

    void onFail(String errorCode, String errorMessage);
}
