// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.BaseControllerActivity: the
// base activity of the SDK's pages (an AppCompatActivity); the app's pages use only what AppCompatActivity has.
package com.taobao.taopai.business.bizrouter;

public class BaseControllerActivity extends androidx.appcompat.app.AppCompatActivity {
    public BaseControllerActivity() { }
}
