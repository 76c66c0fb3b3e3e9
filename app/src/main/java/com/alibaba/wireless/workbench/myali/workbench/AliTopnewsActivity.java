/*
 * Activity that keeps the base CybertronActivity setup and, after the base onCreate, restyles the
 * title bar: blue background, white title, and white back and more icons.
 */
package com.alibaba.wireless.workbench.myali.workbench;

import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class AliTopnewsActivity extends CybertronActivity {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the hook supports key 1, it replaces the whole onCreate, including the call to
        // super.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this, savedInstanceState });
            return;
        }
        // mTopBarView is only read after the base onCreate has run.
        super.onCreate(savedInstanceState);
        if (mTopBarView != null && mTopBarView instanceof AlibabaTitleBarView) {
            // No cast is needed, so mTopBarView is already declared as an AlibabaTitleBarView or a
            // subtype.
            AlibabaTitleBarView titleBarView = mTopBarView;
            titleBarView.setBackgroundColor(Color.parseColor("#4483FF"));
            titleBarView.setTitleColor(Color.parseColor("#FFFFFF"));
            titleBarView.setBackViewImageResource(R.drawable.icon_return_white_topnews);
            titleBarView.setMoreBtnBackGround(R.drawable.icon_more_white_topnews);
        }
    }
}
