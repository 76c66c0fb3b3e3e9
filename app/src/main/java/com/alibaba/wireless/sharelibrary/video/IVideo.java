/*
 * Video service extending IBundleBase that starts video picking from an Activity and uploads a
 * file, reporting through VideoUploadCallbackNew.
 */
package com.alibaba.wireless.sharelibrary.video;

import android.app.Activity;

import com.alibaba.wireless.sharelibrary.IBundleBase;

public interface IVideo extends IBundleBase {
    public void startTaopaiVideoPick(Activity activity, int commentid, boolean needCamera, boolean albumW, int durationS);
    public void uploadVideoNew(String file, String taskid, long filesize, String traceId, VideoUploadCallbackNew byfile);
}
