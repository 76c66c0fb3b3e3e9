// Stand-in for the UGC-vision lite-effect SDK interface com.taobao.ugcvision.liteeffect.provider.OnGetResultCallback:
// the answer to one resource request.
package com.taobao.ugcvision.liteeffect.provider;

public interface OnGetResultCallback<T> {
    void onSuccess(T result);

    void onFail(String errorMessage);
}
