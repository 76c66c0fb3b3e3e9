/*
 * Opens a video player for a message action by reading the "url" and "preview" strings from params
 * and asking the media viewer service, looked up through DelayInitContainer, to start its play
 * activity. The result reports failure only when that service lookup returns null.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.uikit.media.IMediaViewerService;

import java.util.Map;

public class Video implements IkeepClassForProguard {
    private static final String TAG = "Video";

    @WANGX
    @WANGWANG
    public ActionResult opendetail(Context context, Map<String, String> params, Map<String, Object> props) {
        ActionResult actionResult = new ActionResult();
        // Success starts true and is cleared only when the service is missing. A missing url or
        // preview is passed on as null without a check.
        actionResult.setSuccess(true);
        String url = params.get("url");
        String preview = params.get("preview");
        IMediaViewerService mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
        if (mediaViewerService == null) {
            actionResult.setSuccess(false);
        } else {
            // Callers must pass an Activity here, because any other Context makes this cast throw
            // ClassCastException.
            mediaViewerService.startVideoPlayActivity((Activity) context, preview, url);
        }
        return actionResult;
    }
}
