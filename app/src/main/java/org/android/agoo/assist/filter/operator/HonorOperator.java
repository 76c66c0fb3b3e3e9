/*
 * Honor operator: registration is handed to the callback's Honor hook with the inherited context,
 * token and payload events are ignored, and message text comes from the intent.
 */
package org.android.agoo.assist.filter.operator;

import android.content.Intent;

import org.android.agoo.assist.AssistCallback;
import org.android.agoo.assist.filter.Operator;

public class HonorOperator extends Operator {
    private static final String TAG = HonorOperator.class.getSimpleName();

    @Override
    public void onRegister(AssistCallback cb) {
        cb.onRegisterHonor(context);
    }

    @Override
    public void onToken(String token) {

    }

    @Override
    public void onPayload(String extra) {

    }

    @Override
    public String parseMsgFromIntent(Intent intent) {
        // getStringExtra yields null when the intent has no "extras" string.
        return intent.getStringExtra("extras");
    }
}
