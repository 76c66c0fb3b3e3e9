/*
 * In onCreate, the activity reads two launch extras. "isfromwing" is parsed into a flag, and
 * "description" is shown as a long toast unless it is empty or the literal text "null". Parent
 * click handling is turned off.
 */
package com.alibaba.wireless.v5.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.wireless.v5.V5BaseActivity;

public class V5ErrorBaseActivity extends V5BaseActivity {
    private boolean isFromWing = false;

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent inteIntent = this.getIntent();
        // parseBoolean yields false for a missing extra or any text other than "true" in any case.
        isFromWing = Boolean.parseBoolean(inteIntent.getStringExtra("isfromwing"));
        String msgString = inteIntent.getStringExtra("description");
        if (!TextUtils.isEmpty(msgString) && !TextUtils.equals(msgString, "null")) {
            Toast.makeText(V5ErrorBaseActivity.this, msgString, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empty hook here; subclasses may override it.
     */
    protected void reloadWingView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
