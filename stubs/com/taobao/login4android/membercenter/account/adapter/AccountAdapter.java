// Stand-in for the login4android login SDK class AccountAdapter: the rows of the account-switch
// list, one a stored session (its shown login id, else its nick).
package com.taobao.login4android.membercenter.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.user.mobile.rpc.login.model.SessionModel;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<SessionModel> accounts;

    public AccountAdapter(Context context, List<SessionModel> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public SessionModel getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        SessionModel model = getItem(position);
        row.setText(TextUtils.isEmpty(model.showLoginId) ? model.nick : model.showLoginId);
        return row;
    }
}
