/*
 * Static helpers that open the app's short-video screens. Most build an implicit intent from a
 * custom action string and pin it to this app's package with setPackage, passing file path, title,
 * duration, cover or URL as extras; one opens the recording screen by class instead. The
 * release-detail helper waits for a result under the caller's request code, while startActivity
 * hands data back the other way by setting a result on the current screen and closing it. Both
 * play helpers skip empty URLs, and one also reports the play to a server when given a non-zero
 * video id.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.mtop.MtopTaobaoSvideoIncrplayResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.VideoRequestApi;
import com.taobao.TaoRecordVideoActivity;

public class NavVideo {

    public static void bindVideo(Context context, String fileName, long fileSize, String uploadFilePath){
        Intent intent = new Intent("android.alibaba.action.ReleaseDynamicDetailVideoActivity");
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity; Android
        // requires it when the caller is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package comes from AppUtil here rather than from the passed context as in the other
        // helpers.
        intent.setPackage(AppUtil.getPackageName());
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("uploadFilePath", uploadFilePath);
        context.startActivity(intent);
    }

    public static void startShortVideo(Activity context){
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.ShortVideoActivity");
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
    public static void startTakePictures(Activity context){
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.TakePicturesActivity");
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public static void startShortVideoTake(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.ShortVideoTakeActivity");
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
    public static void startReleaseShortVideoDynamicDetail(Activity activity,
                                                                 String filePath,
                                                                 String title,
                                                                 String coverImageurl,
                                                                 int duration,
                                                           int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.ShortVideoBindActivity");
        intent.putExtra("filePath",filePath);
        intent.putExtra("title",title);
        intent.putExtra("duration",duration);
        intent.putExtra("coverImageurl",coverImageurl);
        intent.setPackage(activity.getPackageName());
        // The opened screen's result comes back to this activity's onActivityResult under the same
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Starts nothing: it stores the extras as the result of fragmentActivity, using requestCode as
     * the result code, and then closes that screen.
     */
    public static void startActivity(Activity fragmentActivity,String filePath,String title,int duration,int requestCode){
        Intent intent = new Intent();
        intent.putExtra("filePath",filePath);
        intent.putExtra("title",title);
        intent.putExtra("duration",duration);
        intent.setPackage(fragmentActivity.getPackageName());
        fragmentActivity.setResult(requestCode,intent);
        fragmentActivity.finish();
    }
    public static void startTakeVideo(Activity activity){
        Intent intent = new Intent(activity, TaoRecordVideoActivity.class);
        Bundle bundle = new Bundle();
        // maxDuration is 15 * 1000 = 15000, and quality is passed as the string "low".
        bundle.putInt("maxDuration",15 * 1000);
        bundle.putCharSequence("quality","low");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    public static void startVideoLoad(Activity context){
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.ShortVideoBindActivity");
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        // Finishing the caller removes it from the back stack, so going back from the bind screen
        // does not return to it.
        context.finish();
    }

    public static void startVideoPlay(Context context, String videoUrl){
        // A null or empty URL returns without opening anything.
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.videoplay");
        intent.setPackage(context.getPackageName());
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    public static void startVideoPlayAndDot(Context context, String videoUrl, long videoId){
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        // A videoId of 0 skips the report; otherwise the request is fired with callbacks that do
        // nothing, so playback below starts without waiting for it or depending on its outcome.
        if(0 != videoId){
            VideoRequestApi.addDotDataVideo(videoId, new V5RequestListener<MtopTaobaoSvideoIncrplayResponseData>() {
                @Override
                public void onUIDataArrive(Object context, MtopTaobaoSvideoIncrplayResponseData videodata) {

                }

                @Override
                public void onUIProgress(Object context, String info, int current, int total) {

                }
            });
        }
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.videoplay");
        intent.setPackage(context.getPackageName());
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }
}
