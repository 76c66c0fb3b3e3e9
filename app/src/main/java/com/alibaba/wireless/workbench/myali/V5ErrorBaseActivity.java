/*
 * Reads two string extras when the activity is created. isfromwing is parsed into isFromWing.
 * description is shown as a long toast unless it is empty or the literal text "null". Key handling
 * is passed to the parent, and settingActivityClickable turns off parent click handling.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;

public class V5ErrorBaseActivity extends AlibabaBaseLibActivity {
    /**
     * Static hook. When InstrumentAPI.support accepts it for a method's id, that method dispatches
     * to it and skips its body.
     */
    private static transient ISurgeon $surgeonFlag;
    private boolean isFromWing = false;

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        // A missing extra is null, which parseBoolean treats as false. Only "true", in any case,
        // sets the flag.
        this.isFromWing = Boolean.parseBoolean(intent.getStringExtra("isfromwing"));
        String stringExtra = intent.getStringExtra("description");
        // A description equal to the text "null" is treated the same as an empty one, so no toast
        // is shown.
        if (!TextUtils.isEmpty(stringExtra) && !TextUtils.equals(stringExtra, "null")) {
            Toast.makeText(this, stringExtra, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i), keyEvent})).booleanValue();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void settingActivityClickable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setUseParentClick(false);
    }

    public void reloadWingView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }
}
