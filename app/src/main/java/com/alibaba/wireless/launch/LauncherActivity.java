/*
 * Entry activity that holds app startup behind the privacy dialog. Each onResume and onNewIntent
 * calls check, which starts a SelneTor session and logs the url. It then shows either the
 * architecture dialog, when LaunchOptimizer.isDisabled, or the privacy dialog. Confirming privacy
 * runs initAndCheckIntent: this finishes the deferred LaunchOptimizer steps, replays lifecycle
 * callbacks if needed, hands the intent to checkAction and posts the recommend prefetch. Rejecting
 * closes the activity. onNormalStart forwards to V5HomeActivity with the original data, action and
 * extras.
 */
package com.alibaba.wireless.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.monitor2.LoadMonitorManager;
import app.permission.PermissionRequester;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.valrilor.FlowOpenActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.privacy.OnPrivacyResultCallBack;
import com.alibaba.wireless.privacy.PrivacyDialogHelper;
import com.alibaba.wireless.privacy.PrivacyProtocolManager;
import com.alibaba.wireless.ut.DataTrack;
import selnetor.SelneTor;
import logging.TaskExecutor2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LauncherActivity extends FlowOpenActivity {
    /**
     * Created on the first showPrivacyWindow call and reused after that.
     */
    private PrivacyDialogHelper window;
    private AlertDialog abiDialog;
    /**
     * Becomes true once check has taken the privacy path. initAndCheckIntent copies it into the
     * intent as the "needShowPrivacy" extra.
     */
    private boolean needShowPrivacy = false;

    /**
     * SelneTor 记录进入LauncherActivity时的url
     */
    private void dog_read_url() {
        Intent intent = getIntent();
        // Falls back to the literal "null" when there is no intent or no data string, so the step
        // is always logged.
        String url = "null";
        if (intent != null) {
            if (intent.getDataString() != null) {
                url = intent.getDataString();
            }
        }
        SelneTor.getInstance().step(getLocalClassName(),
            String.format("url = %s", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadMonitorManager.getInstance().getMonitor().loadFrom(
                this.getClass().getSimpleName());
    }

    private void initAndCheckIntent(boolean lostLifecycle) {
        // These two steps must run before the lifecycle replay and checkAction, because they
        // attach the app delegate and then call its onCreate.
        LaunchOptimizer.initBaseContext();
        LaunchOptimizer.runOnCreate();

        if (lostLifecycle) {
            // The cast assumes the application is an AliBridgeApplication; any other type throws
            // here.
            AliBridgeApplication application = (AliBridgeApplication) getApplication();
            application.setLostLifecycleActivity(getClass().getName());
            AliReflect.invokeLostActivityLifeCycles(application, this);
        }
        getIntent().putExtra("needShowPrivacy", needShowPrivacy);
        checkAction(getIntent());
        // The prefetch is posted only after checkAction has handled the intent.
        TaskExecutor2.post(new RecommendPrefetchTask());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        check(true);
    }

    /**
     * 隐私协议已确认
     */
    public AtomicBoolean isConfirmPrivacyProtocol = new AtomicBoolean(false);

    @Override
    public void onResume() {
        super.onResume();
        // check runs again on every resume, so the dialog logic is entered each time the activity
        // comes back to the foreground.
        check(false);
    }

    /**
     * 关键流程指标埋点
     */
    private void onAppLaunchPrivacy(Intent intent) {
        String url = intent.getDataString();
        // A null or empty data string is reported as "normal launch".
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url)) {
            url = "normal launch";
        }
        // The resolved url is sent under the key "amug_url".
        HashMap<String, String> params = e.a("amug_url", url);
        DataTrack.getInstance().customEvent("", "AppLaunchPrivacy", params);
    }

    private void showPrivacyWindow() {
        if (window == null) {
            window = new PrivacyDialogHelper(this);
        }

        // The launch event is tracked only when isUpToDate and checkProtocolStatus both return
        // false. The dialog helper is called in every case.
        if (!PrivacyProtocolManager.getInstance().isUpToDate() && !PrivacyProtocolManager.getInstance().checkProtocolStatus(mActivity)) {
            onAppLaunchPrivacy(getIntent());
        }
        window.showPrivacyDialog(new OnPrivacyResultCallBack() {
            @Override
            public void onConfirmPrivacyProtocol(boolean auto) {
                // A manual confirmation (auto false) passes lostLifecycle=true, so the missed
                // lifecycle callbacks are replayed.
                SelneTor.getInstance().step("PrivacyDialog", auto ? "auto" : "manual");
                initAndCheckIntent(!auto);
                // Set only after initialization has finished.
                isConfirmPrivacyProtocol.set(true);
            }

            @Override
            public void onRejectPrivacyProtocol() {
                // Code 4003 marks a privacy rejection. The architecture dialog buttons use 4001
                // and 4002.
                SelneTor.getInstance().finish(4003, "reject privacy protocol");
                SelneTor.getInstance().snapshot();
                LauncherActivity.this.finish();
            }
        });
    }

    public void check(boolean isNew) {
        // Every check starts a SelneTor session before logging the url and the arch step.
        SelneTor.getInstance().start(getApplication());
        dog_read_url();

        if (LaunchOptimizer.isDisabled()) {
            // The dialog is built once and reused, so later checks only show it again.
            if (abiDialog == null) {
                SelneTor.getInstance().step("ArchType", "32 bit");
                AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this, R.style.permission_dialog);
                // It cannot be cancelled, so the user must pick a button, and both buttons finish
                // the activity.
                builder.setCancelable(false);
                View view = View.inflate(this, R.layout.permission_dialog, null);
                builder.setView(view);
                TextView textView = view.findViewById(R.id.per_text);
                textView.setText(
                        "您当前手机型号与已安装的客户端版本不匹配，请点击「去下载」，然后卸载当前版本，再安装下载好的兼容版本"
                );
                TextView titleView = view.findViewById(R.id.per_title);
                titleView.setText("温馨提示");

                TextView negtiveBtn = view.findViewById(R.id.negtive_btn);
                negtiveBtn.setVisibility(View.VISIBLE);
                negtiveBtn.setText("再想想");
                negtiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != abiDialog) {
                            abiDialog.dismiss();
                        }
                        finish();
                        // Code 4001 records that the user declined the download.
                        SelneTor.getInstance().finish(4001, "");
                        SelneTor.getInstance().snapshot();
                    }
                });
                TextView positiveBtn = view.findViewById(R.id.positive_btn);
                positiveBtn.setText("去下载");
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://show.market.example/wg/promotion/y79ge64t.html?__pageId__=181461&cms_id=181461&wh_pha=true");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Opens the download page through IntentPackageAdapter, then dismisses the
                        // dialog and finishes with code 4002.
                        IntentPackageAdapter.startActivity(LauncherActivity.this, intent);

                        if (null != abiDialog) {
                            abiDialog.dismiss();
                        }
                        finish();
                        SelneTor.getInstance().finish(4002, "");
                        SelneTor.getInstance().snapshot();
                    }
                });
                abiDialog = builder.create();
            }
            abiDialog.show();
            SelneTor.getInstance().step("ApkDownload", "show");
        } else {
            SelneTor.getInstance().step("ArchType", "64 bit");
            showPrivacyWindow();
            // Set after the dialog call, so it tells the next initAndCheckIntent that the privacy
            // path was taken.
            needShowPrivacy = true;
        }
    }

    public void goToHome() {
        Intent intent = new Intent();
        // Data, action and extras are copied so the home activity gets the same deep link the
        // launcher got. The launcher then finishes.
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setClass(this, V5HomeActivity.class);
        IntentPackageAdapter.startActivity(this, intent);
        finish();
    }

    @Override
    public void onNormalStart() {
        goToHome();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionRequester; all other results are dropped.
        if (requestCode == 0) {
            PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 不做权限检查
     */
    @Override
    public void checkPermission() {
    }

    /**
     * 不执行流量网关初始化任务
     */
    @Override
    public void flowGateInitTask() {
    }

    /**
     * 不设置页面可点击
     */
    @Override
    public void settingActivityClickable() {
    }
}
