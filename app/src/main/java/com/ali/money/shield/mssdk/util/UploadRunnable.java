package com.ali.money.shield.mssdk.util;

import android.content.Context;

import com.ali.money.shield.mssdk.report.CloudApiClient;

import java.util.List;

/**
 * Posts a list of phishing URLs under a key through CloudApiClient, with throttling in non-debug
 * mode.
 */
final class UploadRunnable implements Runnable {

    final Context context;
    final String key;
    final List items;

    UploadRunnable(Context context, String key, List items) {
        super();
        this.context = context;
        this.key = key;
        this.items = items;
    }

    @Override
    public void run() {
        CloudApiClient client = new CloudApiClient(context);
        if (SdkLog.debug) {
            // Debug mode posts every time and leaves the shared timestamp untouched.
            boolean result = client.postPhishingUrls(key, items);
        } else {
            // Skip uploads that follow the previous one within 3 seconds
            long now = System.currentTimeMillis();
            if (now - AppUtil2.lastUploadTime > 3000) {
                boolean result = client.postPhishingUrls(key, items);
            }
            // The timestamp moves even when the post is skipped, so calls arriving less than 3
            // seconds apart keep being skipped.
            AppUtil2.lastUploadTime = now;
        }
    }

}
