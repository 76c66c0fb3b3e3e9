/*
 * Builds a network settings screen with a multipath switch and an entry for network diagnosis.
 * onCreate lays out the screen, moves the action bar below the status bar, and then calls
 * initMultiPathSwitch. That method sets the switch from MultiPathSetting and attaches both
 * listeners. When the switch is toggled, the new value goes to MultiPathSetting, to the static
 * MultiPathConfig.multiPathEnabled field and to the default shared preferences, and a click event
 * is tracked. Each method first offers its call to the surgeon hook and skips its own body when
 * the hook accepts it.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;

import app.util.core.MultiPathSetting;
import prirerex.popup.PrireRexPopup;
import netconfig.MultiPathConfig;

import java.util.HashMap;

public class MyAliNetworkSettingActivity extends V6BaseTitleActivity {
    /**
     * Static hook checked at the top of each method. When InstrumentAPI.support accepts it for the
     * method's id, the call is dispatched to it and the local body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.v5_myali_setting_network_activity_layout);
        setImmersive(true);
        this.mSystemBarDecorator.enableImmersive(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Setting the top margin to the status bar height stops the action bar from sitting under
        // the status bar once immersive mode is enabled.
        layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
        findViewById(R.id.v5_myali_actionbar).setLayoutParams(layoutParams);
        initMultiPathSwitch();
    }

    @Override
    public String getCommonTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "网络设置";
    }

    private void initMultiPathSwitch() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Switch switchR = (Switch) findViewById(R.id.myali_setting_network_optimization_switch_btn);
        // When the switch is not in the layout, no listener is attached, and that includes the
        // diagnosis entry's click listener.
        if (switchR != null) {
            // The switch starts from the stored setting, so it shows the current value before any
            // listener exists.
            switchR.setChecked(MultiPathSetting.isMultiPathEnabled());
            switchR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    // str is the hook id and also the tracked isEnabled value. It changes to "0"
                    // only after the hook check, so z true reports "1" and z false reports "0".
                    String str = "1";
                    if (InstrumentAPI.support(iSurgeon, str)) {
                        iSurgeon.surgeon$dispatch(str, new Object[]{this, compoundButton, Boolean.valueOf(z)});
                        return;
                    }
                    MultiPathSetting.setMultiPathEnabled(z);
                    MultiPathConfig.multiPathEnabled = z;
                    // The preference write reads MultiPathConfig.multiPathEnabled, which was just
                    // set to z, so all three stores hold the same value. apply() saves
                    // asynchronously.
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext()).edit();
                    edit.putBoolean("MULTI_PATH_ENABLE", MultiPathConfig.multiPathEnabled);
                    edit.apply();
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (!z) {
                        str = "0";
                    }
                    hashMap.put("isEnabled", str);
                    DataTrack.getInstance().viewClick("", "networkMultiPathBtnClick", hashMap);
                }
            });
            findViewById(R.id.myali_setting_network_detect_entry).setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;
                // Time in milliseconds of the last accepted click. It starts at 0, so the first
                // click always passes the one-second check.
                public long lastClickTime;

                @Override
                public void onClick(View view) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Ignore repeated clicks within one second
                    if (currentTimeMillis - this.lastClickTime > 1000) {
                        PrireRexPopup.show(MyAliNetworkSettingActivity.this).startWindow();
                        DataTrack.getInstance().viewClick("networkDiagnosisEntryBtnClick");
                        // lastClickTime moves only when a click is accepted. For example, after an
                        // accepted click at 4000, a click at 4500 gives 500, which is not over
                        // 1000, so it is dropped and the time stays at 4000; a click at 5200 then
                        // passes.
                        this.lastClickTime = currentTimeMillis;
                    }
                }
            });
        }
    }
}
