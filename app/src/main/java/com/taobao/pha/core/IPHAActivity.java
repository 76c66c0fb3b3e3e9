/*
 * Contract for a page container that runs inside an AppCompatActivity: lifecycle, back and
 * options-menu callbacks, its root view and host activity, a way to call into JS, a
 * render-finished signal and a finished flag.
 */
package com.taobao.pha.core;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;

public interface IPHAActivity {

    void onBeforeCreate(@Nullable Bundle savedInstanceState);

    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onCreateOptionsMenu(Menu menu);

    View getRootView();

    void callJS(Object object);

    void onPageRenderFinished();

    AppCompatActivity getContext();

    boolean isActivityFinished();
}
