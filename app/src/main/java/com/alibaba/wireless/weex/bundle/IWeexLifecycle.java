/*
 * Declares the lifecycle and input hooks that a Weex page host forwards: activity-style create,
 * start, resume, pause, stop and destroy, plus view creation and teardown, activity creation,
 * attach and detach, key-up and touch dispatch.
 */
package com.alibaba.wireless.weex.bundle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public interface IWeexLifecycle {

    public void onCreate(Bundle savedInstanceState);

    public void onStart();


    public void onResume();


    public void onPause();


    public void onStop();


    public void onDestroy();


    public void onCreateView(View view);

    public void onDestoryView();

    public void onActivityCreate(Activity ac, Bundle savedInstanceState);

    public void onKeyUp(int keyCode, KeyEvent event);


    public void dispatchTouchEvent(MotionEvent event);

    public void onAttach(Context context);

    public void onDetach();

}
