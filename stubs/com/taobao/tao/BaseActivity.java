// Stand-in for the outside class BaseActivity (com.taobao.tao, not served): the members that the app calls, with plain default answers.
package com.taobao.tao;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

public class BaseActivity {
    public BaseActivity() {
    }

    public Object ResUtil;

    public Object ShortLinkManager;

    public Object TNodeEngine;

    public Object Util;

    public BaseActivity add(int a0, BaseContainerFragment a1) {
        return this;
    }

    public BaseActivity beginTransaction() {
        return this;
    }

    public void commitAllowingStateLoss() {
    }

    public <T> T findViewById(int a0) {
        return null;
    }

    public void finish() {
    }

    public void finishAfterTransition() {
    }

    public BaseActivity getCustomOverflow() {
        return this;
    }

    public Uri getData() {
        return null;
    }

    public android.view.View getDecorView() {
        return null;
    }

    public BaseActivity getIntent() {
        return this;
    }

    public int getOverflowWidth() {
        return 0;
    }

    public BaseActivity getPublicMenu() {
        return this;
    }

    public Object getPublicMenuCompat() {
        return null;
    }

    public BaseActivity getSupportActionBar() {
        return this;
    }

    public BaseActivity getSupportFragmentManager() {
        return this;
    }

    public Object getSystemBarDecoratorCompat() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public BaseActivity getWindow() {
        return this;
    }

    public void hide() {
    }

    public void onActivityReenter(int a0, Intent a1) {
    }

    protected void onCreate(Bundle a0) {
    }

    public void overridePendingTransition(int a0, int a1) {
    }

    public void postponeEnterTransition() {
    }

    public void setActionViewIconColor(int a0) {
    }

    public void setBackgroundDrawable(ColorDrawable a0) {
    }

    public void setContentView(int a0) {
    }

    public void setTheme(int a0) {
    }

    public void setTitle(String a0) {
    }

    public void show() {
    }

    public static class BaseContainerFragment {
        public BaseContainerFragment() {
        }

        public Object tnodeView;

        public void onActivityFinish(Object a0) {
        }

        public void setArguments(Bundle a0) {
        }

        public static class OnFinishListener {
            public OnFinishListener() {
            }
        }
    }
    public static class PoplayerContainerFragment {
        public PoplayerContainerFragment() {
        }
    }

    public static class PublicMenuCompat {
        public PublicMenuCompat() {
        }
    }

    public static class SystemBarDecoratorCompat {
        public SystemBarDecoratorCompat() {
        }
    }
    public static class TNodeEngine {
        public TNodeEngine() {
        }

        public void onActivityExit() {
        }

        public void onActivityReenter(int a0, Intent a1) {
        }
    }
}
