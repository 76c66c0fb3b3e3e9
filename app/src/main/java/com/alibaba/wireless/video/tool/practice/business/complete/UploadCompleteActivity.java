/*
 * Hosts UploadCompletePresenter, building it from the "video_info" map in the launching intent and
 * forwarding later events to it. createPresenter keeps the presenter in a field, and the result
 * and key handlers rely on that field.
 */
package com.alibaba.wireless.video.tool.practice.business.complete;

import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity;

import java.util.HashMap;

public class UploadCompleteActivity extends BasePresenterActivity<UploadCompletePresenter> {

    private UploadCompletePresenter mUploadCompletePresenter;

    @Override
    protected UploadCompletePresenter createPresenter() {
        mUploadCompletePresenter = new UploadCompletePresenter(this,getVideoInfo());
        return mUploadCompletePresenter;
    }

    private HashMap<String, Object> getVideoInfo() {
        Intent intent = getIntent();
        return (HashMap<String, Object>) intent.getSerializableExtra("video_info");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 2022 and non-null data are used; their "coverPath" is
        // handed to the presenter to upload as the new cover.
        if (requestCode == 2022 && data != null) {
            String coverPath = data.getStringExtra("coverPath");
            mUploadCompletePresenter.setCoverPath(coverPath);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release shows the close layout; returning false leaves the event unconsumed.
        mUploadCompletePresenter.onClose();
        return false;
    }
}
