/*
 * Runs one fingerprint registration through the inherited sendOstpMessage and reports the outcome
 * through AuthenticatorUtils with code 8. Policy-only checks and failures report the result's
 * error message and synced tokens. A successful registration reports the raw response message and
 * a one-item list with the TokenID read from it.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.garletra.android.framework.agent.Fido;
import com.garletra.android.framework.agent.api.ResultType;

import java.util.ArrayList;
import java.util.List;

public class RegisterOperation extends SamsungFingerPrintsOperation {

	public RegisterOperation(AuthenticatorMessage message,
			AuthenticatorCallback callback) {
		super(message, callback);
	}

	@Override
	public void run() {
		Fido.Response response = sendOstpMessage(
				mAuthenticatorMessage.getData(),
				mAuthenticatorMessage.isCheckPolicyOnly(),
				null);
		ResultUtils.TaskResult taskResult = getResult(response);
		if (mAuthenticatorMessage.isCheckPolicyOnly()) {
			AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
					8,
					ResultUtils.getResult(taskResult.getResultStatus()),
					mAuthenticatorMessage.isCheckPolicyOnly(),
					taskResult.getMfacErrorMessage(),
					taskResult.getSyncedRegTokens());
			// Returning here keeps policy-only checks away from the TokenID extraction, which
			// reads response.message().
			return ;
		}
		if (taskResult.getResultStatus() == ResultType.SUCCESS){
			List<String> registedId = new ArrayList<String>();
			// The single entry is the TokenID item parsed out of the response message by
			// ResultUtils.getItemValue. The synced tokens from the TaskResult are not sent on this
			// path.
			registedId.add(ResultUtils.getItemValue(response.message(), "TokenID"));
			AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
                        8,
                        ResultUtils.getResult(taskResult.getResultStatus()),
                        mAuthenticatorMessage.isCheckPolicyOnly(),
                        response.message(),
                        registedId);
			
		}else {
			AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
                        8,
                        ResultUtils.getResult(taskResult.getResultStatus()),
                        mAuthenticatorMessage.isCheckPolicyOnly(),
                        taskResult.getMfacErrorMessage(),
                        taskResult.getSyncedRegTokens());
		}
	}

	/**
	 * A null response becomes a FAILURE result, so run always has a status to read. Otherwise the
	 * status, parameters and synced tokens come from the response.
	 */
	public ResultUtils.TaskResult getResult(Fido.Response response) {
		ResultUtils.TaskResult taskResult = null;
		if (response == null) {
			taskResult = new ResultUtils.TaskResult(ResultType.FAILURE);
		} else {
			taskResult = new ResultUtils.TaskResult(response.status(),
					response.getResponseParams(),
					response.syncedRegTokens());
		}
		return taskResult;
	}

}
