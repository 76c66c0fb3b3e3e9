/*
 * Shows the safe-mode screen and drives a SafeModeBusiness object. onCreate reads the launch flag
 * and version from the starting intent, builds the business object with this activity as its
 * callback, and calls start. The fix button runs startFix once, while any other clicked view ends
 * the flow through finish(true), and onFinish reports finish(false). Every method first offers its
 * call to the ISurgeon dispatcher and returns early when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.safemode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import safemodecore.SafeModeBusiness;

public class SafeModeActivity extends Activity implements View.OnClickListener, SafeModeCallback{
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "Galio.SafeModeActivity";

    public static String LAUNCH_KEY = "Launch";
    public static String LAUNCH_VERSION = "Version";

    private boolean inited = false;
    private boolean launch = true;
    private String version = "";

    private SafeModeBusiness mBusiness;

    private void init(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The inited flag makes repeated taps start the business only once per activity instance.
        if (!inited) {
            inited = true;
            mBusiness.startFix();
        }
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        if (view.getId() ==  R.id.activity_safemode_btn_fix) {
            ((TextView)findViewById(R.id.activity_safemode_btn_fix)).setText(R.string.safemode_fixing);
            init();
        } else {
            mBusiness.finish(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safemode);

        // A missing Launch extra counts as true, and a missing Version extra leaves version null,
        // replacing the empty default.
        launch = getIntent().getBooleanExtra(LAUNCH_KEY, true);
        version = getIntent().getStringExtra(LAUNCH_VERSION);

        mBusiness = new SafeModeBusiness(getApplicationContext(), version, launch, this);

        findViewById(R.id.activity_safemode_btn_skip).setOnClickListener(this);

        mBusiness.start();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestroy();

        // Killing the process after super.onDestroy ends everything running in this process, not
        // just the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Completion reported by the business passes false, while a user-chosen exit in onClick
        // passes true.
        mBusiness.finish(false);
    }
}
