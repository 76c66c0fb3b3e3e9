/*
 * Hosts a NativeRocFragment built from the activity's bundle and logs a custom UT event each time
 * onCreate runs.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * 原生组件
 */
public class NativeRocActivity extends BaseRocActivity{

    @Override
    public BaseRocFragment createFragment(Bundle bundle){
        return NativeRocFragment.newInstance(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //native页UT上报
        HashMap<String,String> p=new HashMap<String,String>();
        // The event is sent with an empty parameter map.
        UTLog.customEvent("NativeRocActivity_offline", p);
    }

}
