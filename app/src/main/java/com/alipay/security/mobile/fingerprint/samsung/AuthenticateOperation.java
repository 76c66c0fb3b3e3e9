/*
 * Runs one fingerprint authentication. It sends the message data through the inherited
 * sendOstpMessage, turns the response into a TaskResult, and reports it through AuthenticatorUtils
 * with code 9 on every path. A policy-only check or a failure reports the result's error message
 * and synced tokens. Success reports the raw response message and a one-item list holding its
 * TokenID value.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import android.util.Log;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.garletra.android.framework.agent.Fido;
import com.garletra.android.framework.agent.api.ResultType;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateOperation extends SamsungFingerPrintsOperation {

    public AuthenticateOperation(AuthenticatorMessage message, AuthenticatorCallback callback) {
        super(message, callback);
    }

    @Override
    public void run() {
        Log.d("msp", "mAuthenticatorMessage.isCheckPolicyOnly() before:" + mAuthenticatorMessage.isCheckPolicyOnly());

        Fido.Response response = sendOstpMessage(
                mAuthenticatorMessage.getData(),
                mAuthenticatorMessage.isCheckPolicyOnly(), null);
        ResultUtils.TaskResult taskResult = getResult(response);

        Log.d("msp", "AuthenticateOperation result == null:" + (taskResult == null));
		if (taskResult != null){
			Log.d("msp", "AuthenticateOperation getResultStatus:" + taskResult.getResultStatus());
		}
        Log.d("msp", "mAuthenticatorMessage.isCheckPolicyOnly():" + mAuthenticatorMessage.isCheckPolicyOnly());
        // Policy-only checks report the same way whatever the status, so they never reach the
        // TokenID extraction below.
        if (mAuthenticatorMessage.isCheckPolicyOnly()) {
            AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
                    9,
                    ResultUtils.getResult(taskResult.getResultStatus()),
                    mAuthenticatorMessage.isCheckPolicyOnly(), taskResult.getMfacErrorMessage(),
                    taskResult.getSyncedRegTokens());
        } else {
           if (taskResult.getResultStatus() == ResultType.SUCCESS){
        	   // Success sends the full response message instead of the error text. It also builds
        	   // the token list from that message rather than from the TaskResult.
        	   List<String> registedId = new ArrayList<String>();
        	   registedId.add(ResultUtils.getItemValue(response.message(), "TokenID"));
       		   AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
                       9,
                       ResultUtils.getResult(taskResult.getResultStatus()),
                       mAuthenticatorMessage.isCheckPolicyOnly(), response.message(),
                       registedId);
        	}else{
	            AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
	                    9,
	                    ResultUtils.getResult(taskResult.getResultStatus()),
	                    mAuthenticatorMessage.isCheckPolicyOnly(), taskResult.getMfacErrorMessage(),
	                    taskResult.getSyncedRegTokens());
        	}
        }
    }

    /**
     * Never returns null, because a missing response becomes a FAILURE result, so callers can read
     * the status directly. Unlike the register and deregister operations, this passes null as the
     * third argument instead of the response's synced tokens.
     */
    public ResultUtils.TaskResult getResult(Fido.Response response) {
        ResultUtils.TaskResult taskResult = null;
        if (response == null) {
            taskResult = new ResultUtils.TaskResult(ResultType.FAILURE);
        } else {
            taskResult = new ResultUtils.TaskResult(response.status(), response.getResponseParams(), null);
        }
        return taskResult;
    }
}
