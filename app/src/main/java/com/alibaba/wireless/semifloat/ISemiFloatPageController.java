/*
 * Receives the hosting activity's lifecycle, result and window events, and supplies a page name
 * that the semi-float activities prefer over their own when it is non-empty.
 */
package com.alibaba.wireless.semifloat;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 页面控制器
 */
public interface ISemiFloatPageController {
    void onCreate(@NonNull Activity activity);

    void onStart();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onFinish();

    void onDestroy();

    String getPageName();

    void onAttachWindow();

    void onDetachWindow();
}
