/*
 * Forwards each view property update to the native updater registered for that property key,
 * passing the view, value, resolution translator and options through unchanged.
 */
package com.taobao.android.dinamicx.mibeto;

import androidx.annotation.NonNull;
import android.view.View;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.plugin.android.INativeViewUpdater;
import com.alibaba.android.bindingx.plugin.android.NativeViewUpdateService;

import java.util.Map;

/**
 * Delegates view updates to the updater registered for the given property.
 */
public class DXMibeToViewUpdateManager implements INativeViewUpdater {
    @Override
    public void update(@NonNull View element, @NonNull String propKey, @NonNull Object propValue, @NonNull PlatformManager.IDeviceResolutionTranslator translation, @NonNull Map<String, Object> options) {
        INativeViewUpdater updater = NativeViewUpdateService.findUpdater(propKey);
        // A key with no registered updater is ignored silently, so an unknown property leaves the
        // view untouched.
        if (updater != null) {
            updater.update(element, propKey, propValue, translation, options);
        }
    }
}
