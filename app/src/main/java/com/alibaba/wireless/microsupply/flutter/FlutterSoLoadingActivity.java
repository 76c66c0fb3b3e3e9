/*
 * Shows a loading screen while the Flutter native library is fetched through MelveVoManager, then
 * routes to the target URI once the library arrives. start packs the target URI and intent into
 * extras, and onCreate reads them back and begins the first load. A first failure reveals a retry
 * control; a failure after a retry opens a dialog offering network settings or a fresh attempt.
 * mRetryTimes decides between those two failure paths and whether closing the dialog finishes the
 * page.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine_soloader.remote.FlutterRemoteItem;
import com.alibaba.wireless.divine_soloader.remote.MelveVoManager;
import com.alibaba.wireless.divine_soloader.util.SoNetworkUtils;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.microsupply.flutter.util.NetUtil;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.android.nativelib.updater.SoLoaderManager;

/**
 * Flutter so 加载页面，加载完成后跳转到目标页面
 */
public class FlutterSoLoadingActivity extends Activity {
    public static final String TARGET_URI = "TARGET_URI";
    public static final String TARGET_INTENT = "TARGET_INTENT";

    private int mRetryTimes = 0;
    private Uri mUri;
    private Intent mIntent;
    private TextView tvRetry;

    static {
        Dog.watch(380, "com.alibaba.wireless:cyb_flutter");
    }

    /**
     * A null context falls back to the application. Starting an activity from the application
     * context requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    static void start(Context context, Uri uri, Intent targetIntent) {
        if (context == null) {
            context = AppUtil.getApplication();
        }
        Intent intent = new Intent(context, FlutterSoLoadingActivity.class);
        intent.putExtra(TARGET_URI, uri);
        if (context == AppUtil.getApplication()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TARGET_INTENT, targetIntent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_so_loading);
        mUri = getIntent().getParcelableExtra(TARGET_URI);
        mIntent = getIntent().getParcelableExtra(TARGET_INTENT);
        tvRetry = findViewById(R.id.tv_retry);
        findViewById(R.id.ll_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while the retry text is visible, which is after a failed load.
                if (tvRetry.getVisibility() != View.VISIBLE) {
                    return;
                }
                loadFlutter();
                // The count rises after the new load starts, so a failure of that load sees 1.
                // Traced: first failure at 0 shows retry, the tap makes it 1, and a second failure
                // opens the dialog.
                mRetryTimes++;
            }
        });

        loadFlutter();
    }

    private void loadFlutter() {
        // Hiding the retry text at the start of every attempt blocks further taps while this load
        // runs.
        showView(tvRetry, View.GONE);
        final long startTime = System.currentTimeMillis();
        MelveVoManager.getInstance().loadSo(FlutterRemoteItem.class, new SoLoaderManager.SoLoadListener() {
            @Override
            public void onSuccess(String filePath) {
                // Both log entries report elapsed milliseconds since this attempt began; startTime
                // is captured per attempt, not once per page.
                DLog.i("FlutterRemote", "1002", String.valueOf(System.currentTimeMillis() - startTime), "FlutterSoLoadingActivity");
                UTLog.customEvent("load_flutter", String.valueOf(System.currentTimeMillis() - startTime), "");
                onFlutterSoDownloaded();
            }

            @Override
            public void onDownloadError(int error) {
                if (mRetryTimes >= 1) {
                    showRestartOrCheckNetDialog();
                } else {
                    showView(tvRetry, View.VISIBLE);
                }
                DLog.i("FlutterRemote", "2001", String.valueOf(System.currentTimeMillis() - startTime), "FlutterSoLoadingActivity");
            }
        });
    }


    private void showRestartOrCheckNetDialog() {
        // Closing the dialog finishes this activity, except after reopen: it resets the count to
        // zero and loads again, so the page stays open for that load.
        final CustomDialog dialog = new CustomDialog(this) {
            @Override
            public void dismiss() {
                super.dismiss();
                if (mRetryTimes > 0) {
                    FlutterSoLoadingActivity.this.finish();
                }
            }
        };
        dialog.setTitle("提示");
        dialog.setContent("当前加载遇到问题，建议进行网络检测或重新打开");
        dialog.setOnConfirmText("设置网络");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtil.checkNet(FlutterSoLoadingActivity.this);
                SoNetworkUtils.INSTANCE.openSetting(FlutterSoLoadingActivity.this, 99999);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelText("重新打开");
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRetryTimes = 0;
                loadFlutter();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * FlutterManager.init runs even if the page was already destroyed; only the navigation is
     * skipped then. If the URI matches none of the three routes, the page stays open on the
     * loading screen.
     */
    private void onFlutterSoDownloaded() {
        FlutterManager.init();

        if (isDestroyed()) {
            return;
        }

        if (FlutterNavHelper.isFlutter(mUri)) {
            FlutterNavHelper.turnToFlutter(mUri);
            finish();
        } else if (FlutterNavHelper.isKranken(mUri)) {
            FlutterNavHelper.turnToKraken(mUri);
            finish();
        } else if (FlutterNavHelper.getInstance().isFlutterEnter(mUri, mIntent)) {
            Navn.from().to(mUri, mIntent);
            finish();
        }
    }

    /**
     * Posting runs the visibility change on the view's UI thread, so callers such as the load
     * listener can use this from any thread; a null view is ignored.
     */
    private void showView(final View view, final int visibility) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }
}
