/*
 * Splits a raw config value on commas into a string list, giving an empty list for null or empty
 * input.
 */
package com.alibaba.android.umbrella.utils.converter;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.umbrella.utils.IConfigItemConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Converts a comma-separated config value into a list of strings.
 */
public final class StringListConfigConverter implements IConfigItemConverter<List<String>> {
    @NonNull
    @Override
    public List<String> convert(String remoteRawValue) {
        List<String> result;
        // The do-while(false) lets each early case break out to the single return.
        do {
            if (TextUtils.isEmpty(remoteRawValue)) {
                result = Collections.emptyList();
                break;
            }

            // String.split drops trailing empty pieces, so "a,b," gives [a, b] and "," gives a
            // zero-length array.
            String[] splitArrs = remoteRawValue.split(",");
            if (splitArrs.length == 0) {
                result = Collections.emptyList();
                break;
            }

            // Arrays.asList is fixed-size, so callers cannot add or remove elements.
            result = Arrays.asList(splitArrs);
        } while (false);
        return result;
    }
}
