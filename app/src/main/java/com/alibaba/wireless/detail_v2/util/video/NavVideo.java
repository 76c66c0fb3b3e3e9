/*
 * Opens the in-app video player for a URL. When a video id is given, it first fires an incrplay
 * request whose result is ignored.
 */
package com.alibaba.wireless.detail_v2.util.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.util.V5RequestListener;

public class NavVideo {
  public static void startVideoPlayAndDot(Context context,String videoUrl,long vid){
      if (TextUtils.isEmpty(videoUrl)){
          return;
      }
      // A vid of 0 means there is no id, so the player still opens but no request is sent. The
      // listener ignores progress and result, so the request never holds up playback.
      if (0L != vid){
          VideoRequestApi.addDotDataVideo(vid, new V5RequestListener<MtopTaobaoSvideoIncrplayResponseData>() {
              @Override
              public void onUIProgress(Object input, String key, int progress, int total) {

              }

              @Override
              public void onUIDataArrive(Object input, MtopTaobaoSvideoIncrplayResponseData result) {

              }
          });
      }
      // The intent is implicit but limited to this app's own package, so only an activity in this
      // app that handles the action can receive it.
      Intent intent = new Intent();
      intent.setAction("android.alibaba.action.videoplay");
      intent.setPackage(context.getPackageName());
      intent.putExtra("videoUrl", videoUrl);
      context.startActivity(intent);
  }
}
