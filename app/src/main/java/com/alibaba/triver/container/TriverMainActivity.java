/*
 * A container activity that keeps all of TriverActivity's behaviour except setTaskDescription,
 * whose calls are dropped, and whose nested subclass adds only a static initializer.
 */
package com.alibaba.triver.container;

import android.app.ActivityManager;

import com.alibaba.triver.TriverActivity;
import com.alibaba.wireless.belrevia.Dog;

public class TriverMainActivity extends TriverActivity {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    // Intentionally ignores task description updates.
    @Override
    public void setTaskDescription(ActivityManager.TaskDescription taskDescription) {
    }

    public static class TriverMainActivityTrans extends TriverMainActivity {
        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

    }
}
