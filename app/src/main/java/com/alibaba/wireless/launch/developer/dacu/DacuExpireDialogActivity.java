/*
 * Shows a title-less screen built from dacu_expire_dialog_layout. Clicking its kill_app view calls
 * onConfirm, which ends the whole process with System.exit(0). Each method first checks its own
 * surgeon hook id and, when that id is supported, hands the call to surgeon$dispatch and skips its
 * body.
 */
package com.alibaba.wireless.launch.developer.dacu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class DacuExpireDialogActivity extends Activity {
    private static transient ISurgeon $surgeonFlag;
    private View killAppTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // 不需要ActionBar，此方法要写在setContentView方法前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dacu_expire_dialog_layout);

        killAppTV = findViewById(R.id.kill_app);
        killAppTV.setOnClickListener(new View.OnClickListener() {
            // The anonymous listener has its own static hook, separate from the activity's, so its
            // id 1 does not collide with the id 1 used by onCreate.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                onConfirm(v);
            }
        });
    }

    public void onConfirm(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        // Ends the Java process with status 0 rather than calling finish, so the activity is not
        // closed through its normal lifecycle.
        System.exit(0);
    }
}
