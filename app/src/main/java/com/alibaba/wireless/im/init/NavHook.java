/*
 * Installs a navigation hook that inspects each intent's URL before normal routing. URLs outside
 * the chat-link prefixes are routed again through Navn, with item page URLs rewritten first, and
 * the hook returns false. The exact chat-layer URL opens the chat that fits the seller nick in the
 * intent extras. Other chat links return true without navigating. hook() puts the hooker in slot 4
 * only when that slot is empty.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.a_2;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.nav.Nav;
import com.taobao.message.kit.util.MsgLog;

class NavHook{

    public static void hook(){
        Nav.NavHooker hooker = new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                // Intents without a data URI are left alone.
                if (intent == null || intent.getData() == null) {
                    return false;
                }
                String url = intent.getData().toString();
                // Five prefixes count as chat links: the http and https forms of the ww and im
                // short links, plus the forwarding-send page.
                if (!url.startsWith("https://tb.cn/n/ww") && !url.startsWith("http://tb.cn/n/ww") &&
                        !url.startsWith("https://tb.cn/n/im") && !url.startsWith("http://tb.cn/n/im") &&
                        !url.startsWith("http://m.taobao.com/go/forwardingSend.htm")) {
                    // For an item page URL, url is replaced by the value built from
                    // AliOfferService.BASEURL and the id query parameter.
                    if (url.startsWith("http://item.taobao.com/item.htm?id=")) {
                        String id = intent.getData().getQueryParameter("id");
                        url = a_2.b(new StringBuilder(), AliOfferService.BASEURL, id);
                    }
                    Navn.from(com.taobao.application.common.a_2.f())
                            .to(Uri.parse(url));
                    MsgLog.i("NavHook", "nav to tb url");
                    return false;
                } else {
                    MsgLog.i("NavHook", "nav to chat");
                    // Only the exact http chat-layer URL opens a chat; any other chat link,
                    // including the https form of the chat layer, returns true with no navigation.
                    if (url.equals("http://tb.cn/n/im/chatlayer")) {
                        // The seller nick picks the chat: boutique users go to the official
                        // assistant chat, users on the new chat page get that page with the nick
                        // prefixed by IMNameUtil, and everyone else goes through
                        // navToChatWithoutLogin with the intent extras.
                        if (ChatAccountIdManager.getInstance().isBoutiqueUsers(intent.getStringExtra("sellerNick"))){
                            IMNavHelp.navToOfficialAssistantChat(intent.getStringExtra("sellerNick"));
                        } else if (ChatAccountIdManager.getInstance().isNewChatPage(intent.getStringExtra("sellerNick"))) {
                            Navn.from().to(Uri.parse("http://newchat.m.market.example/synergia/CBUMessageChat?loginId=" + IMNameUtil.getNameWithAliPrefix(intent.getStringExtra("sellerNick"))));
                        } else {
                            IMNavHelp.navToChatWithoutLogin(context, intent.getExtras());
                        }

                        return false;
                    } else{
                        return true;
                    }

                }
            }
        };
        // slot 4 holds the NAVHOOKER_HIGH_PRIORITY hooker
        SparseArray<Nav.NavHooker> hookers = Nav.j;
        // Nothing is registered when hookers is null; an occupied slot 4 keeps its hooker and only
        // an error is logged.
        if (hookers != null) {
            if (hookers.get(4) != null) {
                Log.e("Nav", "There is already one NavHooker with priority NAVHOOKER_HIGH_PRIORITY! Cannot override this NavHooker!");
            } else {
                hookers.put(4, hooker);
            }
        }
    }

    public NavHook() {}
}
