/*
 * Turns the name stored under "key_module_bgcolor" in a bundle into a color through
 * CustomManager's resource lookup, and returns 0 when the name is empty or missing or the lookup
 * gives Integer.MIN_VALUE.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.taobao.taopai.custom.CustomManager;

public class ModuleHelper {

    public static int getBgColor(Context context, Bundle bundle) {
        String colorName = bundle.getString("key_module_bgcolor");

        int color = 0;
        if (!TextUtils.isEmpty(colorName)) {
            int colorId = CustomManager.getInstance().getResourceId(colorName);
            if (colorId != Integer.MIN_VALUE) {
                color = ContextCompat.getColor(context, colorId);
            }
        }
        return color;
    }
}
