package com.alibaba.wireless.video.tool.practice.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.video.tool.practice.common.utils.ActivityManager;

/**
 * Base of the video tool's pages: each page is kept on the tool's ActivityManager stack from its
 * creation to its destruction, so that the tool can reach its first page and finish all of them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        doResourceRelease();
        ActivityManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    /**
     * Releases what the page holds (editors, players, bitmaps) as it is destroyed; pages that hold
     * such resources override it.
     */
    protected void doResourceRelease() {
    }
}
