/*
 * Shows a feed in a single fragment: the launching intent's extras become the fragment's
 * arguments, with the logged-in user's login id filled in when none is given, and a later intent
 * delivered to the running activity refreshes that fragment instead of adding another.
 */
package com.alibaba.wireless.v5.pick.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.v5.pick.fragment.PickFeedSelfFragment;
import com.pnf.dex2jar4;

public class FeedHomeActivity extends BaseFragmentActivity {

    private PickFeedSelfFragment mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and caches the fragment manager that addFragment relies on, so it must
        // come first.
        super.onCreate(savedInstanceState);
        addFragment();
    }

    private void addFragment() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        mFragment = new PickFeedSelfFragment();

        Bundle b = getIntent().getExtras();

        if (b == null) {
            b = new Bundle();
        }
        // no loginId given: show the current user's feed
        if (!b.containsKey("loginId")) {
            b.putString("loginId", LoginStorage.getInstance().getLoginId());
        }

        startFragment(mFragment, b);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mFragment != null) {
            mFragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
