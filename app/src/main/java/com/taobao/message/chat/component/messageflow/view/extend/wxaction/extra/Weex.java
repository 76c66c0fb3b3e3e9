/*
 * Opens the showAlphaBgLayer message URI with optional hide and url query parameters, passing
 * along the launching Activity's intent extras with the account id replaced. showAlphaBgLayer
 * builds the target URI and, when the context is an Activity whose intent has extras, resolves the
 * "identifier" property to an account and stores its long nick in the bundle. It then posts the
 * Nav call to the UI thread. For a context that is not an Activity, or one whose intent has no
 * extras, nothing is opened, yet success is returned.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.Map;

public class Weex {
    /**
     * Base URI that the query parameters are appended to.
     */
    public static final String SHOW_ALPHA_BG_LAYER = "message://com.taobao.wangwang/showAlphaBgLayer";
    private static final String TAG = "weex";
    /**
     * Bundle key under which the account's long nick is stored.
     */
    private static final String KEY_ACCOUNT_ID = "key_account_id";

    @WANGWANG
    @WANGX
    public ActionResult showAlphaBgLayer(final Context context, Map<String, String> extras, final Map<String, Object> property){
        ActionResult result = new ActionResult();

        String hide = extras.get("hide");
        String url = extras.get("url");
        final String targetUrl;
        // property must be non-null, and the cast throws if "identifier" holds a value that is not
        // a String.
        String identifier = (String)property.get("identifier");
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "identifier = " + identifier);
        }
        Uri.Builder builder = Uri
                .parse(SHOW_ALPHA_BG_LAYER).buildUpon();
        if (!TextUtils.isEmpty(hide)) {
            builder.appendQueryParameter("hide", hide);
        }
        if (!TextUtils.isEmpty(url)) {
            builder.appendQueryParameter("url", url);
        }
        targetUrl = builder.build().toString();
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            Bundle bundle = intent.getExtras();
            // Without extras the whole open step is skipped, not just the account lookup.
            if (bundle != null) {
                if (MessageLog.isDebug()) {
                    String accountID = bundle.getString(KEY_ACCOUNT_ID);
                    MessageLog.d(TAG, "accountID = " + accountID);
                }
                // An empty identifier or an unknown account leaves any existing key_account_id in
                // the bundle as it was.
                if (!TextUtils.isEmpty(identifier)) {
                    IAccount iAccount = AccountContainer.getInstance().getAccount(identifier);
                    if (iAccount != null) {
                        bundle.putString(KEY_ACCOUNT_ID, iAccount.getLongNick());
                    }
                }
                // The anonymous Runnable needs a final reference to the bundle.
                final Bundle finalBundle = bundle;
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // These checks run at execution time, because the Activity may have
                        // finished between the post and this run.
                        if (!(context instanceof Activity)) {
                            return;
                        }
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        if (!(context instanceof Activity)) {
                            return;
                        }
                        if (((Activity) context).isFinishing()) {
                            return;
                        }
                        // Nav is built on the Activity itself and receives the bundle through f
                        // before the target URI through e.
                        Nav nav = new Nav(context);
                        nav.f(finalBundle);
                        nav.e(targetUrl);
                    }
                });
            }
        }
        result.setSuccess(true);

        return result;
    }

}
