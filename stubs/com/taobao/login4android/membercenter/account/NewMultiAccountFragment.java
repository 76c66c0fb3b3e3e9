// Stand-in for the login4android login SDK class NewMultiAccountFragment: the signed-in accounts page; only the members the app calls. No account service behind it here, so adding or switching an account does nothing.
package com.taobao.login4android.membercenter.account;

public class NewMultiAccountFragment extends androidx.fragment.app.Fragment implements android.widget.AdapterView.OnItemLongClickListener {
    protected android.app.Activity mAttachedActivity;
    protected java.util.List<com.ali.user.mobile.rpc.login.model.SessionModel> mListAccounts = new java.util.ArrayList<>();
    protected android.widget.ListView mAccountListView;
    protected com.taobao.login4android.membercenter.account.adapter.NewAccountAdapter mAdapter;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof android.app.Activity) {
            mAttachedActivity = (android.app.Activity) context;
        }
    }

    public int getLayoutContent() {
        return 0;
    }

    public void initAdapter() {
        
    }

    public void initViews(android.view.View v) {
        
    }

    /** Adds an account: the sign-in service is not here. */
    protected void doAddThing() {
    }

    /** Switches to the account of the given row: the sign-in service is not here. */
    public void doChange(int position) {
    }

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        return false;
    }
}
