// Stand-in for the Agoo push SDK class BaseNotifyClick: handles the intent of a tapped push
// notification, handing the message it carries to onMessage.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

public abstract class BaseNotifyClick {

    public void onCreate(Context context, Intent intent) {
        if (intent != null) {
            onMessage(intent);
        }
    }

    public void onNewIntent(Intent intent) {
        if (intent != null) {
            onMessage(intent);
        }
    }

    public abstract void onMessage(Intent intent);
}
