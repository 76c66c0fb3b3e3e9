/*
 * Sends group chat links to the native group chat screen. intercept checks the URL against a fixed
 * list of rules with NavIntentUtil.isUrlMatch. It then copies the query into the intent, reads
 * groupId and groupName, and passes the parsed numeric id to GroupNavTools. Any matching URL is
 * consumed, even when the id is missing or malformed, so later interceptors never see it.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import com.alibaba.wireless.im.service.conversation.group.nav.GroupNavTools;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import java.util.ArrayList;
import java.util.List;

public class IMGroupChatInterceptor implements Interceptor {
    /**
     * Rules are checked in insertion order, and the first match ends the search.
     */
    private final List<String> mUrl = new ArrayList<>();

    public IMGroupChatInterceptor() {
        mUrl.add("https://pre-air.market.example/kapp/fastx/chat-rtc/group");
        mUrl.add("https://air.market.example/kapp/fastx/chat-rtc/group");
        mUrl.add("http://newchat.m.market.example/groupchat?");
    }

    private boolean isGroupChatUrl(Uri uri) {
        for (String rule : mUrl) {
            if (NavIntentUtil.isUrlMatch(uri.toString(), rule)) return true;
        }
        return false;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (isGroupChatUrl(uri)) {
            // The query must be merged into the intent before getExtras, because groupId and
            // groupName are read from the bundle this produces.
            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                String groupId = bundle.getString("groupId");
                String groupName = bundle.getString("groupName");
                long id;
                try {
                    // Long.parseLong throws NumberFormatException for a null, empty or non-numeric
                    // groupId such as "abc"; the link is then consumed without navigating
                    // anywhere.
                    id = Long.parseLong(groupId);
                } catch (NumberFormatException e) {
                    return true;
                }
                GroupNavTools.navToGroupChat(context, id, groupName);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "IM_Group_Chat_Interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
