/*
 * Base for fingerprint operations that pass a message string to the Fido agent and read the
 * server's JSON reply. sendOstpMessage controls concurrency through state shared across every
 * instance: on devices matched by CommonUtils.isSamSungS6 it uses a time-limited busy flag, and on
 * other devices it holds the class lock for the whole call. fidoProcess builds the request and
 * calls the agent only after isInited has been set. checkServerReply and isServerMessageValid turn
 * a reply whose "status" is "success" into a SUCCESS TaskResult, and anything else into FAILURE.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import android.util.Log;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorOperation;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.OstpMessage;
import com.alipay.security.mobile.util.CommonUtils;
import com.garletra.android.framework.agent.Fido;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.ResultType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Samsung Fingerprint Operation class
 * 
 */
public class SamsungFingerPrintsOperation extends
                                         AuthenticatorOperation {

    // aTag
    public final String       aTAG               = SamsungFingerPrintsOperation.class.getSimpleName();

    /**
     * Static and shared by all instances; while it is false, fidoProcess returns null without
     * calling the agent. InitHandler.handleMessage sets it true.
     */
    public static boolean     isInited           = false;

    private static String     origin             = "https://cdn.example/";

    /**
     * Together with isInFidoProcess, read and written only while holding the class lock.
     */
    private static long       mLastFidoProcessTime = 0;

    private static boolean    isInFidoProcess    = false;

    /**
     * Constructor of SamsungFingerPrintsOperation
     * 
     * @param authenticatorMessage
     *            <code>authenticatorMessage</code>
     * @param authenticatorCallback
     *            <code>authenticatorCallback</code>
     */
    public SamsungFingerPrintsOperation(AuthenticatorMessage authenticatorMessage,
                                        AuthenticatorCallback authenticatorCallback) {
        super(authenticatorMessage, authenticatorCallback);
    }

    protected final Fido.Response sendOstpMessage(String ostpMessage, boolean isAuthenticateProcess) {
        return sendOstpMessage(ostpMessage, isAuthenticateProcess, null);
    }

    /**
     * Returns null when the agent call is skipped or fails, and also from the busy gate below.
     */
    protected final Fido.Response sendOstpMessage(String ostpMessage, boolean isAuthenticateProcess, String deviceid) {
        Fido.Response resp = null;
        if (CommonUtils.isSamSungS6()) {
            Log.d("msp", "is samsung s6");
            long startTime;
            synchronized (SamsungFingerPrintsOperation.class) {
                // Busy gate. If a call started at t=0 is still running, a second call at t=4 s
                // gets null at once. A call at t=12 s falls through, cancels the earlier process
                // and takes over.
                if (isInFidoProcess && (System.currentTimeMillis() - mLastFidoProcessTime <= 10 * 1000)) {
                    return null;
                }
                // Reaching here with the flag still set means more than 10 s have passed; if
                // cancellation throws, the error is printed and ignored.
                if (isInFidoProcess) {
                    try {
                        Fido.Instance().cancelProcess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startTime = System.currentTimeMillis();
                mLastFidoProcessTime = startTime;
                isInFidoProcess = true;
            }
            // Runs outside the lock, so gated calls on this path are not serialised by the
            // monitor.
            resp = fidoProcess(ostpMessage, isAuthenticateProcess, deviceid);
            synchronized (SamsungFingerPrintsOperation.class) {
                // startTime acts as an ownership token: only the call that last claimed the slot
                // clears the flag. An earlier call that was taken over and finishes late leaves
                // the newer call's flag set.
                if (mLastFidoProcessTime == startTime) {
                    isInFidoProcess = false;
                }
            }
        }
        else {
            synchronized (SamsungFingerPrintsOperation.class) {
                // Holds the class lock across the whole agent call, so concurrent callers block
                // and run one by one.
                resp = fidoProcess(ostpMessage, isAuthenticateProcess, deviceid);
            }
        }
        return resp;
    }

    private Fido.Response fidoProcess(String ostpMessage, boolean isAuthenticateProcess, String deviceid) {
        Log.d("msp", "======enterPrint======" + isInited);
        Fido.Response resp = null;
        // The message is built even when the agent call will be skipped.
        OstpIn message = new OstpMessage().createMessage(ostpMessage, isAuthenticateProcess, deviceid);
        if (isInited) {
            try {
                long time = System.currentTimeMillis();
                Log.d("msp", "======enterprocess======" + time + "message == null:" + (message == null));
                resp = Fido.Instance().process(message, origin, null);
                Log.d("msp", "======enterprocess end======" + time);
            } catch (Fido.ServiceException e) {
            } catch (Fido.RequestException e) {
            }
        }
        return resp;
    }

    /**
     * Check the server reply, make sure the resultStatus is success
     *
     * @param serverReplyMessage
     *            the reply message received from server
     */
    public static ResultUtils.TaskResult checkServerReply(String serverReplyMessage) {

        // Defaults to FAILURE; a null reply returns FAILURE with no server error message.
        ResultUtils.TaskResult result = new ResultUtils.TaskResult(ResultType.FAILURE);
        if (serverReplyMessage != null) {
            if (!isServerMessageValid(serverReplyMessage)) {
                // Goes through TaskResult's extraction, so the stored text is the combined error
                // or "JSONException".
                result.setServerErrorMessage(serverReplyMessage);
            } else {
                result.setResultStatus(ResultType.SUCCESS);
            }
        }
        return result;
    }

    // Check the message from server, status=="success" means valid, otherwise ERROR
    public static boolean isServerMessageValid(String message) {
        String status = "";
        try {
            // A missing "status" key or an unparsable message makes get throw, which returns
            // false; a non-string value is compared by its toString form.
            status = new JSONObject(message).get("status").toString();
        } catch (JSONException e) {
            return false;
        }
        // Exact, case-sensitive match: {"status":"Success"} is invalid.
        if (status != null && status.compareTo("success") == 0)
            return true;
        else
            return false;
    }
}
