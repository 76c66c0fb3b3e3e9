// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.bizrouter.IControllerCallback: what a page
// of a workflow hands its activity results and new intents to (the workflow controllers implement it).
package com.taobao.taopai.business.bizrouter;

public interface IControllerCallback {
    void onOnActivityResult(int requestCode, int resultCode, android.content.Intent data, android.app.Activity activity);

    void onOnNewIntent(android.content.Intent intent, android.app.Activity activity);
}
