package com.alibaba.triver.point;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Lifecycle callbacks; all but onCreate and onStartApp carry the app id, api name and a bundle.
 */
public interface TriverLifecyclePoint extends Extension {

    void onCreate();

    /** An app is about to start from the uri, with its start params. */
    void onStartApp(Context context, Uri uri, Bundle params);

    void onResume(String appId, String apiName, Bundle bundle);

    void onPause(String appId, String apiName, Bundle bundle);

    void onDestroy(String appId, String apiName, Bundle bundle);

    void onMoveForeground(String appId, String apiName, Bundle bundle);

    void onMoveBackground(String appId, String apiName, Bundle bundle);
}
