/*
 * Hosts a V8PickFragment and hands it all query parameters of the launch intent's "URL" extra as
 * arguments, where PickActivity passes only tabType. onCreate stores the URL in getDataFromIntent
 * before initView reads it. On devices where AliDeviceUtils.isMateX is true, the back key must be
 * pressed twice within three seconds to finish; mIsDoubleClickBack holds that state, set by the
 * first press and cleared by a delayed Runnable. Notch handling and the SwitchFragEvent broadcast
 * match PickActivity, and onDestroy unregisters from the default EventBus when registered. Each
 * method first offers the call to $surgeonFlag and runs its own body only when
 * InstrumentAPI.support returns false.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.pick.event.SwitchFragEvent;
import com.alibaba.wireless.pick.fragment.V8PickFragment;
import com.alibaba.wireless.util.AliDeviceUtils;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

public class PickActivityV8 extends V5BaseActivity {
    

    private static transient ISurgeon $surgeonFlag;
    /**
     * True for three seconds after a first back press on a device matched by isMateX.
     */
    boolean mIsDoubleClickBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pick_activity);
            getDataFromIntent();
            initView();
            if (NotchUtils.hasNotch(this)) {
                fullScreen(this);
            }
        }
    }

    private void getDataFromIntent() {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            Intent intent = getIntent();
            // Kept in a field because initView, called right after in onCreate, builds the
            // fragment arguments from it.
            url = intent.getStringExtra("URL");
        }
    }

    private String url;

    public void initView() {
        /* block surgeon code */
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            FragmentManager fm = getSupportFragmentManager();
            // A restored fragment with this tag already exists after recreation, so adding another
            // would duplicate it.
            if (fm.findFragmentByTag("v8PickFragment") != null) {
                return;
            }
            FragmentTransaction transaction = fm.beginTransaction();
            V8PickFragment fragment = V8PickFragment.newInstance();
            final Bundle arguments = new Bundle();

            // url is parsed here only when it is not null or empty.
            Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);

            // Query parameters of the launch URL become the fragment arguments
            Intent intent = new Intent();
            if (uri != null) {
                NTool.parseUrlParam(uri.getQuery(), intent);
            }
            // With an empty URL nothing is parsed, so getExtras returns null and the fragment gets
            // no arguments.
            fragment.setArguments(intent.getExtras());
            transaction.add(R.id.pick_fragmentid, fragment, "v8PickFragment");
            transaction.commit();
        } else {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    /**
     * Returns "" for an empty url or key or when parsing throws, and null when the key is absent
     * from the query.
     */
    private String getValueFromUrl(String url, String key) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, url, key});
        } else {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
                return "";
            }
            try {
                Uri uri = Uri.parse(url);
                return uri.getQueryParameter(key);
            } catch (Exception e) {
            }
            return "";
        }
    }

    @Override
    public void settingActivityClickable() {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            setUseParentClick(false);
        }
    }

    private void fullScreen(Activity activity) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity});
        } else {
            // setStatusBarColor and the system-bar background flag need API 21.
            if (Build.VERSION.SDK_INT >= 21) {

                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

        }
    }

    public void switchFragment(View v) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, v});
        } else {
            // Only broadcasts; the switch itself is done by whichever subscriber on the default
            // EventBus handles SwitchFragEvent.
            EventBus.getDefault().post(new SwitchFragEvent());
        }
    }

    @Override
    public void onDestroy() {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        } else {
            super.onDestroy();
            // Checked first so an activity that was never registered skips unregister.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* block surgeon code */
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            // Other devices and other keys go straight to the default handling.
            if (AliDeviceUtils.isMateX(this) && keyCode == KeyEvent.KEYCODE_BACK) {
                // Second press inside the three-second window: clear the flag and close the
                // activity.
                if (mIsDoubleClickBack) {
                    mIsDoubleClickBack = false;
                    finish();
                    return false;
                }

                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                // After 3 * 1000 = 3000 ms the Runnable clears the flag, so a press after that
                // counts as a first press again and shows the toast.
                Handler_.getInstance().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        /* block surgeon code */
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            mIsDoubleClickBack = false;
                        }
                    }
                }, 3 * 1000);

                mIsDoubleClickBack = true;
                // Consumes the first press so the default back handling does not close the
                // activity.
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
    }

}
