// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BaseActivity2: the base of its
// capture pages, an auth step's screen (AuthActivity: it takes the AuthContext its processor left and answers by
// broadcast). It ends the step with a result or an error code, and shows the pages' two-button dialog.
package com.alibaba.security.biometrics.build;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.security.biometrics.auth.processor.AuthActivity;

public class BaseActivity2 extends AuthActivity {

    /** Told of the page's resume, pause and destroy. */
    public interface LifecycleListener {
        void onHostResume();

        void onHostPause();

        void onHostDestroy();
    }

    /** The step's result (K_CALLBACK_TYPE 1) with the extras, sent to the processor that started this page. */
    public void finishWithResult(Bundle extras) {
        Bundle result = extras == null ? new Bundle() : new Bundle(extras);
        result.putInt("K_CALLBACK_TYPE", 1);
        sendResultBroadcast(result);
    }

    /** The step's error (K_CALLBACK_TYPE 2, K_CALLBACK_ERRORCODE) with the extras, sent to the processor. */
    public void finishWithError(int errorCode, Bundle extras) {
        Bundle result = extras == null ? new Bundle() : new Bundle(extras);
        result.putInt("K_CALLBACK_TYPE", 2);
        result.putInt("K_CALLBACK_ERRORCODE", errorCode);
        sendResultBroadcast(result);
    }

    /** The step ended with a code (the user leaving: 159), sent to the processor as that error. */
    public void finishWithResult(int code, Bundle extras) {
        finishWithError(code, extras);
    }

    /** The page's liveness params (those of its auth context). */
    public com.alibaba.security.biometrics.auth.params.FaceParamsHelper getLivenessConfig() {
        return com.alibaba.security.biometrics.auth.params.FaceParamsHelper.explain(getAuthParams());
    }

    /** A dialog with a title, a text and two buttons (right: positive, left: negative); iconId -1 for none. */
    public void showThreeButtonDialog(int iconId, String title, String text, String rightText,
                                      DialogInterface.OnClickListener rightListener, String leftText,
                                      DialogInterface.OnClickListener leftListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(text)
                .setPositiveButton(rightText, rightListener).setNegativeButton(leftText, leftListener)
                .setCancelable(cancelable);
        if (iconId != -1) {
            builder.setIcon(iconId);
        }
        builder.show();
    }
}
