// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.request.base.MtopRequestListener: the
// answer to one mtop request: its data, or a business/system failure (written from the app's implementations).
package com.taobao.taopai.business.request.base;

public interface MtopRequestListener<T> {
    void onSuccess(T data);

    default void onFailure(mtopsdk.mtop.domain.MtopResponse response) {
        android.util.Log.w("MtopRequestListener", "request failed: " + (response == null ? null : response.getRetCode()));
    }

    default void onSystemFailure(mtopsdk.mtop.domain.MtopResponse response) {
        onFailure(response);
    }
}
