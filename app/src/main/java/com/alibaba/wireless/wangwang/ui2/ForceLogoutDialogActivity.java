/*
 * Shows a title-less dialog screen saying that the account given by the "loginId" intent extra was
 * signed in on another device, and lets the user log in again or stay logged out. onCreate looks
 * up the matching WWAccount, then a worker thread inflates the layout and fills in its texts, icon
 * and button listeners. setContentView is posted through Handler_ 500 ms later. The confirm button
 * clears the shared static cancleLogin flag and schedules a login; the cancel button sets the flag
 * and closes the WW activities. Both leave through the finish override, which turns off the
 * closing animation.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ForceLogoutDialogActivity extends Activity {

    private TextView sure;
    private TextView cancel;
    private TextView title;
    private String loginId;
    private View mMainView;
    private ImageView icon;
    /**
     * Static and public, so the last user choice outlives this instance: onCancle sets it to true
     * and onConfirm sets it to false.
     */
    public static boolean cancleLogin = false;

    private WWAccount wwAccount;

    static {
        ReportUtil.addClassCallTime(583017442);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginId = getIntent().getStringExtra("loginId");
        // The account can be null; onConfirm checks for that before it calls login.
        wwAccount = MultiAccountServiceManager.getInstance().getAccount(loginId);
        // The view tree is built and wired on this new thread, and mMainView, title, sure, cancel
        // and icon are assigned here rather than on the thread that runs onCreate.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                mMainView = inflater.inflate(R.layout.ww_force_logout_layout, null);
                title = (TextView)(mMainView.findViewById(R.id.wave_resend_title));
                title.setVisibility(View.VISIBLE);
                title.setText("旺旺账号掉线");
                if (getIntent() != null) {
                    TextView content = (TextView)(mMainView.findViewById(R.id.wave_resend_content));
                    content.setText("您的旺旺账号 " + loginId + " 已在其他设备登录，是否需要重新登录？");

                }

                sure = (TextView)(mMainView.findViewById(R.id.wave_resend_sure));
                sure.setText("重新登录");
                sure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onConfirm(v);
                    }
                });

                cancel = (TextView)(mMainView.findViewById(R.id.wave_resend_cancel));
                cancel.setText("先不登录");
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCancle(v);
                    }
                });
                icon = (ImageView)(mMainView.findViewById(R.id.dialog_icon));
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dialog_icon_ww);

                // The screen gets its content only when this runnable runs, 500 ms after inflation
                // finishes, so it stays blank until then.
                Handler_.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setContentView(mMainView);
                    }
                }, 500);
            }
        });
        t.start();
    }

    public void onConfirm(View view) {
        cancleLogin = false;
        // The login is delayed 300 ms and then runs on a fresh thread, while finish() below runs
        // at once, so the dialog is already closing when login starts.
        Handler_.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // 登录
                        if (wwAccount != null) {
                            wwAccount.login(null);
                        }
                    }
                }).start();

            }
        }, 300);

        finish();

    }

    public void onCancle(View view) {
        // The flag is set before the WW activities are closed, and this dialog then finishes
        // itself.
        cancleLogin = true;
        WWBaseActivity.finishWWActivity(this);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        Log.i("ForceLogoutDialog", "finish");
        // Passing 0 for both animations after super.finish() removes the exit transition for every
        // way this screen closes.
        overridePendingTransition(0, 0);
    }

}
