/*
 * Adapts ActivityCompat's permission delegate to one abstract callback. requestPermissions always
 * declines by returning false. onActivityResult hands the request code, result code and intent to
 * the subclass's three-argument method and then returns false.
 */
package com.alibaba.wireless.actwindow.dispatch;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class ActivityResultDispatcher implements ActivityCompat.PermissionCompatDelegate {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, activity, permissions, requestCode}) : false;
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, activity, requestCode, resultCode, data});
        } else {
            // Returning false reports to ActivityCompat that the delegate did not handle the
            // result, even though the subclass has already seen it.
            onActivityResult(requestCode, resultCode, data);
            return false;
        }
    }

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
