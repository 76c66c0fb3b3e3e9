/*
 * Turns a comma-separated config value into a list of strings, and gives an empty list for a null
 * or empty value.
 */
package app.config6;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.umbrella.utils.IConfigItemConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StringListConverter implements IConfigItemConverter {

    @NonNull
    @Override
    public final Object convert(String configValue) {
        return TextUtils.isEmpty(configValue) ? Collections.emptyList() : toList(configValue);
    }

    private static List toList(String configValue) {
        String[] arr = configValue.split(",");
        // split drops trailing empty strings, so "a,b," gives [a, b] and "," gives no elements;
        // Arrays.asList returns a fixed-size list.
        return arr.length == 0 ? Collections.emptyList() : Arrays.asList(arr);
    }

}
