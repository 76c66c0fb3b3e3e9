// Stand-in for the member-center SDK class AuthComponent (com.taobao.android.membercenter.auth, not in the tree): opens the
// confirm screen of each login confirmation request pushed over ACCS, once per request while its screen is open; the
// screens remove their request (by token, or by URL for the web page) when they close.
package com.taobao.android.membercenter.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthComponent {
    private static final String NATIVE_SCREEN = "com.taobao.android.membercenter.auth.AuthNativeActivity";
    private static final String WEB_SCREEN = "com.taobao.android.membercenter.auth.AuthWebViewActivity";

    private static volatile AuthComponent sInstance;

    private final Context mContext;
    /** The requests whose screen is open: tokens, or URLs of web pages. */
    private final List<String> mMessageList = new ArrayList<>();

    private AuthComponent(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static AuthComponent getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AuthComponent.class) {
                if (sInstance == null) {
                    sInstance = new AuthComponent(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens the confirm screen of a request; a request without token or URL, or one whose screen is
     * already open, is dropped.
     */
    public void handleAccsMessage(Context context, AccsMessageModel message) {
        if (message == null) {
            return;
        }
        boolean web = !TextUtils.isEmpty(message.url);
        String key = web ? message.url : message.token;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (mMessageList) {
            if (mMessageList.contains(key)) {
                return;
            }
            mMessageList.add(key);
        }
        Context from = context == null ? mContext : context;
        Intent intent = new Intent();
        if (web) {
            intent.setClassName(from, WEB_SCREEN);
            intent.putExtra("UrlKey", message.url);
        } else {
            intent.setClassName(from, NATIVE_SCREEN);
            intent.putExtra("title", message.title);
            intent.putExtra("subTitle", message.subTitle);
            intent.putExtra("content", message.content);
            intent.putExtra("token", message.token);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            from.startActivity(intent);
        } catch (RuntimeException e) {
            removeMessageFromList(key);
            e.printStackTrace();
        }
    }

    /** The screen of this request (token or URL) closed. */
    public void removeMessageFromList(String key) {
        if (key == null) {
            return;
        }
        synchronized (mMessageList) {
            mMessageList.remove(key);
        }
    }

    /** Forgets every open request, as when the login changes. */
    void clearMessageList() {
        synchronized (mMessageList) {
            mMessageList.clear();
        }
    }
}
