/*
 * Judges a download from its response headers and file, either of which may be null, returning
 * fail, skip or success.
 */
package com.taobao.xdownloader.inner;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ICustomFileChecker {
    enum CheckResult {
        FAIL,
        SKIP,
        SUCCESS
    }

    ICustomFileChecker.CheckResult checkHeader(@Nullable Map<String, List<String>> headers, @Nullable File file);
}
