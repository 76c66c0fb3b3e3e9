/*
 * Entry activity that records launch timing, then on API 23 and above runs a permission task for
 * phone-state and external-storage access before calling AliApplication.init() and forwarding. The
 * launch intent is copied to V5HomeActivity and this activity finishes. On denial, either the
 * request is retried or a dialog sends the user to the app's settings screen, and returning from
 * there (request code 123) retries the check. Below API 23 the permission step and that init call
 * are skipped here.
 */
package com.alibaba.wireless.v5;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.init.AppInitMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.permission.PermissionHelper;

import java.lang.reflect.Field;

public class LauncherActivity extends AlibabaBaseLibActivity {

    private static final int RESULT_CODE = 124;
    private static boolean mHasOpen = false;
    //intent中保存referrer的键
    public static final String KEY_REFFER = "key_app_reffer";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with mLauncherActivityFinishTime set when the home path finishes, to measure time
        // spent in this activity.
        AppInitMonitor.mLauncherActivityTime = System.currentTimeMillis();

        if(Build.VERSION.SDK_INT >= 23){
            checkStartPermission();
        }else{
            doIntentActionCheck();
        }
    }

    private void checkStartPermission(){
        PermissionHelper.buildPermissionTask(
                AppUtil.getApplication(),
                new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}
        ).setCustomViewId(R.layout.permission_dialog1)
         .setButtonColor(Color.parseColor("#FF6000"))
         .setTaskOnPermissionGranted(new Runnable() {
             @Override
             public void run() {
                 // Initialization runs only after the permissions are granted and before any
                 // forwarding.
                 AliApplication.init();
                 doIntentActionCheck();
             }
         })
         .setTaskOnPermissionDenied(new Runnable() {
             @Override
             public void run() {
                 // When a rationale can still be shown the request is repeated; otherwise the user
                 // is sent to the settings screen.
                 if(PermissionHelper.shouldShowRequestPermissionRationale(
                        LauncherActivity.this,
                        new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}
                 )){
                     // Posted so the retry starts after the denial callback has returned instead
                     // of nesting inside it.
                     Handler_.getInstance().post(new Runnable() {
                         @Override
                         public void run() {
                             checkStartPermission();
                         }
                     });
                 }else{
                     requestPermissionViaSettingScreen();
                 }
             }
         })
         .execute();
    }

    private void doIntentActionCheck(){
        // A true result means toQRCode already started V5HomeActivity, so none of the steps below
        // run on that path, including finish() and the finish timestamp.
        if(!toQRCode()){
            goToHome();
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            AppInitMonitor.mLauncherActivityFinishTime = System.currentTimeMillis();
        }
    }

    private void goToHome(){
        // Copying the launch intent carries its action, data and extras, including any referrer
        // extra, to the home activity.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, V5HomeActivity.class);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean toQRCode() {
        Intent intent_scancode = getIntent();

        String action = intent_scancode.getAction();


        // Only exactly API 23 gets the referrer extra; if reflection fails the extra is stored as
        // null.
        if (Build.VERSION.SDK_INT == 23){//6.0上通过反射读取referrer
            String refer = resolveReffer(intent_scancode);
            intent_scancode.putExtra(KEY_REFFER,refer);
        }

        // Only VIEW intents with a scheme are forwarded here; break leaves the do/while(false)
        // block and falls through to return false.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            do {
                if (getIntent().getScheme() == null) {
                    break;
                }
                if(!mHasOpen){
                    mHasOpen = true;
                }
                Intent intent = new Intent(intent_scancode);
                intent.setClass(this, V5HomeActivity.class);
                startActivity(intent);
                return true;
            } while (false);
        }
        return false;
    }

    /**
     * Reads the private mReferrer field declared in android.app.Activity on this instance; the
     * intent is only checked for null. Reflection errors are printed and null is returned.
     */
    private String resolveReffer(Intent intent){
        String reffer = null;
        if (intent == null){
            return reffer;
        }
        try {
            Class<?> activityClass = Class.forName("android.app.Activity");
            Field refferField = activityClass.getDeclaredField("mReferrer");
            refferField.setAccessible(true);
            reffer = (String) refferField.get(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return reffer;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every start from this activity, including both forwarding paths; on the home
        // path finish() is then called again afterwards.
        if (!isOSSuooprt()) {
            finish();
        }
    }

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used for the settings screen; any result code triggers a fresh
        // check, whatever the user changed there.
        if(requestCode == 123){
            checkStartPermission();
        }
    }

    /**
     * 当权限不被允许再次展示的时候调用的代码
     */
    public void requestPermissionViaSettingScreen() {
        // Not cancelable, so the settings button is the only way out of the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.permission_dialog)
                .setCancelable(false)
                .setView(R.layout.permission_dialog2)
                .setPositiveButton(
                        "去设置 >",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // The result comes back to onActivityResult under code 123, which
                                // re-runs the permission check.
                                startActivityForResult(intent, 123);
                            }
                        }).create();
                dialog.show();
    }
}
