/*
 * Fingerprint authenticator built on the Samsung Pass SDK and the Fido agent. init starts a worker
 * thread that prepares a Looper, runs toInit and then loops. InitHandler, bound to that Looper,
 * receives the agent's init message, sets SamsungFingerPrintsOperation.isInited and reports
 * through the callback. The wrapped callback quits the Looper and wakes init, which waits at most
 * 2 s on a shared lock before returning the worker's result code. Register, authenticate and
 * deregister each start a new thread and report only through their callbacks. getDeviceId derives
 * a SHA-1 hex id and stores it in shared preferences.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alipay.security.mobile.auth.AbstractAuthenticator;
import com.alipay.security.mobile.auth.AuthInfo;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorResponseUtil;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.Constants;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.garletra.android.framework.agent.Fido;
import com.garletra.android.framework.agent.api.ResultType;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class SamsungNNLFIDOFingerPrint extends
                                      AbstractAuthenticator {

    private final static String SECURITY_PREFERENCE = "securitypreference00";
    private final static String KEY_DEVICEID        = "deviceid";

    @Override
    public int registedFingerPrintNumber() {

        SpassFingerprint spassfingerprint = new SpassFingerprint(context);
        // Reports only whether any finger is registered (1 or 0), not how many.
        return spassfingerprint.hasRegisteredFinger() ? 1 : 0;
    }

    @Override
    public int checkUserStatus(String userId) {
        // Returns 2 for every userId.
        return 2;
    }

    /**
     * Filled by toInit; getDeviceId returns it first when it is set.
     */
    private String mDeviceid = null;

    /**
     * Written by the worker thread and read by init after the wait; it starts at 101 and keeps a
     * previous init's value until toInit overwrites it.
     */
    private int    mResult   = 101;

    /**
     * Monitor shared by init's wait, the worker's early notify and the wrapped callback's notify.
     */
    private Object lock      = new Object();

    @Override
    public int init(final Context context, final AuthenticatorCallback authenticatorCallback, String lsMessage) {
        // Quits the init Looper so the worker thread's loop ends, wakes init, then forwards the
        // response; initHandler is read when the callback runs, not when it is created.
        final AuthenticatorCallback wrappedCallback = new AuthenticatorCallback() {

            @Override
            public void callback(AuthenticatorResponse response) {
                if (initHandler != null) {
                    initHandler.getLooper().quit();
                }
                synchronized (lock) {
                    lock.notify();
                }
                authenticatorCallback.callback(response);
            }
        };

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Needed so the InitHandler created in toInit binds to this thread's Looper.
                Looper.prepare();
                long time = System.currentTimeMillis();
                mResult = toInit(context, wrappedCallback);
                // 106: not compatible, 105: not installed
                if (106 == mResult
                    || 105 == mResult) {
                    // These two results never enter the loop below, so init is woken here instead
                    // of waiting out its timeout.
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                Log.w("msp", System.currentTimeMillis() - time + "");

                // Loops only when the current initHandler belongs to this thread; the loop blocks
                // until the wrapped callback quits it.
                if (initHandler != null && initHandler.getLooper() == Looper.myLooper()
                    && 106 != mResult && 105 != mResult) {
                    Looper.loop();
                }
            }
        };
        Thread mHardWareThread = new Thread(runnable);
        mHardWareThread.start();
        synchronized (lock) {
            try {
                // A notify that arrives before this wait begins is not seen, so the wait runs the
                // full 2000 ms; in both cases mResult is read afterwards, possibly before toInit
                // finishes.
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.w("msp", "hardware result end");
        return mResult;
    }

    private int toInit(Context context, AuthenticatorCallback authenticatorCallback) {
        // Returned unchanged when context is null or an exception is thrown, after the callback
        // has received an empty Message.
        int result = 101;
        try {
            if (context == null) {
                authenticatorCallback.callback(AuthenticatorResponseUtil.getAuthenticatorResponse(new Message()));
            } else {
                // Assigned before getDeviceId, which reads context for preferences and telephony.
                this.context = context;

                // The agent is uninitialised first, then initialised again below.
                Fido.Instance().uninit();
                mDeviceid = getDeviceId();
                if (!isSupportFingerPrint(context)) {
                    authenticatorCallback.callback(AuthenticatorResponseUtil.getAuthenticatorResponse(new Message()));
                    // 111 is the result when the Spass feature check fails.
                    result = 111;
                } else {
                    // Created on the worker thread, so handleMessage runs there.
                    initHandler = new InitHandler(authenticatorCallback);

                    ResultType type = Fido.Instance().init(context, initHandler);
                    Log.w("msp", "hardware result" + ResultUtils.getResult(type));
                    // Example: a type with ordinal 2 gives 102, while NOT_COMPATIBLE and
                    // NOT_INSTALLED map to 106 and 105 whatever their ordinals.
                    result = ResultType.NOT_COMPATIBLE.equals(type) ? 106
                                : ResultType.NOT_INSTALLED.equals(type) ? 105
                                    : ResultUtils.getResult(type);

                }
            }

        } catch (Exception e) {
            authenticatorCallback.callback(AuthenticatorResponseUtil.getAuthenticatorResponse(new Message()));
        }
        return result;
    }

    private InitHandler initHandler;

    /**
     * Any message it receives, whatever its content, marks the agent initialised and sends a fixed
     * authenticator message through the stored callback.
     */
    public static class InitHandler extends
                                   Handler {

        AuthenticatorCallback authenticatorCallback;

        public InitHandler(AuthenticatorCallback authenticatorCallback) {
            this.authenticatorCallback = authenticatorCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            SamsungFingerPrintsOperation.isInited = true;
            AuthenticatorUtils.sendAuthenticatorMessage(authenticatorCallback, 6,
                                                        100, true, null);
        }

    }

    @Override
    protected void doRegister(AuthenticatorMessage authenticatorMessage, AuthenticatorCallback authenticatorCallback) {
        // Each request runs on a fresh thread, so this returns at once and overlapping requests
        // run concurrently.
        RegisterOperation rgtOperation = new RegisterOperation(authenticatorMessage, authenticatorCallback);
        new Thread(rgtOperation).start();
    }

    @Override
    protected void doAuthenticate(AuthenticatorMessage authenticatorMessage, AuthenticatorCallback authenticatorCallback) {
        Log.d("msp", "doAuthenticate");
        AuthenticateOperation authOperation = new AuthenticateOperation(authenticatorMessage, authenticatorCallback);
        new Thread(authOperation).start();
    }

    @Override
    protected void doDeregister(AuthenticatorMessage authenticatorMessage,AuthenticatorCallback authenticatorCallback) {
        DeRegisterOperation dereOperation = new DeRegisterOperation(authenticatorMessage, authenticatorCallback);
        new Thread(dereOperation).start();
    }

    @Override
    public String getDeviceId() {

        // Sources in order: this cache, the stored preference, a hashed telephony id, then a
        // hashed random value. This method only writes the preference, never the field.
        if (mDeviceid != null)
            return mDeviceid;

        SharedPreferences sharedPref = context.getSharedPreferences(SECURITY_PREFERENCE, Context.MODE_PRIVATE);
        String did = sharedPref.getString(KEY_DEVICEID, null);
        if (did != null)
            return did;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = telephonyManager.getDeviceId();
        if (id != null) {
            // Only ids longer than 11 characters after trimming are used; shorter ones fall
            // through to the random path.
            if (id.trim().length() > 11) {
                String sha1 = this.sha_hash(id);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The id is stored hashed, not raw.
                editor.putString(KEY_DEVICEID, sha1);
                editor.commit();
                return sha1;
            }
        }

        Random random = new Random();

        // A random long is mixed with the model name; because it is persisted, later calls return
        // the same value until the preference is cleared.
        String androidId = this.sha_hash(Build.MODEL + random.nextLong());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(KEY_DEVICEID, androidId);
        editor.commit();
        return androidId;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void release() {

    }

    @Override
    public AuthInfo getAuthInfo() {
        // Fixed descriptor: fingerprint type, Samsung vendor, NNL FIDO protocol, the value 1 and
        // the device model.
        return new AuthInfo(Constants.TYPE_FINGERPRINT, Constants.VENDOR_SAMSUNG,
                                     Constants.PROTOCOL_TYPE_NNL_FIDO, 1, Build.MODEL);
    }

    /**
     * Checks whether the Samsung Pass SDK is available and fingerprint is enabled.
     *
     * @param context
     * @return true if SDK supported
     */
    private boolean isSupportFingerPrint(Context context) {
        // Any SDK exception, whether thrown from initialize or from the feature check, gives
        // false.
        boolean ret = false;

        try {

            Spass mSpass = new Spass();
            try {
                mSpass.initialize(context);
            } catch (SsdkUnsupportedException e) {
                return ret;
            } catch (UnsupportedOperationException e) {
                return ret;
            }
            // We can call isFeatureEnabled() to check a device is supporting fingerprint.
            ret = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);

        } catch (Exception e) {
            return ret;
        }

        return ret;
    }

    private String sha_hash(String input) {
        MessageDigest mSHA1 = null;
        try {
            mSHA1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {

            // Without SHA-1 the input is returned unchanged.
            return input;
        }
        // getBytes uses the platform default charset.
        mSHA1.update(input.getBytes());
        byte[] SHA1Bytes = mSHA1.digest();
        String resultInString = "";
        for (int i = 0; i < SHA1Bytes.length; i++) {

            // The 0xFF mask stops sign extension: byte -1 gives "ff", not "ffffffff".
            String output = Integer.toHexString(SHA1Bytes[i] & 0xFF);

            // Pads single-digit bytes, so 0x0a gives "0a" and the result is always 40 lowercase
            // hex characters.
            if (output.length() == 1) {
                resultInString = resultInString + "0" + output;
            } else {
                resultInString = resultInString + output;
            }

        }
        return resultInString;
    }

}
