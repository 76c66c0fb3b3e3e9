package com.alibaba.wireless.aliprivacy.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the pages of the privacy settings, with or without waiting for a result.
 */
public interface INavigationAdapter {
    void open(Context context, Intent intent, int requestCode);

    void open(Context context, Intent intent);
}
