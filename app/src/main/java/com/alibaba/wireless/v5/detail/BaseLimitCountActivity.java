/*
 * Hands each instance's lifecycle to a manager object built by ActivityManagerFactory, calling the
 * manager after the superclass has handled create, resume, destroy and finish.
 */
package com.alibaba.wireless.v5.detail;

import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.v5.detail.manager.ActivityManagerFactory;

public class BaseLimitCountActivity extends AlibabaBaseLibActivity{

    private IActivityManager mActivityManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is built here because resume, destroy and finish all call into it, and
        // onCreate runs before any of them.
        mActivityManager=ActivityManagerFactory.create();
        mActivityManager.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityManager.onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityManager.onActivityDestory(this);
    }

    @Override
    public void finish() {
        super.finish();
        mActivityManager.onActivityFinish(this);
    }
    
}
