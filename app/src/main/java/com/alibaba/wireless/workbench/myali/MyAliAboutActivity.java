package com.alibaba.wireless.workbench.myali;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.workbench.myali.homepage.view.MyAliSettingItemView;

public class MyAliAboutActivity extends V6BaseTitleActivity implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created at the end of onCreate and attached only to the items that startToMoreSetting
     * reveals. It copies the tapped view's tag as plain text.
     */
    private View.OnClickListener copyClick;
    private int mMoreBarClickCount;
    private long mMoreBarClickLastTime;
    /**
     * Count and time of the last counted tap for the download tap sequence. This time moves
     * forward with each counted tap, so only the gap between taps is limited.
     */
    private int mMoreImgClickCount;
    private long mMoreImgClickLastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_about_layout);
        setImmersive(true);
        this.mSystemBarDecorator.enableImmersiveStatusBar(true);
        // The action bar gets a top margin equal to the status bar height, so it sits below the
        // status bar that immersive mode lets content draw under.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.getStatusBarHeight();
        findViewById(R.id.v5_myali_actionbar).setLayoutParams(lp);
        TextView version = (TextView) findViewById(R.id.myali_about_version);
        MyAliSettingItemView servicePhoneItem = (MyAliSettingItemView) findViewById(R.id.myali_about_service_phone);
        TextView mCopyRight = (TextView) findViewById(R.id.copy_right);
        version.setText(AppUtil.getVersionName() + "版本");
        version.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                } else if (!AppUtil.getPackageName().equals("com.alibaba.mro")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.isvdeveloper");
                    intent.setPackage(AppUtil.getPackageName());
                    MyAliAboutActivity.this.startActivity(intent);
                }
            }
        });
        mCopyRight.setOnClickListener(this);
        servicePhoneItem.setOnClickListener(this);
        findViewById(R.id.myali_about_download).setOnClickListener(this);
        // The listener below captures this manager. If it is null, taps on the copy items do
        // nothing.
        final ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
        this.copyClick = new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "1")) {
                    surgeon2.surgeon$dispatch("1", new Object[]{this, view});
                } else if (clipboard != null) {
                    // The copied text is the view's tag, which startToMoreSetting sets to the bare
                    // value shown after the title prefix.
                    ClipData clip = ClipData.newPlainText("developer_copy", view.getTag().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast("文本已复制到粘贴板");
                }
            }
        };
    }

    @Override
    protected String getCommonTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        } else if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            return "关于1688工业品";
        } else {
            return "关于手机1688";
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.copy_right) {
            startToDeveloperSetting();
        } else if (id == R.id.myali_about_service_phone) {
            startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:4001234567")));
        } else if (id == R.id.myali_about_download) {
            startToMoreSetting();
        }
    }

    private void startToDeveloperSetting() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Example with taps at 0, 300, 600, 900, 1200, 1500 and 1800 ms: the first tap sets the
        // window start and counts 1, and the next six count 2 through 7, which starts the intent.
        // A tap more than 2000 ms after the window start resets the count to 0 without counting
        // itself, and the tap after that opens a new window.
        if (this.mMoreBarClickCount == 0) {
            this.mMoreBarClickLastTime = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();
        if (now - this.mMoreBarClickLastTime > 2000) {
            this.mMoreBarClickCount = 0;
        } else {
            this.mMoreBarClickCount++;
        }
        if (this.mMoreBarClickCount >= 7) {
            // The count is reset before launching, so coming back to this screen needs a fresh
            // seven-tap sequence.
            this.mMoreBarClickCount = 0;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.developer");
            intent.setPackage(AppUtil.getPackageName());
            startActivity(intent);
        }
    }

    private void startToMoreSetting() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Example with taps at 0, 1500, 3000, 4500 and 6000 ms: each comes within 2000 ms of the
        // previous counted tap, so the count reaches 5 and the group appears even though the
        // sequence spans 6 s. A gap over 2000 ms resets the count without counting that tap.
        if (this.mMoreImgClickCount == 0) {
            this.mMoreImgClickLastTime = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();
        if (now - this.mMoreImgClickLastTime > 2000) {
            this.mMoreImgClickCount = 0;
        } else {
            this.mMoreImgClickCount++;
            this.mMoreImgClickLastTime = System.currentTimeMillis();
        }
        if (this.mMoreImgClickCount >= 5) {
            this.mMoreImgClickCount = 0;
            // Each later completed sequence repeats this reveal, setting the same titles, tags and
            // listener again.
            findViewById(R.id.more_setting_group).setVisibility(View.VISIBLE);
            MyAliSettingItemView mPreInstalledId = (MyAliSettingItemView) findViewById(R.id.pre_installed_id);
            mPreInstalledId.setTitle("预装防覆盖号：" + AppUtil.getPreloadId(this));
            // The tag holds the bare id so that copyClick copies it without the title prefix; the
            // channel item below follows the same pattern.
            mPreInstalledId.setTag(AppUtil.getPreloadId(this));
            mPreInstalledId.setOnClickListener(this.copyClick);
            MyAliSettingItemView mAppTid = (MyAliSettingItemView) findViewById(R.id.app_tid);
            mAppTid.setTitle("应用渠道号：" + AppUtil.getTTID());
            mAppTid.setTag(AppUtil.getTTID());
            mAppTid.setOnClickListener(this.copyClick);
        }
    }
}
