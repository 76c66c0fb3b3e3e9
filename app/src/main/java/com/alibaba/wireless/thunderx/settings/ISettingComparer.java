package com.alibaba.wireless.thunderx.settings;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * A ThunderX rule: whether an opened URL matches it and the request params it takes from it.
 */
public interface ISettingComparer {
    boolean compare(Uri uri, Intent intent);

    /** @return the params, or null when the URL lacks one of them */
    Map<String, Object> parseParams(Uri uri, Intent intent);
}
