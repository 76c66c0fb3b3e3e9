// Stand-in for the Agoo push SDK class BaseNotifyClickActivity: the activity that a tapped push
// notification opens; hands the message its intent carries to onMessage.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            onMessage(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}
