/*
 * Intercepts IM card links during in-app navigation: shouldIntercept defers to a shared checker,
 * and intercept runs handleUrl. handleUrl tries three URL groups in a fixed order, the fixed card
 * URLs, then the fixed weex page URLs, then a source-to-target map from remote config, and returns
 * true as soon as one applies. For card URLs the query is moved into the intent extras, and the
 * action extra picks an edit or a send request whose reply message is shown as a toast. Weex page
 * URLs open a dialog pointing the user to a download page.
 */
package com.alibaba.wireless.im.init;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.IndexedClickListener;
import com.alibaba.wireless.im.service.message.mtop.EditCardResponse;
import com.alibaba.wireless.im.service.message.mtop.SendCardResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtils;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;

import app.nav2.NavInterceptChecker;

/**
 * ww名片链接的拦截器
 * 做解析，根据操作type，走不同的接口
 *
 */
public class IMCardInterceptor implements Interceptor {

    /**
     * The entries in these lists are matched against incoming URLs with NavIntentUtil.matchUrl.
     */
    private List<String> mUrl = new ArrayList<>();
    /**
     * Weex pages that open the download dialog instead of loading.
     */
    private List<String> mWeexUrl = new ArrayList<>();
    /**
     * Mapped-URL entries kept in this list; handleUrl reads its map from remote config instead.
     */
    private List<String> mMapUrl = new ArrayList<>();
    {
        // Both schemes are listed, so http and https card links are taken alike.
        mUrl.add("http://im.market.example/interception");
        mUrl.add("https://im.market.example/interception");

        // Each entry carries the wh_weex=true query as part of the pattern.
        mWeexUrl.add("https://apps.market.example/reach/offer-recommand.html?wh_weex=true");
        mWeexUrl.add("https://apps.market.example/reach/profile-level.html?wh_weex=true");
        mWeexUrl.add("https://apps.market.example/reach/profile-tags.html?wh_weex=true");
        mWeexUrl.add("https://apps.market.example/reach/buyer-info.html?wh_weex=true");

        // add for 国际站
        mMapUrl.add("https://bot.market.example/intl/index.htm");
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // The return value tells the navigator whether this interceptor consumed the URL.
        return handleUrl(context, uri, intent);
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // Declared final so subclasses cannot bypass the shared check.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    /**
     * Card URLs are always consumed, even when the action is missing or unknown, so nothing else
     * gets to handle them. Weex URLs open a dialog, and URLs matched by the remote mapping
     * navigate to their target.
     */
    private boolean handleUrl(Context context, Uri uri, Intent intent) {
        // The card check runs first, so a URL that also matches the remote map is still handled as
        // a card.
        if (isWWCardUrl(uri)) {
            String url = uri.toString();
            // The query is copied into the extras before they are read. For example,
            // ?action=sendCard&targetLoginId=x gives a bundle whose action is sendCard and whose
            // targetLoginId is x; keys absent from the query read back as null.
            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                String type = bundle.getString("action");
                if (!TextUtils.isEmpty(type)) {
                    // Action names are compared case-sensitively; only editCard and sendCard start
                    // a request, and any other value ends with nothing sent.
                    if (type.equals("editCard")) {
                        // 更新名片
                        RequestService.editCard(url, new NetDataListener() {
                            // The reply message is read through data, then result, then
                            // retMessage, and shown as a short toast.
                            @Override
                            public void onDataArrive(NetResult hashMapNetResult) {
                                //进行反馈文字提示

                                ToastUtils.showToastSafe(
                                        Toast.LENGTH_SHORT,
                                        ((EditCardResponse) hashMapNetResult.getData()).getData().getResult()
                                                .getRetMessage(), false);
                            }

                            // Progress updates are ignored for this request.
                            @Override
                            public void onProgress(String oid, int currentProgress, int allProgress) {

                            }
                        });
                    } else if (type.equals("sendCard")) {
                        // 发送名片
                        RequestService.sendCard(bundle.getString("targetLoginId"), bundle.getString("targetDomain"),
                                bundle.getString("sourceType"), new NetDataListener() {
                                    // Same toast path as the edit reply, but the data is read as a
                                    // SendCardResponse.
                                    @Override
                                    public void onDataArrive(NetResult hashMapNetResult) {
                                        //进行反馈文字提示
                                        ToastUtils.showToastSafe(
                                                Toast.LENGTH_SHORT,
                                                ((SendCardResponse) hashMapNetResult.getData()).getData().getResult()
                                                        .getRetMessage(), false);
                                    }

                                    @Override
                                    public void onProgress(String oid, int currentProgress, int allProgress) {

                                    }
                                });
                    }
                }
            }
            return true;
        } else if (isWeexUrl(uri)) {
            showDownloadDialog();
            return true;
        } else if (isUrlMapping(uri)){
            // By the time isUrlMapping returns true it has already navigated to the target, so
            // there is nothing left to do here.
            return true;
        }
        return false;
    }


