/*
 * Shows a title-less dialog-style activity that asks whether to log the main account back in.
 * onCreate inflates the view and wires its two buttons on a new thread, then posts setContentView
 * through Handler_ 500 ms later. Confirm clears the static cancleLogin flag, schedules a login and
 * closes the dialog. Cancel sets the flag, closes the WW activities and then this one. finish is
 * overridden to log the close and drop the exit animation.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogoutDialogActivity extends Activity {
    /**
     * Static, so the user's choice outlives this instance and other code can read it: onConfirm
     * resets it to false and onCancle sets it to true.
     */
    public static boolean cancleLogin = false;

    private View mMainView;

    static {
        ReportUtil.addClassCallTime(-1732581589);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is set, and here content is only set
        // later from the posted runnable.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                mMainView = getLayoutInflater().inflate(
                        R.layout.ww_logout_layout, null);
                mMainView.findViewById(R.id.wave_resend_sure).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onConfirm(view);
                            }
                        });

                mMainView.findViewById(R.id.wave_resend_cancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onCancle(view);
                            }
                        });

                // Until this runnable fires about 500 ms later, the activity has no content view.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setContentView(mMainView);
                    }
                }, 500);
            }
        }).start();
    }

    public void onConfirm(View view) {
        cancleLogin = false;
        // The Handler_ runnable only starts a new thread that performs the login, 300 ms after the
        // click. finish() below runs at once, so the dialog is closed before the login begins.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MultiAccountServiceManager.getInstance().getMainAccount().login(null);
                    }
                }).start();
            }
        }, 300);
        finish();
    }

    public void onCancle(View view) {
        cancleLogin = true;
        // WW activities are finished before this dialog, so cancelling also leaves those screens.
        WWBaseActivity.finishWWActivity(this);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        Log.i("ForceLogoutDialog", "finish");
        // Passing zero for both enter and exit resources means the close plays no transition
        // animation.
        overridePendingTransition(0, 0);
    }
}
