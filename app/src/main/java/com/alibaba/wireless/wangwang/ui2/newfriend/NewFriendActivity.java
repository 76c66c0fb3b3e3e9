/*
 * Lists friend-request messages for the main account, with a header row that opens the add-friend
 * screen. The adapter's callbacks turn a row position into an entry of the shared mDataList. The
 * item button accepts the request, a tap opens friend detail, and a long press deletes after a
 * confirmation dialog. Accepting and deleting both change mDataList and then call refreshUI.
 * Storage work for a delete runs on a pool thread, while the list itself changes on the calling
 * thread.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.FriendSysMsgAdapter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewFriendActivity extends WWBaseListActivity<YWMessage> {

    static {
        ReportUtil.addClassCallTime(623281202);
    }

    /**
     * Default fetching is off and getData is never called here, so loading is finished at once
     * with no data load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finishLoading();
    }

    /**
     * Loads up to 20 friend request messages from the system conversation; returns silently if
     * that conversation is missing.
     */
    private void getData() {
        YWConversation conversation = MultiAccountServiceManager.getInstance().getMainAccount()
                .getSysConversationService().getFriendReqConversation();
        if (conversation == null) {
            return;
        }
        // The loaded list replaces mDataList, so later positions from the adapter's click handlers
        // index into this result.
        mDataList = conversation.getMessageLoader().loadMessage(20, null);
        refreshUI(mDataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isNeedDefaultFetch() {
        return false;
    }

    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.new_friend);
    }

    @Override
    protected View initHeaderView() {
        // The header is inflated with no parent, so it gets no layout params from the list it is
        // placed in.
        View view = getLayoutInflater().inflate(R.layout.wave_newfriend_head_layout, null);
        view.findViewById(R.id.new_friends_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNewFriend();
            }
        });

        return view;
    }

    private void doNewFriend (){
        WWNavUtil.startActivityToAddFriend(NewFriendActivity.this,"",null);
    }

    private void doShopCustomer() {
        WWNavUtil.goMobileContactActivity(this);
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context context) {
        FriendSysMsgAdapter adapter = new FriendSysMsgAdapter(NewFriendActivity.this);
        // Each of the three listeners gets only a position, so each one depends on the adapter's
        // positions matching mDataList.
        adapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                ackAddFriend(position);
            }
        });
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToUserDetail(position);
            }
        });
        adapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Null positions are skipped so a long press on a non-data row does nothing.
                if (getPositionData(position) != null){
                    deleteNewFriendRequest(getPositionData(position));
                }
            }
        });
        return adapter;
    }

    /**
     * Nothing is removed unless the dialog's negative callback fires, so dismissing the dialog in
     * any other way leaves the request in place.
     */
    private void deleteNewFriendRequest(final YWMessage data) {
        WWAliUtil.showNewFriendAddDelete(this, new WWAliUtil.DialogCallback() {
            @Override
            public void onNegative() {
                // The row is removed from memory and redrawn before the stored message is deleted,
                // so it disappears at once even though the delete runs later on another thread.
                mDataList.remove(data);
                refreshUI(mDataList);
                deleteMessageThisUser(data);
            }
        });

    }

    private void deleteMessageThisUser(final YWMessage data){

        // The conversation is looked up again on the worker thread, and nothing happens if it no
        // longer exists.
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                YWConversation conversation = MultiAccountServiceManager.getInstance().getMainAccount()
                        .getSysConversationService().getFriendReqConversation();
                // The delete is dropped if the conversation is gone, so only the in-memory row is
                // removed in that case.
                if (conversation == null) {
                    return ;
                }
                conversation.getMessageLoader().deleteMessage(data);
            }
        });
    }

    /**
     * Unlike the long-press path, the position is not checked with getPositionData before
     * mDataList is indexed.
     */
    private void ackAddFriend(int position) {
        UTLog.pageButtonClick("NewFriend_AddNewFriend");
        // Assumes every entry in this list is a YWSystemMessage; any other type throws
        // ClassCastException.
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(position);
        WWCallBack callBack = new WWCallBack() {
            @Override
            public void onSuccess(Object... result) {
                // If the contact service is null, the accept has already succeeded but the stored
                // message and the row keep their old subtype.
                IYWContactService contactService = MultiAccountServiceManager.getInstance().getMainAccount().getYWContactService();
                if (contactService != null) {
                    // After a successful accept, subtype 16 is stored on the message and saved so
                    // the row redraws with that value.
                    data.setSubType(16);
                    contactService.updateContactSystemMessage(data);
                    refreshUI(mDataList);
                }
            }
        };
        // Only onSuccess is overridden here, so this code changes nothing in the list when the
        // accept does not succeed.
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService()
                .ackAddContact(data.getAuthorUserId(), data.getAuthorAppkey(), true, "", callBack);
    }

    private void goToUserDetail(int position){
        // The null check uses getPositionData, but the message itself is read from mDataList at
        // the same position.
        if (getPositionData(position) != null){
            YWMessage message = mDataList.get(position);
            // Detail navigation happens only when the new IM is off; with it on, a tap does
            // nothing.
            if (!ABConfigCenter.isNewIM()) {
                WWNavUtil.goFriendDetail(mContext, message.getConversationId());
            }
        }
    }


}
