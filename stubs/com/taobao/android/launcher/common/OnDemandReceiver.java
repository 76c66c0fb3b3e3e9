// Stand-in for the launch-task scheduler interface OnDemandReceiver: the app's lifecycle moments
// that start a launch stage.
package com.taobao.android.launcher.common;

import android.app.Activity;
import android.content.Context;

public interface OnDemandReceiver {
    void onAppAttach(Context context);

    void onAppCreated(Context context);

    void onFirstActivityCreated(Activity activity);

    void onFirstActivityStarted(Activity activity);

    void onFirstActivityStopped(Activity activity);

    void onFirstActivityDestroyed(Activity activity);

    void onIdle();

    void onSchemaWaked(Activity activity);

    void onSchemaPushWaked(Activity activity);

    void onBootFinished();

    void onColdLogin();

    void onLogin();

    void onLogout();

    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
