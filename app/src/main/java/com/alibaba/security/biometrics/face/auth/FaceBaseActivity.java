/*
 * Activity base that, while being created, turns the auth params into a FaceParamsHelper kept in
 * config for subclasses and callers of getConfig; any failure is logged, reported and answered
 * through sendResponse.
 */
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;
import android.view.Menu;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.auth.processor.AuthActivity;
import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceBaseActivity extends AuthActivity {

    protected FaceParamsHelper config;

    /**
     * Returns null if onCreate has not run yet or if parsing threw.
     */
    public FaceParamsHelper getConfig() {
        return this.config;
    }

    /**
     * A failure in either step is caught, logged and handed to the handlers below, so the
     * config field can stay null.
     */
    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            parseParams();
        } catch (Throwable e) {
            LogUtil.error("FaceBaseActivity", e);
            ErrorReporter.getInstance().reportError(e);
            // This path passes the fixed code 200 and does not touch config.
            sendResponse(200);
        }
    }

    /**
     * Subclasses may override this step.
     */
    protected void parseParams() {
        this.config = FaceParamsHelper.explain(getAuthParams());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items.
        return true;
    }
}
