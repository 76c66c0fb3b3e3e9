// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.aliweex.adapter.module.WXEventModule
// (outside code, not in the tree): the bridge's navigation: openURL opens the URL with an ACTION_VIEW intent from the
// call's context.
package com.taobao.message.message_open_api.bridge.aliweex.adapter.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.bridge.weexbase.BridgeModule;

public class WXEventModule extends BridgeModule {

    public void openURL(String url) {
        if (mContext == null || url == null || url.isEmpty()) {
            MessageLog.w("WXEventModule", "openURL without context or url: " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageLog.w("WXEventModule", "no activity for " + url);
        }
    }
}
