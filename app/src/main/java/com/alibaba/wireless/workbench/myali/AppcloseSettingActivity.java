/*
 * Lets the user choose what happens when the app is closed, between two options that HomeUtils
 * stores as 0 or 1, and marks the option already stored. Both option views share one click
 * listener. It reads the option index from the view's string tag, logs a page button click through
 * UTLog, saves the index with HomeUtils.set and then finishes the activity.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.workbench.util.HomeUtils;

public class AppcloseSettingActivity extends V6BaseTitleActivity {
    /**
     * Each method here checks this flag first. When InstrumentAPI.support accepts it for that
     * method's key, the receiver and arguments go to surgeon$dispatch and the normal body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_appclose_layout);
        View.OnClickListener clickListener = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                try {
                    // The tag is a String set further below, and appending an empty string turns
                    // it into text before parsing. A missing tag becomes "null", which throws in
                    // parseInt; the catch below then swallows it, so the screen stays open.
                    int appIndex = Integer.parseInt(v.getTag() + "");
                    if (appIndex == 0) {
                        UTLog.pageButtonClick("AppCloseSetting", "setting_btn_app_exit");
                        HomeUtils.set(AppcloseSettingActivity.this, 0);
                    } else if (appIndex == 1) {
                        UTLog.pageButtonClick("AppCloseSetting", "setting_btn_app_launcher");
                        HomeUtils.set(AppcloseSettingActivity.this, 1);
                    }
                    // Any index that parses closes the screen, even one other than 0 or 1, but
                    // only 0 and 1 change the stored setting.
                    AppcloseSettingActivity.this.finish();
                } catch (Throwable th) {
                }
            }
        };
        View viewBack = findViewById(R.id.btn_exit);
        viewBack.setOnClickListener(clickListener);
        // Tag "0" maps to the exit branch of the listener above.
        viewBack.setTag(String.valueOf(0));
        viewBack.setOnClickListener(clickListener);
        ImageView homeIcon = (ImageView) findViewById(R.id.img_home);
        // This code only ever makes the icons visible, so an icon keeps the layout's visibility
        // unless its option is the one stored.
        if (HomeUtils.get(this) == 0) {
            homeIcon.setVisibility(View.VISIBLE);
        }
        View viewMsg = findViewById(R.id.btn_msg);
        // Tag "1" maps to the launcher branch of the listener.
        viewMsg.setTag(String.valueOf(1));
        viewMsg.setOnClickListener(clickListener);
        ImageView msgIcon = (ImageView) findViewById(R.id.img_msg);
        if (HomeUtils.get(this) == 1) {
            msgIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getCommonTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "关机设置";
    }
}
