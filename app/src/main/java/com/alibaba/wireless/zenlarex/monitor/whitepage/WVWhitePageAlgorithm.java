/*
 * Contract for checking a screenshot, with the page URL when one is known, and passing a
 * WhitePageInfo to a callback once detection reports.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import whitepage.WhitePageInfo;

public interface WVWhitePageAlgorithm {
    void checkWhitePage(@Nullable String zenlarexUrl, @NonNull Bitmap screenshot, @NonNull Callback callback);

    interface Callback {
        void onResult(WhitePageInfo result);
    }
}
