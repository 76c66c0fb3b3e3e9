/*
 * Callback contract that mirrors an Activity's lifecycle, result, back-key, key-down and
 * permission-result callbacks, so code outside the Activity can receive them; onKeyDown returns a
 * boolean to its caller.
 */
package com.taobao.message.container.common.custom.protocol;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

public interface IActivityListener {
    void onCreate();
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
