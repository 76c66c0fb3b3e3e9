/*
 * List screen of friend-related system messages shown through FriendSysMsgAdapter, headed by a row
 * that opens the add-friend screen. The base list activity drives the layout and loading. This
 * class only supplies the title, the header, the adapter and two behavior flags.
 */
package com.alibaba.wireless.im.ui.friend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.FriendSysMsgAdapter;

public class IMNewFriendActivity extends WWBaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ends the base class's loading state right after creation, since no default fetch runs.
        finishLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.new_friend);
    }

    @Override
    protected View initHeaderView() {
        // Inflated without a parent and returned to the base class as the list header.
        View mNewFriendLayout = getLayoutInflater().inflate(R.layout.wave_newfriend_head_layout, null);
        mNewFriendLayout.findViewById(R.id.new_friends_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNewFriend();
            }
        });
        return mNewFriendLayout;
    }

    private void doNewFriend() {
        IMNavHelp.goToAddFriend(this);
    }

    @Override
    protected BaseRecylerListAdapter initAdapter(Context context) {
        return new FriendSysMsgAdapter(this);
    }

    /**
     * With both flags false, an empty list shows no placeholder view and no automatic fetch
     * starts.
     */
    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected boolean isNeedDefaultFetch() {
        return false;
    }

}
