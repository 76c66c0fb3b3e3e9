/*
 * Screen that explains keep-alive settings. It shows whether battery optimization is on, shows
 * branch-specific hint texts, and sends the user to the matching system settings screen on each
 * tap. initData runs in onCreate and again in every onResume, so the battery label refreshes when
 * the user comes back from settings. Opening the page marks keep-live as opened for the current
 * user in WXDataPreferences, and each tap records per user that its button was used.
 */
package com.alibaba.wireless.im.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.manager.BranchUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

import java.util.List;

/**
 * Acts as its own click listener, so the one onClick handles all four views wired in initView.
 */
public class KeepLiveSettingIntroduceActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    private final static String TAG = "KeepLiveSettingIntroduceActivity";
    private TextView mBtnBattery;
    private TextView mkeepLiveInfo;
    private LinearLayout mAutoStartLayout;
    private TextView mNoSleepInfo;
    private String url;
    private final static String PAGE_NAME = "KeepLiveSettingIntroduce";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keep_compact);
        initView();
        initData();
    }

    /**
     * Must run before initData, which writes text and visibility into the views bound here.
     */
    private void initView() {

        mBtnBattery = (TextView) findViewById(R.id.battery);
        mBtnBattery.setOnClickListener(this);

        findViewById(R.id.keepLive).setOnClickListener(this);
        findViewById(R.id.noSleep).setOnClickListener(this);
        findViewById(R.id.message_qa).setOnClickListener(this);
        mAutoStartLayout = (LinearLayout) findViewById(R.id.no_sleep_layout);
        mkeepLiveInfo = (TextView) findViewById(R.id.keepLiveInfo);
        mNoSleepInfo = (TextView) findViewById(R.id.no_sleep_info);

    }

    /**
     * isIgnoringBatteryOptimizations exists only from API 23. Below that, mignore stays false and
     * the label asks the user to change the setting.
     */
    private void initData() {
        PowerManager localPowerManager = (PowerManager)getSystemService(POWER_SERVICE);

        boolean mignore = false;
        if (Build.VERSION.SDK_INT >= 23){
            mignore = localPowerManager.isIgnoringBatteryOptimizations(AppUtil.getApplication().getPackageName());
        }

        if (mignore){
            mBtnBattery.setText("电池优化已关闭");
        } else {
            mBtnBattery.setText("电池优化已开启,请点击设置");
        }

        // An empty keep-live text hides both that text and the auto-start layout. An empty
        // no-sleep text only leaves the layout's existing text in place.
        String keeplive_info = BranchUtil.getKeepLiveInfo();
        String no_sleep_info = BranchUtil.getNoSleepInfo();

        if (!TextUtils.isEmpty(keeplive_info)){
            mkeepLiveInfo.setText(keeplive_info);
        } else {
            mkeepLiveInfo.setVisibility(View.GONE);
            mAutoStartLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(no_sleep_info)){
            mNoSleepInfo.setText(no_sleep_info);
        }

        // Because initData runs on every resume, this flag is written each time the page comes to
        // the front.
        WXDataPreferences.getInstance().setKeepLiveOpen(AliMemberHelper.getService().getUserId(),true);
    }

    @Override
    public void onClick(View v) {

        // Each branch first opens its settings screen and then stores a clicked flag keyed by the
        // current user id.
        if (v.getId() == R.id.battery){
            ignoreBatteryOptimization(this);
            WXDataPreferences.getInstance().setKeepLiveClickBattery(AliMemberHelper.getService().getUserId(),true);


        } else if (v.getId() == R.id.keepLive){
            BranchUtil.startToAutoStartSetting(this);
            WXDataPreferences.getInstance().setKeepLiveClickKeepLive(AliMemberHelper.getService().getUserId(),true);

        } else if (v.getId() == R.id.noSleep){
            BranchUtil.startNoSleep(this);
            WXDataPreferences.getInstance().setKeepLiveClickNoSleep(AliMemberHelper.getService().getUserId(),true);

        } else if (v.getId() == R.id.message_qa){

        }

    }

    /**
     * On API 23 and above, if the app is not exempt from battery optimization, this opens the
     * system request dialog; otherwise it shows a toast. Below API 23 it does nothing. Any
     * Throwable, such as having no activity to handle the intent, is caught and printed, so the
     * page stays open.
     */
    public void ignoreBatteryOptimization(Activity activity) {
        try {
            PowerManager powerManager = (PowerManager)activity.getSystemService(POWER_SERVICE);

            boolean hasIgnored = false;
            if (Build.VERSION.SDK_INT >= 23) {
                hasIgnored = powerManager.isIgnoringBatteryOptimizations(AppUtil.getApplication().getPackageName());
                //  判断当前app是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                //如果没有添加到白名单，
                if (!hasIgnored) {
                    String packageName = AppUtil.getApplication().getPackageName();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS needs a "package:" URI that
                    // names the app to exempt.
                    intent.setData(Uri.parse("package:" + packageName));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(this,"亲,电池优化已经关闭,设置OK",Toast.LENGTH_LONG).show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the battery state and hint texts after the user returns from a settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Returns true when at least one activity resolves the intent with the query flags i; a null
     * or empty list gives false.
     */
    private boolean isIntentAvailable(Intent intent, int i){
        PackageManager packageManager = AppUtil.getApplication().getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,i);
        if(resolveInfo != null && resolveInfo.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Sets the system Wi-Fi sleep policy to never. The value is read before and after the write,
     * falling back to the default policy, and both readings are kept only in the local variable.
     */
    private void setWifiNeverSleep(){
        int wifiSleepPolicy = android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.WIFI_SLEEP_POLICY, android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT);

        android.provider.Settings.System.putInt(getContentResolver(),
                android.provider.Settings.System.WIFI_SLEEP_POLICY, android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER);

        wifiSleepPolicy = android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.WIFI_SLEEP_POLICY, android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
    }

}
