/*
 * Shows a screen where the user picks which of four pages opens first, using the same workbench
 * "readFirstScreen" and "writeFirstScreen" requests as the launch-page bridge. onCreate places the
 * action bar below the status bar and reads the stored index once. It then shows the check mark of
 * the button whose index matches. Each button carries its index as a string tag. One shared click
 * listener parses that tag, writes it back and closes the activity.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;

public class FirstscreenSettingActivity extends V6BaseTitleActivity {
    /**
     * Checked at the start of each method; when InstrumentAPI.support accepts it for that method's
     * id, the call goes to surgeon$dispatch and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getCommonTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "开机设置";
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.v5_myali_setting_firstscreen_layout);
        setImmersive(true);
        this.mSystemBarDecorator.a(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status-bar height makes the action bar start below the status
        // bar while the window is immersive.
        layoutParams.topMargin = DisplayUtil.getStatusBarHeight();
        findViewById(R.id.v5_myali_actionbar).setLayoutParams(layoutParams);
        final IWorkbench workbench = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        // -1 matches none of the button indexes. If the service is missing, returns null or holds
        // unparsable text, this method makes no check mark visible.
        int i = -1;
        if (workbench != null) {
            Object firstScreen = workbench.requestData("readFirstScreen", null);
            if (firstScreen != null) {
                try {
                    i = Integer.parseInt(firstScreen.toString());
                } catch (Throwable ignored) {
                }
            }
        }
        // 每个按钮的 tag 保存对应的首屏 index
        View.OnClickListener onClickListener = new View.OnClickListener() {
            // A separate flag of its own, so the listener's onClick is redirected independently of
            // the activity's methods.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                try {
                    // Concatenating with "" turns the tag into a string before parsing. The tags
                    // are "0", "2", "4" and "6", so tapping the message button writes {index=2}.
                    // Any failure, including a null workbench, is swallowed and the activity stays
                    // open.
                    int parseInt = Integer.parseInt("" + view.getTag());
                    HashMap hashMap = new HashMap();
                    hashMap.put("index", Integer.valueOf(parseInt));
                    workbench.requestData("writeFirstScreen", hashMap);
                    // Reached only when the write returned without throwing.
                    FirstscreenSettingActivity.this.finish();
                } catch (Throwable ignored) {
                }
            }
        };
        View homeButton = findViewById(R.id.btn_home);
        homeButton.setOnClickListener(onClickListener);
        // Tags are stored as strings so the listener's parse recovers the index. Setting the tag
        // before or after the listener makes no difference, because the tag is read only when the
        // button is clicked.
        homeButton.setTag(String.valueOf(0));
        homeButton.setOnClickListener(onClickListener);
        ImageView homeMark = (ImageView) findViewById(R.id.img_home);
        if (i == 0) {
            homeMark.setVisibility(View.VISIBLE);
        }
        View msgButton = findViewById(R.id.btn_msg);
        msgButton.setTag(String.valueOf(2));
        msgButton.setOnClickListener(onClickListener);
        ImageView msgMark = (ImageView) findViewById(R.id.img_msg);
        if (i == 2) {
            msgMark.setVisibility(View.VISIBLE);
        }
        View workbenchButton = findViewById(R.id.btn_workbench);
        workbenchButton.setOnClickListener(onClickListener);
        workbenchButton.setTag(String.valueOf(4));
        ImageView workbenchMark = (ImageView) findViewById(R.id.img_workbench);
        if (i == 4) {
            workbenchMark.setVisibility(View.VISIBLE);
        }
        View industryButton = findViewById(R.id.btn_industry);
        industryButton.setOnClickListener(onClickListener);
        industryButton.setTag(String.valueOf(6));
        // The industry button maps to index 6, which the bridge reports as
        // industrial_brand_station.
        ImageView industryMark = (ImageView) findViewById(R.id.img_industry);
        if (i == 6) {
            industryMark.setVisibility(View.VISIBLE);
        }
    }
}
