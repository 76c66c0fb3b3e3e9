// Stand-in for the Agoo push SDK class Operator: one phone maker's push channel.
package org.android.agoo.assist.filter;

import android.content.Intent;

import org.android.agoo.assist.AssistCallback;

public abstract class Operator {

    /** The context the channel was set up with. */
    protected android.content.Context context;

    public void init(android.content.Context context) {
        this.context = context;
    }

    public abstract void onRegister(AssistCallback callback);

    public abstract void onToken(String token);

    public abstract void onPayload(String extra);

    public abstract String parseMsgFromIntent(Intent intent);
}
