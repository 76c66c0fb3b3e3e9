/*
 * Base for full-screen error pages. On create it reads two intent extras and may show a toast, and
 * it gives subclasses reloadWingView as a retry hook that does nothing locally. Each method defers
 * to surgeon$dispatch when InstrumentAPI.support reports its key.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;

public class AlibabaErrorBaseActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    private boolean isFromWing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;

        if (!InstrumentAPI.support(surgeon, "2")) {
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();
            // parseBoolean gives true only for "true", in any letter case, so a missing extra
            // yields false.
            isFromWing = Boolean.parseBoolean(intent.getStringExtra("isfromwing"));
            String desc = intent.getStringExtra("description");
            // The description is shown as a toast only when it is present, non-empty and not the
            // literal text "null".
            if (!TextUtils.isEmpty(desc) && !TextUtils.equals(desc, "null")) {
                Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
            }
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "4") ? super.onKeyDown(keyCode, event) : ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, keyCode, event})).booleanValue();

    }

    public void reloadWingView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void settingActivityClickable() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            // Passes false to setUseParentClick for every activity of this type.
            setUseParentClick(false);
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
