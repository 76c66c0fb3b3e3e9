/*
 * Reads a Base64-encoded JSON share payload from the URL that launched the target activity, and
 * raises a share pop-layer event on that activity. The URL comes from the intent's nav_url extra,
 * or else its URL extra. The _biz_param_ query value is decoded and parsed, and its bizParam
 * string is mapped to a ShareParamModel. That model's scene, id and type are then sent through
 * ShareTokenHelper. Only index 7 does anything; any other index returns without effect.
 */
package androidx.camera.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareParamModel;

import app.share.token.ShareTokenHelper;
import logging.AppLog;

// Runs one of several deferred actions on its target, chosen by index.
public final class m1_2 implements Runnable {
    public final int a;
    public final Object b;

    public m1_2(int type, Object target) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        // The index and the target's type must match, or the cast throws ClassCastException. The
        // other actions named members that stand nowhere (their callers run them directly), and
        // were dropped.
        switch (this.a) {
            case 7: {
                Activity activity = (Activity)this.b;
                if (activity == null) {
                    return;
                }
                try {
                    Intent intent = activity.getIntent();
                    if (intent == null) {
                        return;
                    }
                    String url = intent.getStringExtra("nav_url");
                    // nav_url wins, and URL is read only when nav_url is null or empty; the run
                    // stops when both are empty. For example, with nav_url absent and URL set, the
                    // URL extra is used.
                    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url = intent.getStringExtra("URL"))) {
                        return;
                    }
                    // Uri.getQueryParameter throws UnsupportedOperationException for a
                    // non-hierarchical URI such as mailto:x, and the catch below logs it.
                    String bizParam = Uri.parse(url).getQueryParameter("_biz_param_");
                    if (TextUtils.isEmpty(bizParam)) {
                        return;
                    }
                    // The parameter is renamed so it is handled only once.
                    String newUrl = url.replace("_biz_param_", "_biz_param_old");
                    // Both extras are rewritten before any decoding, so a payload that later fails
                    // to decode or parse has no _biz_param_ left to be found on a later run.
                    // replace also rewrites every other occurrence of that text in the URL.
                    intent.putExtra("nav_url", newUrl);
                    intent.putExtra("URL", newUrl);
                    // Flag 0 is Base64.DEFAULT, and malformed input throws
                    // IllegalArgumentException, which the catch below handles. The decoded bytes
                    // become a String in the platform default charset.
                    String decoded = new String(Base64.decode(bizParam, 0));
                    if (TextUtils.isEmpty(decoded)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(decoded);
                    if (jsonObject == null) {
                        return;
                    }
                    String shareParam = jsonObject.getString("bizParam");
                    if (TextUtils.isEmpty(shareParam)) {
                        return;
                    }
                    ShareParamModel model = JSON.parseObject(shareParam, ShareParamModel.class);
                    if (model == null) {
                        return;
                    }
                    JSONObject popParams = new JSONObject();
                    popParams.put("scene", model.getScene());
                    popParams.put("id", model.getId());
                    popParams.put("type", model.getType());
                    ShareTokenHelper.sendPopLayerEvent(activity, "poplayer://shareActivityPoplayer?pop_activity_type=share", "" + popParams.toJSONString());
                    return;
                }
                catch (Exception exception) {
                    AppLog.errorText("recognizePoplayerUrl", exception.getMessage());
                }
                return;
            }
        }
    }
}
