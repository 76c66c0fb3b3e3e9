// Stand-in for the outside class BaseActivity (com.taobao.tao, not served): the members that the app calls, with plain default answers.
package com.taobao.tao;

import android.content.Intent;
import android.os.Bundle;

public class BaseActivity {
    public BaseActivity() {
    }

    public void finish() {
    }

    public int getOverflowWidth() {
        return 0;
    }

    public Object getPublicMenuCompat() {
        return null;
    }

    public Object getSystemBarDecoratorCompat() {
        return null;
    }

    public void onActivityReenter(int a0, Intent a1) {
    }

    protected void onCreate(Bundle a0) {
    }
}
