/*
 * Plain Activity whose content a caller supplies through addContentView, which replaces the whole
 * content view through setContentView rather than adding to it.
 */
package com.taobao.android.ssologinwrapper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import pnf.this_.object.does.not.Exist;

/**
 * sso login confirm activity.
 */
public class SsoLoginConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            Exist.b(Exist.a() ? 1 : 0);
            super.onCreate(savedInstanceState);
    }

    /**
     * 设置界面内容
     */
    public void addContentView(View view){
            Exist.b(Exist.a() ? 1 : 0);
            setContentView(view);
    }
}