    /**
     * Reads a JSON array of {source, target} entries from remote config. The first entry whose
     * source matches the URL wins, and navigation to its target happens here. Parse errors are
     * logged and give false.
     */
    private boolean isUrlMapping(Uri uri) {
        String url = uri.toString();
        String mapKey = "wangwang_nav_map";
        // With no value under this key the result is null, the loop is skipped and the method
        // returns false.
        String navMap = OrangeConfig.getInstance().getCustomConfig(mapKey,null);
        if (navMap != null) {
            try{
                // The config must be a JSON array of objects, for example
                // [{"source":"a","target":"b"}].
                JSONArray array = JSON.parseArray(navMap);
                for(int i = 0;i < array.size(); i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    String navSourceKey = "source";
                    String navTargetKey = "target";
                    // This checks the raw config text for the key names, not the current entry, so
                    // an entry without them gives a null source or target.
                    if(navMap.contains(navSourceKey) && navMap.contains(navTargetKey)){
                        String sourceNav = jsonObject.getString(navSourceKey);
                        String targetNav = jsonObject.getString(navTargetKey);
                        // The first entry whose source matches wins, so the order of entries
                        // decides between overlapping sources.
                        if(NavIntentUtil.matchUrl(url, sourceNav)){
                            Navn.from().to(Uri.parse(targetNav));
                            return true;
                        }
                    }
                }
            }catch (Exception e){
                // The catch also covers exceptions thrown while navigating, and any of them makes
                // the method return false.
                MsgLog.e("IMCard", e.toString());
            }
        }
        return false;
    }




    private boolean isWWCardUrl(Uri uri) {
        String url = uri.toString();
        for (String preUrl : mUrl) {
            if (NavIntentUtil.matchUrl(url, preUrl)) {
                return true;
            }
        }
        return false;
    }

    private boolean isWeexUrl(Uri uri) {
        String url = uri.toString();
        for (String preUrl : mWeexUrl) {
            if (NavIntentUtil.matchUrl(url, preUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a short toast and then navigates to the download page.
     */
    private static void launchDownloadPage(View view){
        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请前往“示例商家版APP”，使用更丰富的买家接待功能。", false);
        String appUrl ="https://mind.market.example/index.html?wh_pha=true";
        Navn.from().to(Uri.parse(appUrl));
    }

    /**
     * Any exception from dismiss is caught and logged, so closing the dialog never throws to the
     * caller.
     */
    private static void closeDialogSafely(AlertDialog dialog, View view){
        // Called through the public static dismissDialog.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            MsgLog.e("showDialog", "Error dismissing dialog: " + e.getMessage());
        }
    }

    /**
     * Every view lookup and the dialog itself are tied to the current activity, not to the Context
     * passed into intercept.
     */
    private void showDownloadDialog(){
        // With no current activity the dialog is skipped, yet the caller still reports the URL as
        // intercepted.
        if (ReflectionUtils.getActivity() == null) {
            return;
        }
        // Inflating through the activity keeps the activity's theme on the dialog content.
        LayoutInflater inflater = (LayoutInflater) ReflectionUtils.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout params on the inflated root view are not applied.
        View dialogView = inflater.inflate(R.layout.ww_message_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ReflectionUtils.getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        a_2.b(Color.TRANSPARENT, dialog.getWindow());

        dialogView.findViewById(R.id.seller_dialog_open_app_text)
                .setOnClickListener(new IndexedClickListener(1));

        // The close view's listener gets the dialog itself, while the open-text listener gets only
        // an index.
        dialogView.findViewById(R.id.seller_dialog_close)
                .setOnClickListener(new DispatchClickListener(dialog, 0));

        // Shown without waiting for a result; handleUrl returns true as soon as this method
        // returns.
        dialog.show();
    }

    /**
     * Static entry points, presumably for the click listeners set on the dialog views.
     */
    public static void dismissDialog(AlertDialog dialog, View view){
        // Public wrapper that keeps the dismissal error handling in one place.
        closeDialogSafely(dialog, view);
    }
    public static void openDownloadPage(View view){
        launchDownloadPage(view);
    }

    @Override
    public String getKey() {
        // Key under which this interceptor is identified.
        return "ww_card_interceptor";
    }


    /**
     * Any config passed in is ignored.
     */
    @Override
    public void setConfig(String config)
    {

    }
}
