/*
 * Hosts the group list screen: it applies an overlay theme, inflates a layout with a container and
 * places a new TribeContactsFragment in it.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 群组列表
 */
public class TribeContactsActivity extends TribeBaseActivity {
    static {
        ReportUtil.addClassCallTime(339305793);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.aliwx_tribe_contacts_activity);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);

        TribeContactsFragment fragment = new TribeContactsFragment();
        // Using replace keeps only one fragment in the container each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
