/*
 * Grid variant of the native ROC activity. It marks the fragment arguments with showtitle, creates
 * a NativeGridFragment, and logs a custom UT event on each creation.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;

import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class NativeGridActivity extends NativeRocActivity {
    @Override
    public BaseRocFragment createFragment(Bundle bundle) {
        bundle.putBoolean("showtitle", true);
        return NativeGridFragment.newInstance(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HashMap<String,String> map = new HashMap<>();
        UTLog.customEvent("NativeGridActivity_offline",map);
    }
}
