package com.alibaba.wireless.toolargetool;

import android.os.Bundle;
import android.os.Parcel;

import java.util.Locale;

/**
 * Measures saved-state Bundles: how large each one is when written to a Parcel, and how much
 * each of its keys adds.
 */
public class TooLargeTool {
    private static final TooLargeTool instance = new TooLargeTool();

    public static TooLargeTool getInstance() {
        return instance;
    }

    /**
     * One line with the key count and total size, then one line per key with the size that key
     * adds (the total less the size without it), in KB.
     */
    public String bundleBreakdown(Bundle bundle) {
        int totalSize = sizeAsParcel(bundle);
        StringBuilder result = new StringBuilder(String.format(Locale.UK,
                "Bundle contains %d keys and measures %,.1f KB when serialized as a Parcel",
                bundle.size(), totalSize / 1000f));
        for (String key : bundle.keySet()) {
            Bundle copy = new Bundle(bundle);
            copy.remove(key);
            result.append(String.format(Locale.UK, "\n* %s = %,.1f KB",
                    key, (totalSize - sizeAsParcel(copy)) / 1000f));
        }
        return result.toString();
    }

    private static int sizeAsParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }
}
