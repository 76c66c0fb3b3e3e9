/*
 * An Activity base class that reports its create, resume, finish and destroy to the shared
 * IActivityManager from ActivityManagerHolder, each after the matching superclass call. The
 * manager is looked up in onCreate, so the later callbacks depend on onCreate having run its own
 * body. Each method first lets $surgeonFlag take the call through InstrumentAPI.
 */
package com.alibaba.wireless.detail.core;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;

import app.activity2.ActivityManagerHolder;

public class BaseLimitCountActivity extends AlibabaBaseLibActivity {

    // 插桩框架的方法分发入口
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only in onCreate; it stays null if $surgeonFlag took onCreate, and the later callbacks
     * dereference it without a check.
     */
    private IActivityManager mActivityManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        mActivityManager = ActivityManagerHolder.getInstance();
        mActivityManager.onActivityCreate(this);
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        super.onResume();
        mActivityManager.onActivityResume(this);
    }

    @Override
    public void finish() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        super.finish();
        // An activity that calls finish reports both onActivityFinish here and onActivityDestory
        // later in onDestroy.
        mActivityManager.onActivityFinish(this);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.onDestroy();
        mActivityManager.onActivityDestory(this);
    }
}
