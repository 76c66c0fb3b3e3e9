/*
 * Declares a view component contract for setting, reading and binding data, refreshing and
 * returning its View, and receiving attach, detach and lifecycle callbacks.
 */
package com.alibaba.wireless.roc.transfroms;

import android.view.View;

public interface IUIComponent {
     /**
      * Unlike bindData, this may throw a checked Exception.
      */
     void setData(Object data) throws Exception;

    Object getData();

    void bindData(Object data);

    void flushView();

    View getView();

    void onAttached();

    void onDetached();

    void onCreate();

    void onStart();

    void onDestroy();

    void onResume();

    void onStop();

    void onPause();
}
