/*
 * Routes media viewer requests to concrete activities. Three methods retarget the caller's intent,
 * keeping its extras, to the interactive detail, local swipe-pop or remote image viewer screen,
 * and start it for a result under the given request code. Video playback instead builds a fresh
 * intent with the preview path and URL.
 */
package com.taobao.message.chat.interactive;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.uibiz.mediaviewer.imagedetail.MpVideoDetailActivity;
import com.taobao.message.uibiz.mediaviewer.imagedetail.SwipePopActivity;
import com.taobao.message.uikit.media.IMediaViewerService;

public class MediaViewerServiceImp implements IMediaViewerService {
    @Override
    public void startInteractiveActivity(Activity activity, int requestCode, Intent intent) {
        intent.setClass(activity, InteractiveDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startMediaViewerActivityForLocal(Activity activity, int requestCode, Intent intent) {
        intent.setClass(activity, SwipePopActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startMediaViewerActivityForRemote(Activity activity, int requestCode,
                                                  Intent intent) {
        // Remote viewing opens ImageViewerActivity, whose fragment takes these intent extras as
        // its arguments.
        intent.setClass(activity, ImageViewerActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void startVideoPlayActivity(Activity activity, String path, String url) {
        Intent intent = new Intent(activity, MpVideoDetailActivity.class);
        intent.putExtra("EXTRA_VIDEO_PREVIEW_IMAGE", path);
        intent.putExtra("EXTRA_VIDEO_URL", url);
        // Started through IntentPackageAdapter with no request code, so no result returns to the
        // caller.
        IntentPackageAdapter.startActivity(activity, intent);
    }
}
