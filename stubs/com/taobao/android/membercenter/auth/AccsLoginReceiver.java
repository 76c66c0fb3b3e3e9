// Stand-in for the member-center SDK class AccsLoginReceiver (com.taobao.android.membercenter.auth, not in the tree): hears
// the login SDK's notification broadcast while LoginAccsService runs; a change of login ends the open confirmation
// requests of the one before, so they are forgotten and a new push of them opens again.
package com.taobao.android.membercenter.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccsLoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        AuthComponent.getInstance(context).clearMessageList();
    }
}
