/*
 * Shows the privacy clause screen: a full-window activity whose title comes from the CoTitleBar in
 * its layout, set to the privacy clause string.
 */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class PrivacyProtectionActivity extends Activity {

    CoTitleBar coTitleBar;

    static {
        ReportUtil.addClassCallTime(1070882429);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView; it removes the system title so only the layout's bar shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_protection);
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        coTitleBar.setTitle(getString(R.string.aliwx_privacy_clause));
    }

}
