/*
 * Handles two interactive-video actions. addCart opens a proxy activity for the given item id. If
 * the video is in state 1, it pauses playback and registers a one-shot local broadcast receiver
 * that resumes playback when the add-cart action is broadcast. When taoke info is present, it also
 * sends a taoke request whose responses are ignored. openUrl navigates through Nav using the
 * application context: with no params it always navigates, and with params it navigates only when
 * allow_escape is true.
 */
package com.taobao.avplayer.hiv;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.AddCartProxyActivity;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.playercontrol.hiv.IHivEventAdapter;
import com.ut.device.UTDevice;

import appcontext.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class HivTBEventAdapter implements IHivEventAdapter {
  @Override
  public final void addCart(final DWContext context, Map<String, String> params, ContentDetailData data) {
    // Nothing happens when the context or its activity is null.
    if (!(context == null || context.getActivity() == null)) {
      final Activity activity = context.getActivity();
      String itemId = params.get("itemId");
      Intent intent = new Intent(activity, AddCartProxyActivity.class);
      intent.putExtra("itemId", itemId);
      intent.putExtra("bizName", "video");
      IntentPackageAdapter.startActivity(activity, intent);
      // The receiver is registered only when the video is in state 1, the same check that guards
      // the pause below.
      if (!(context.getVideo() == null || context.getVideo().getVideoState() != 1)) {
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
          public void onReceive(Context receiverContext, Intent intent) {
            // The receiver unregisters itself on its first delivery, so one broadcast resumes
            // playback at most once, and only if a video still exists.
            LocalBroadcastManager.getInstance(receiverContext).unregisterReceiver(this);
            if (context.getVideo() != null) {
              context.getVideo().playVideo();
            }
          }
        }, new IntentFilter("com.taobao.avplayer.DWEventAdapter.addCart"));
      }
      // Passing 0 and 0 suppresses the transition animation for the proxy activity just started.
      activity.overridePendingTransition(0, 0);
      if (!(context.getVideo() == null || context.getVideo().getVideoState() != 1)) {
        context.getVideo().pauseVideo();
      }
      // The taoke request is sent only when taoke info is present; the map already holds itemId,
      // and the fields below are added to it.
      if (data.taokeInfo != null) {
        // map seeded with the item id
        HashMap hashMap = e.a("itemId", itemId);
        hashMap.put("accountId", data.userId);
        hashMap.put("utdid", UTDevice.getUtdid(context.getActivity()));
        hashMap.put("platform", "phone");
        String feedId = data.feedId;
        // A null feed id is sent as an empty contentId rather than left out.
        if (feedId == null) {
          feedId = "";
        }
        hashMap.put("contentId", feedId);
        hashMap.put("sourceType", data.taokeInfo.sourceType);
        hashMap.put("bizType", data.taokeInfo.bizType);
        hashMap.put("sourceId", data.taokeInfo.sourceId);
        // NoOpNetworkListener drops both success and error responses, so a failed request has no
        // visible effect here.
        context.sendTaokeRequest(hashMap, new NoOpNetworkListener());
      }
    }
  }

  @Override
  public final void openUrl(String url, @Nullable Map<String, Boolean> params) {
    // A null or empty url does nothing, and so does a missing application context.
    if (!TextUtils.isEmpty(url)) {
      Application application = AppContextHolder.application;
      if (application != null) {
        // With no params the trimmed url is opened at once.
        if (params == null) {
          new Nav(application).e(url.trim());
          return;
        }
        // With params, navigation happens only when allow_escape maps to true; in every other case
        // nothing is opened.
        if (params.containsKey("allow_escape") && params.get("allow_escape").booleanValue()) {
          Nav nav = new Nav(AppContextHolder.application);
          // The f flag on Nav is set before navigating in the allow_escape case only.
          nav.f = true;
          nav.e(url.trim());
        }
      }
    }
  }
}
