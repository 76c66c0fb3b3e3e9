/*
 * Answers web page requests for camera and microphone access by asking for the matching Android
 * permissions through PermissionUtil2. The page is granted only the resources whose permission
 * callbacks have reported success. The client also broadcasts each non-empty page title locally,
 * keyed by its context, and passes permission cancellation and file choosing straight to the base
 * class.
 */
package app.webview3;

import android.util.Log;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.datasdk.facade.dataCompose.c_2;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

import app.misc2.PermissionUtil2;

public final class PermissionWebChromeClient extends WVUCWebChromeClient {

    public PermissionWebChromeClient(Context context) {
        super(context);
    }

    /**
     * Appends the video-capture resource to the shared list when the camera permission is granted;
     * a denial adds nothing.
     */
    static final class VideoPermissionCallback extends PermissionUtil2.PermissionCallback {

        private final List list;

        public VideoPermissionCallback(ArrayList list) {
            this.list = list;
        }

        @Override
        public void onPermissionGranted() {
            list.add("android.webkit.resource.VIDEO_CAPTURE");
        }

    }

    /**
     * Appends the audio-capture resource to the shared list when the audio permission is granted.
     */
    static final class AudioPermissionCallback extends PermissionUtil2.PermissionCallback {

        private final List list;

        public AudioPermissionCallback(ArrayList list) {
            this.list = list;
        }

        @Override
        public void onPermissionGranted() {
            list.add("android.webkit.resource.AUDIO_CAPTURE");
        }

    }

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        try {
            ArrayList list = new ArrayList();
            // Resources other than video and audio capture are skipped, so they are never granted.
            for (String res : request.getResources()) {
                if (res.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                    PermissionUtil2.requestCameraPermission(new VideoPermissionCallback(list));
                } else if (res.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                    PermissionUtil2.requestAudioPermission(new AudioPermissionCallback(list));
                }
            }
            // The list is read right after the loop, so a resource counts only if its callback has
            // already run. For example, if video and audio are requested and the camera is granted
            // but the microphone refused, only video is granted; an empty list gives deny.
            if (!list.isEmpty()) {
                //赋予权限
                request.grant((String[]) list.toArray(new String[0]));
            } else {
                //拒绝权限
                request.deny();
            }
        } catch (Exception e) {
            // If anything throws before grant or deny completes, the error is only logged here.
            Log.e("b", "onPermissionRequest error:" + e.getMessage());
        }

    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }


    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
            WebChromeClient.FileChooserParams params) {
        return super.onShowFileChooser(view, callback, params);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && !title.isEmpty() && mContext != null) {
            final Intent intent = c_2.a("updateTitle");
            // contextId is mContext's toString, the same key form that sendFinishBroadcast builds
            // from the WebView's context.
            intent.putExtra("contextId", mContext.toString());
            intent.putExtra("title", title);
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

}
