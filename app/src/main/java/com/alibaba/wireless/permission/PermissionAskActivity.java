/*
 * An Activity that runs one permission request and reports the outcome to PermissionHelper under
 * the key from its intent. onCreate reads a DialogConfig and key from the extras and finishes at
 * once if the intent, extras or config is missing. A request for the overlay permission alone
 * opens the system overlay settings screen with request code 123, and onActivityResult forwards
 * that result. Any other request shows a PermissionDlg wired to dialogCallback.
 * onRequestPermissionsResult forwards request code 0, every result path ends in finish(), and key
 * presses are swallowed while the activity is open.
 */
package com.alibaba.wireless.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@TargetApi(23)
public class PermissionAskActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{

    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "PermissionActivity";

    /**
     * The dialog calls this on cancel: it reports the listed permissions with the flag true,
     * whereas the permission-result path passes false, then closes the activity; it reads key from
     * the outer instance as set in onCreate.
     */
    private PermissionDialogCallback dialogCallback = new PermissionDialogCallback(){
        // This hook is separate from the activity's own $surgeonFlag, so id "1" here does not
        // clash with onCreate's "1".
        private static transient ISurgeon $surgeonFlag;
        @Override
        public final void cancel(String[] denDoList) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, denDoList});
                return;
            }
            PermissionHelper.permissionRequestCallback(PermissionAskActivity.this.key, denDoList, true);
            PermissionAskActivity.this.finish();
        }
    };
    /**
     * Set from the extras in onCreate, null if the intent has no "key" entry, and passed unchanged
     * to every PermissionHelper callback.
     */
    private String key = null;
    /**
     * Holds the dialog built in onCreate; it stays null on the overlay-settings path.
     */
    private Dialog dialog;
    private DialogConfig dialogConfig;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 123, the overlay settings screen started in onCreate, is forwarded; any other
        // code still finishes the activity below.
        switch (requestCode){
            case 123:
                PermissionHelper.onActivityResult(key, requestCode, resultCode, data);
                break;
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The content is just an empty full-screen FrameLayout; the dialog or the settings screen
        // supplies the visible UI.
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        setContentView(layout);


        Intent intent = getIntent();
        // A missing intent, extras bundle or dialogConfig each ends the activity without any
        // PermissionHelper callback.
        if(intent==null){
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle==null){
            finish();
            return;
        }
        dialogConfig = bundle.getParcelable("dialogConfig");
        key = bundle.getString("key");
        if(dialogConfig==null){
            finish();
            return;
        }

        // 悬浮窗权限需跳转到系统设置页开启
        if(dialogConfig.getPermissions()!=null&&dialogConfig.getPermissions().length==1&&dialogConfig.getPermissions()[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)){
            Intent systemAlert = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:"+this.getPackageName()));
            // Request code 123 must match the case handled in onActivityResult.
            startActivityForResult(systemAlert,123);
        }else{
            dialog = new PermissionDlg().requestCustomPermission(this, dialogConfig, dialogCallback);
        }
    }

    /**
     * 询问授权回调函数
     * @param requestCode code
     * @param permissions permission
     * @param grantResults results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // Only request code 0 is reported; any other code finishes without a callback.
        switch (requestCode){
            case 0:
                PermissionHelper.permissionRequestCallback(key, permissions, false);
                break;
        }

        finish();
    }

    /**
     * 拦截所有按键事件，不交给系统处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, keyCode, event});
        }
        // Returning true for every key consumes the event, so Back and other keys cannot close the
        // activity; it ends only through its finish calls.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events are consumed as well, so the default key-up handling, including Back,
        // never runs.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, keyCode, event});
        }
        return true;
    }

}
