// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.materialdetail;

public interface IMaterialDetailListener {
    void onSuccess(com.taobao.taopai.material.bean.MaterialDetail detail);

    void onFail(String errorCode, String errorMessage);
}
