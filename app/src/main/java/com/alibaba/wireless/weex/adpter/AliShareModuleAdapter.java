/*
 * Turns a JSON share request from Weex into a ShareModel and starts the app's share activity with
 * it through an Intent. Absent keys fall back to defaults. Only a JSONException is reported back,
 * as a failure map through the callback plus a toast.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.wireless.share.model.ShareModel;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliShareModuleAdapter implements IShareModuleAdapter {
    @Override
    public void doShare(Context context, String s, JSCallback callback) {
        try {
            // Malformed JSON throws here and goes straight to the failure path without starting
            // anything.
            JSONObject shareConfig = new JSONObject(s);

            ShareModel shareModel = new ShareModel();
            shareModel.setShareTitle(shareConfig.has("title") ? shareConfig.getString("title") : "");//分享标题
            shareModel.setShareUrl(shareConfig.has("url") ? shareConfig.getString("url") : "");//分享url
            shareModel.setSharePicUrl(shareConfig.has("picUrl") ? shareConfig.getString("picUrl") : "");//分享图片
            String shareContent = shareConfig.has("content") ? shareConfig.getString("content") : "";
            // An empty or absent content falls back to a fixed default message.
            shareModel.setShareContent(TextUtils.isEmpty(shareContent) ? "我分享给你了一个1688页面，快来看看吧" : shareContent);//分享内容
            shareModel.setWebUrl(shareConfig.has("webUrl") ? shareConfig.getString("webUrl") : "");//分享webPage url
            // The source is read from the key "formWhere" and defaults to "weex".
            shareModel.setFromWhere(shareConfig.has("formWhere") ? shareConfig.getString("formWhere") : "weex");
            shareModel.setCompanyName(shareConfig.has("companyName") ? shareConfig.getString("companyName") : "");
            shareModel.setLeftButtonName(shareConfig.has("leftButtonName") ? shareConfig.getString("leftButtonName") : "");
            shareModel.setRightButtonName(shareConfig.has("rightButtonName") ? shareConfig.getString("rightButtonName") : "");
            shareModel.setShareAddress(shareConfig.has("address") ? shareConfig.getString("address") : "");
            shareModel.setShareTemplate(shareConfig.has("template") ? shareConfig.getString("template") : "");
            shareModel.setTypeQr(shareConfig.has("typeQr") ? shareConfig.getString("typeQr") : "imgtext");
            // Token use defaults to true. A value that cannot be read as a boolean throws
            // JSONException and ends in the failure branch.
            shareModel.setUseToken(shareConfig.has("isUseToken") ? shareConfig.getBoolean("isUseToken") : true);

            Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
            shareIntent.putExtra("shareModel", shareModel);
            // NEW_TASK lets the activity start from a context that is not an Activity, and
            // setPackage limits resolution of the action to this app.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setPackage(context.getPackageName());
            context.startActivity(shareIntent);

        } catch (JSONException e) {
            // The callback is invoked only on this path; a successful launch never calls it.
            Map<String, String> data = new HashMap<String, String>();
            data.put("result", "failure");
            if (null != callback) {
                callback.invoke(data);
            }

            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

    }
}
