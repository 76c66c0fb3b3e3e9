/*
 * Checks outgoing links with the server before opening them, whenever a_2.f() is a ChatActivity. A
 * link without a true isSafeLink extra is consumed and sent to RequestService.queryChatOutLink. An
 * approved link is reopened through Navn with isSafeLink set. A rejected link, or a failed query,
 * opens ChatOutLinkIntetceptActivity instead. Because of the isSafeLink flag, the reopened link
 * passes this interceptor on the second round instead of being checked again.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import com.alibaba.wireless.nav.Navn;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.im.init.mtop.QueryOutLinkResponse;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.intercept.ChatOutLinkIntetceptActivity;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.application.common.a_2;
import com.taobao.message.chat.page.chat.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMOutLinkInterceptor implements Interceptor {

    private List<String> mUrl = new ArrayList<>();

    @Override
    public String getKey() {
        return "ww_out_Link_interceptor";
    }

    @Override
    public boolean intercept(final Context context, final Uri uri, Intent intent) {
        return handleUrl(context, uri, intent);
    }

    @Override
    public void setConfig(String config) {
    }

    private boolean handleUrl(final Context context, final Uri uri, Intent intent) {

        // In any other state links are not screened, and returning false leaves them to other
        // interceptors.
        if (a_2.f() instanceof ChatActivity) {

            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            BaseBundle bundle = intent.getExtras();

            // links already checked by the server are let through
            if (null != bundle) {
                boolean isSafeLink = bundle.getBoolean("isSafeLink", false);
                if (isSafeLink) {
                    return false;
                }
            }

            // The check is asynchronous. Returning true right away holds the navigation until the
            // answer arrives.
            RequestService.queryChatOutLink(uri.toString(), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult.isSuccess()) {

                        QueryOutLinkResponse linkResponse = (QueryOutLinkResponse) netResult.getData();
                        // When isData is true the link is reopened with a new intent that carries
                        // only isSafeLink. Other extras merged from this link's query are not
                        // passed along.
                        if (linkResponse.getData().isData()) {
                            Intent safeLinkIntent = new Intent();
                            safeLinkIntent.putExtra("isSafeLink", true);
                            Navn.from().to(uri, safeLinkIntent);
                        } else {
                            // For a rejected link the warning page opens and the URL is reported
                            // as a JumpRiskUrlEvent under the key riskUrl.
                            Intent intent = new Intent(context, ChatOutLinkIntetceptActivity.class);
                            IntentPackageAdapter.startActivity(context, intent);

                            HashMap<String, String> argsMap = new HashMap<>();
                            argsMap.put("riskUrl", uri.toString());
                            UTLog.pageButtonClickExt("JumpRiskUrlEvent", argsMap);
                        }

                    } else {
                        // A failed request also shows the warning page, but without the tracking
                        // event.
                        IntentPackageAdapter.startActivity(context, new Intent(context, ChatOutLinkIntetceptActivity.class));
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });

            return true;
        }
        return false;
    }
}
