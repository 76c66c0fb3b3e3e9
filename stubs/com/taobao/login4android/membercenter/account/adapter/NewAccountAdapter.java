// Stand-in for the login4android login SDK class NewAccountAdapter: the list adapter of the signed-in accounts; a row shows the account name getAccount gives for its session. No service behind it here.
package com.taobao.login4android.membercenter.account.adapter;

public class NewAccountAdapter extends android.widget.BaseAdapter {
    private android.content.Context context;
    private java.util.List<com.ali.user.mobile.rpc.login.model.SessionModel> accounts = new java.util.ArrayList<>();

    public NewAccountAdapter() {
    }
    public NewAccountAdapter(android.content.Context p0, android.widget.ListView p1, java.util.List p2) {
        this.context = p0;
        if (p2 != null) {
            this.accounts = p2;
        }
    }

    public java.lang.String getAccount(com.ali.user.mobile.rpc.login.model.SessionModel loginHistoryItem) {
        return null;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView row = convertView instanceof android.widget.TextView
                ? (android.widget.TextView) convertView : new android.widget.TextView(parent.getContext());
        row.setText(getAccount(accounts.get(position)));
        return row;
    }
}
