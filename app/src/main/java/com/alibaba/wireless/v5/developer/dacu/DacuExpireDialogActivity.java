/*
 * Shows a titleless dialog screen from dacu_expire_dialog_layout; tapping its kill_app view calls
 * onConfirm, which ends the whole process.
 */
package com.alibaba.wireless.v5.developer.dacu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.wireless.R;

public class DacuExpireDialogActivity extends Activity {
    private View killAppTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dacu_expire_dialog_layout);
        killAppTV = findViewById(R.id.kill_app);
        killAppTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(v);
            }
        });
    }

    public void onConfirm(View v) {
        // System.exit stops the process outright with status 0 instead of only finishing this
        // activity.
        System.exit(0);
    }
}
