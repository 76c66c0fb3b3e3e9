/*
 * Activity that, once the parent onCreate has run, parses the auth parameters from
 * getAuthParams2() into a FaceParamsHelper that subclasses read through getParamsHelper();
 * subclasses can override initParams() to change that step.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.view.Menu;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 人脸通用activity
 * <p>
 * <p>1. 初始化参数
 *
 */
public class FaceActivity extends AuthActivity {

    private FaceParamsHelper paramsHelper;

    public FaceParamsHelper getParamsHelper() {
        return paramsHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initParams();

        } catch (Throwable t) {
            LogUtil.error("FaceBaseActivity", t);
            EventReporter.getInstance().reportException(t);
            // Reached on a throwable from either the parent onCreate or initParams, in which case
            // paramsHelper may remain null.
            sendResponse(200);

        }
    }

    protected void initParams() {
        paramsHelper = FaceParamsHelper.explain(getAuthParams2());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
