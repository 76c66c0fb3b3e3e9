/*
 * Supplies the account label for each saved login session in the inherited account list,
 * preferring the nickname over the email.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Context;
import android.taobao.windvane.jsbridge.api.e;
import android.text.TextUtils;
import android.widget.ListView;

import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.taobao.login4android.membercenter.account.adapter.NewAccountAdapter;

import java.util.List;

public class B2BAccountAdapter extends NewAccountAdapter {
    public B2BAccountAdapter(Context context, ListView listView, List<SessionModel> loginHistory) {
        super(context, listView, loginHistory);
    }

    @Override
    public String getAccount(SessionModel loginHistoryItem) {
        String nick = loginHistoryItem.nick;
        // Falls back to email when nick is null or empty. The email itself is not checked, and
        // whichever value is chosen goes to e.c with an empty second argument.
        if (TextUtils.isEmpty(nick)) {
            nick = loginHistoryItem.email;
        }
        return e.c(nick, "");
    }
}
