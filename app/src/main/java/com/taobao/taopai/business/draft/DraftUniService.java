/*
 * Accepts draft requests as started-service intents carrying a JSON draft_param extra and forwards
 * deletions to NewDraftExecutor. Only the delete action is acted on: its drafts array is copied
 * into a string list and passed on together with biz_scene. Requests with an empty action or
 * unparsable parameters return early. Every other request, whatever its action, records a UTHelper
 * hit.
 */
package com.taobao.taopai.business.draft;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai2.common.UTHelper;

import java.util.ArrayList;

public class DraftUniService extends Service {

  /**
   * Binding is not supported; requests arrive only through startService.
   */
  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent == null ? null : intent.getAction();
    if (TextUtils.isEmpty(action)) {
      return super.onStartCommand(intent, flags, startId);
    }

    // draft_param must be present and valid JSON; a request with a missing or unparsable value
    // is ignored.
    String paramString = intent.getStringExtra("draft_param");
    JSONObject jsonObject;
    try {
      jsonObject = JSONObject.parseObject(paramString);
    } catch (JSONException e) {
      jsonObject = null;
    }
    if (jsonObject == null) {
      return super.onStartCommand(intent, flags, startId);
    }
    // When biz_scene is absent, null is passed on to the executor.
    String bizScene = jsonObject.getString("biz_scene");
    switch (action) {
      case "com.taobao.taopai.service.delete.draft":
        JSONArray drafts = jsonObject.getJSONArray("drafts");
        // A delete without a drafts array returns before the usage hit is recorded.
        if (drafts == null) {
          return super.onStartCommand(intent, flags, startId);
        }
        ArrayList<String> drafts2 = new ArrayList<>();
        for (int i = 0; i < drafts.size(); i++) {
          drafts2.add(drafts.getString(i));
        }
        NewDraftExecutor.deleteDrafts(getApplicationContext(), bizScene, drafts2);
        break;
    }

    UTHelper.statCodeHit("DraftUniService");

    // Every path returns the start mode chosen by the base class.
    return super.onStartCommand(intent, flags, startId);
  }
}
