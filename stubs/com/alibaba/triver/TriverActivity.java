// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.TriverActivity: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver;

public class TriverActivity extends androidx.appcompat.app.AppCompatActivity {
    public void setTaskDescription(android.app.ActivityManager.TaskDescription p0) {}
    public android.content.Context getApplicationContext() { return super.getApplicationContext(); }
}
