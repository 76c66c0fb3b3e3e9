/*
 * Permission delegate for ActivityCompat in which subclasses only handle activity results. Each
 * callback first offers itself to an installed ISurgeon dispatcher under its own key and returns
 * the dispatcher's answer when that key is supported. Otherwise results go to
 * handleActivityResult, and permission requests are left to ActivityCompat.
 */
package app.permission2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class PermissionResultDelegate implements ActivityCompat.PermissionCompatDelegate {
    /**
     * Dispatcher read at the start of each callback; when it supports the callback's key, the
     * callback's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent intent);

    @Override // androidx.core.app.ActivityCompat.PermissionCompatDelegate
    public final boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, requestCode, resultCode, intent})).booleanValue();
        }
        handleActivityResult(requestCode, resultCode, intent);
        // Returning false reports the result as not consumed, even though the subclass has already
        // seen it.
        return false;
    }

    @Override // androidx.core.app.ActivityCompat.PermissionCompatDelegate
    public final boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, permissions, requestCode})).booleanValue();
        }
        // Returning false leaves the permission request to ActivityCompat's own handling.
        return false;
    }
}
