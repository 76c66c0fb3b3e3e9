// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.BaseControllerActivity: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter;

public class BaseControllerActivity {
    private int mContentView;
    private androidx.appcompat.widget.Toolbar mSupportActionBar;
    private int mTheme;
    public BaseControllerActivity() { }
    protected void attachBaseContext(android.content.Context p0) {  }
    public android.widget.ImageView findViewById(int p0) { return null; }
    public void finish() {  }
    public java.lang.Object getCacheDir() { return null; }
    public android.content.Intent getIntent() { return null; }
    public java.lang.Object getResources() { return null; }
    public java.lang.String getString(int p0) { return null; }
    public java.lang.String getString(int p0, int p1) { return null; }
    public java.lang.String getString(int p0, int p1, int p2) { return null; }
    public java.lang.String getString(int p0, int p1, java.lang.Object p2, float p3) { return null; }
    public androidx.appcompat.app.ActionBar getSupportActionBar() { return null; }
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() { return null; }
    public android.view.Window getWindow() { return null; }
    public boolean isDestroyed() { return false; }
    public boolean isFinishing() { return false; }
    protected void onActivityResult(int p0, int p1, android.content.Intent p2) {  }
    public void onBackPressed() {  }
    protected void onCreate(android.os.Bundle p0) {  }
    protected void onDestroy() {  }
    public boolean onKeyDown(int p0, android.view.KeyEvent p1) { return false; }
    protected void onPause() {  }
    public void onRequestPermissionsResult(int p0, java.lang.Object[] p1, int[] p2) {  }
    protected void onResume() {  }
    public void overridePendingTransition(int p0, int p1) {  }
    public void setContentView(int p0) { this.mContentView = p0; }
    public void setResult(int p0, android.content.Intent p1) {  }
    public void setSupportActionBar(androidx.appcompat.widget.Toolbar p0) { this.mSupportActionBar = p0; }
    public void setTheme(int p0) { this.mTheme = p0; }
}
