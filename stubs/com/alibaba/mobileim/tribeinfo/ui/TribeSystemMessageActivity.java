// Stand-in for the IM SDK class TribeSystemMessageActivity (com.alibaba.mobileim.tribeinfo.ui.TribeSystemMessageActivity): the kit's screen of group system messages (invitations). Answering an invitation needs the IM server, which cannot be reached here: the answer is not sent and a toast says so.
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.mobileim.conversation.YWMessage;

public class TribeSystemMessageActivity extends Activity {
    private void notConnected(String what) {
        Log.i("TribeSystemMessage", what + ": not connected");
        Toast.makeText(this, "not connected", Toast.LENGTH_SHORT).show();
    }

    public void acceptToJoinTribe(YWMessage message) {
        notConnected("accept invitation");
    }

    public void refuseToJoinTribe(YWMessage message) {
        notConnected("refuse invitation");
    }
}
