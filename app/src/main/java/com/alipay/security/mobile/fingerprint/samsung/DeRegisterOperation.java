/*
 * Runs one fingerprint deregistration. It sends the message data, converts the response into a
 * TaskResult, and reports only the mapped status and the policy-only flag with code 10, with no
 * message text or token list.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.garletra.android.framework.agent.Fido;
import com.garletra.android.framework.agent.api.ResultType;

public class DeRegisterOperation extends SamsungFingerPrintsOperation {

	public DeRegisterOperation(AuthenticatorMessage message,
			AuthenticatorCallback callback) {
		super(message, callback);
	}

	@Override
	public void run() {

		Fido.Response response = this.sendOstpMessage(
				mAuthenticatorMessage.getData(),
				mAuthenticatorMessage.isCheckPolicyOnly(),
                 null);

		ResultUtils.TaskResult taskResult = this.getResult(response);
		AuthenticatorUtils.sendAuthenticatorMessage(mAuthenticatorCallback,
				10,
				ResultUtils.getResult(taskResult.getResultStatus()),
				mAuthenticatorMessage.isCheckPolicyOnly(),
				null
				);
	}

	/**
	 * A null response becomes a FAILURE result, so run can read the status without a null check.
	 * Otherwise the status, response parameters and synced tokens are passed in.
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
