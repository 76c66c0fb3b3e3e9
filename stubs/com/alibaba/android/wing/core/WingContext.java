// Stand-in for the outside class WingContext (com.alibaba.android.wing.core, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

public class WingContext {
    public WingContext() {
    }

    public java.lang.String getViewURL() {
        return null;
    }

    public void hideLoadingView() {
    }

    public void init(LinearLayout a0, Object a1) {
    }

    public void loadURL(String url) {
    }

    public void loadURL(String url, Object a1, boolean a2) {
        loadURL(url);
    }

    public void onActivityResult(int a0, int a1, Intent intent) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void postEventBusMessage(Object a0) {
    }

    private Activity activity;

    /** The activity the context was last given, or null. */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public void setExtUserAgent(String a0) {
    }

    public void setLoadingView(Object a0) {
    }

    public void setLoadingView(View loadingView) {
    }

    public void setOnBackListener(Object a0) {
    }

    public void showLoadingView() {
    }

    public void showLoadingView(boolean a0) {
    }

    public static class OnBackListener {
        public OnBackListener() {
        }

        public boolean onBack() {
            return false;
        }
    }
}
