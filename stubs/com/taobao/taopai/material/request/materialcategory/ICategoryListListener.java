// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materialcategory.ICategoryListListener: the material service's answer to one request (written from the app's implementations).
package com.taobao.taopai.material.request.materialcategory;

public interface ICategoryListListener {
    void onSuccess(java.util.List<com.taobao.taopai.material.bean.MaterialCategoryBean> list);

    void onFail(String errorCode, String errorMessage);
}
