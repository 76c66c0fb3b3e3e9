/*
 * Shows the multi-account list screen on top of the login library's account fragment, with its own
 * layout, adapter, back button and an "add account" footer. While the fragment exists (onCreate to
 * onDestroy) it is registered with LoginListenerManager. That manager then feeds login events into
 * onCallback. A logout of the change-account type followed by a login success closes the hosting
 * activity. Long presses on account rows are swallowed.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.MultiLoginListener;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.membercenter.account.NewMultiAccountFragment;
import com.alibaba.wireless.user.LoginListenerManager;

public class B2BMutilLoginFragment extends NewMultiAccountFragment implements MultiLoginListener {

    /**
     * Found in initViews and handed to B2BAccountAdapter in initAdapter; the footer is attached to
     * this same list.
     */
    ListView listView;
    /**
     * Set only by a code-3 callback whose logoutType is the change-account type, and read when a
     * later code-1 success arrives.
     */
    private boolean isAccountChanged = false;

    @Override
    public int getLayoutContent() {
        return R.layout.alimember_fragment_login_multiaccount;
    }


    @Override
    public void initAdapter() {
        mAdapter = new B2BAccountAdapter(mAttachedActivity, listView, mListAccounts);
        mAccountListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Reports the number of listed accounts, for example "size=2" when two accounts are shown.
        UserTrackAdapter.sendUT("Page_AccountManager", "OnlineAccountList", "size=" + mListAccounts.size(), null);
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);

        v.findViewById(R.id.common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listView = v.findViewById(R.id.accountListView);
        // Inflated with no parent and added as a list footer, so the add-account button scrolls
        // below the last account row.
        View footer = View.inflate(getActivity(), R.layout.alimember_fragment_login_multiaccount_footer, null);
        footer.findViewById(R.id.btn_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddThing();
            }
        });
        listView.addFooterView(footer);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Pairs with removeListener in onDestroy; addListener ignores a listener that is already
        // registered.
        LoginListenerManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenerManager.getInstance().removeListener(this);
    }

    @Override
    public void doChange(int position) {
        // Any Throwable from the base account switch is only logged, so the screen stays open
        // instead of crashing.
        try {
            super.doChange(position);
        } catch (Throwable e) {
            Log.e("B2BMutilLoginFragment", "doChange:" + e);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no further long-click handling runs for
        // account rows.
        return true;
    }

    @Override
    public void success() {
    }

    @Override
    public void onCallback(int code, Bundle extras) {
        // Codes come from LoginListenerManager: 3 is a logout, 1 a login success. For example,
        // logout with the change-account type then success finishes the activity; a success
        // without that prior logout leaves it open.
        if (code == 3) {
            if (extras != null) {
                String logoutType = extras.getString("logoutType");
                if (LoginConstants.LogoutType.CHANGE_ACCOUNT.getType().equals(logoutType)) {
                    isAccountChanged = true;
                }
            }
        } else if (code == 1) {
            // getActivity() can be null once the fragment is detached, so finish is skipped then.
            if (isAccountChanged && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void failured() {
    }

    @Override
    public void weedout() {
    }

    @Override
    public boolean isOnlyCallback() {
        // False keeps this listener registered after each dispatch instead of being dropped as
        // one-shot.
        return false;
    }
}
