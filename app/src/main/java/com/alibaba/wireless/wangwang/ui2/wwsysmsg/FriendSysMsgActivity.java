/*
 * Shows the main account's friend-request system conversation as a list, and lets the user accept
 * a request, open the sender's details or delete a message. onCreate fetches the conversation,
 * loads the first page into mDataList through getData, marks the conversation read and registers
 * mMessageListener, which onDestroy removes again. The listener redraws the list when messages
 * change or arrive. The load-more hook compares the list size with count to tell the adapter
 * whether paging should go on. Taps, long presses and button clicks from the adapter built in
 * initAdapter carry a position that the handlers use as an index into mDataList.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.BaseRecylerListAdapter;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加好友系统消息
 * sysfrdreq
 */
public class FriendSysMsgActivity extends WWBaseListActivity<YWMessage> {

    /**
     * Assigned only in initAdapter, and used by getData and the load-more callback to report
     * paging results, so it must exist before either of them runs.
     */
    private FriendSysMsgAdapter mNewFriendStyleAdapter;

    /**
     * Null when the service has no friend-request conversation; every use checks for that and then
     * does nothing, which leaves the list empty.
     */
    private YWConversation friendConversation;

    // number of loaded messages, used to detect whether load-more brought anything new
    private int count = 0;

    static {
        ReportUtil.addClassCallTime(-636985710);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        friendConversation = MultiAccountServiceManager.getInstance().getMainAccount().getSysConversationService().getFriendReqConversation();

        // getData reads mNewFriendStyleAdapter, which only initAdapter assigns, so this runs after
        // super.onCreate; finishLoading is called even when getData returned early because there
        // is no conversation.
        getData();
        finishLoading();

        // Marking as read happens before the null check, so it runs even when there is nothing to
        // show.
        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().markReaded("sysfrdreq");

        if(friendConversation==null){
            return;
        }
        // Registered only after the first load, so mDataList already holds the loaded page when
        // the callbacks fire.
        friendConversation.getMessageLoader().addMessageListener(mMessageListener);
    }

    private void getData() {
        if(friendConversation == null){
            return;
        }
        // Loads a first page of up to 20 messages; count keeps its size, for example 20, so that
        // load-more can tell whether anything was added.
        mDataList = friendConversation.getMessageLoader().loadMessage(20, null);
        count = mDataList.size();
        // Reports true even when fewer than 20 messages came back; only a load-more that adds
        // nothing reports false.
        mNewFriendStyleAdapter.loadMoreComplete(true);

        refreshUI(mDataList);
    }

    /**
     * Each callback only schedules refreshUI through Handler_ and does not touch the views itself;
     * mDataList is redrawn as it stands, without a reload.
     */
    private IYWMessageListener mMessageListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshUI(mDataList);
                }
            });
        }

        @Override
        public void onItemComing() {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshUI(mDataList);
                    // Marks the conversation read again on every arrival, so messages that come in
                    // while the page is open do not stay unread.
                    MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().markReaded("sysfrdreq");
                }
            });

        }

        @Override
        public void onInputStatus(byte b) {

        }
    };

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setOnLoadMoreListener(new AliRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if(friendConversation==null){
                    return;
                }
                // Example: count is 20; if the list still holds 20 when onSuccess runs,
                // loadMoreComplete(false) ends paging; if it now holds 35, count becomes 35 and
                // paging stays open. Only the success path is handled.
                friendConversation.getMessageLoader().loadMoreMessage(new WWCallBack() {
                    @Override
                    public void onSuccess(Object... args) {
                        if (count == mDataList.size()) {
                            mNewFriendStyleAdapter.loadMoreComplete(false);
                        } else {
                            count = mDataList.size();
                            mNewFriendStyleAdapter.loadMoreComplete(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(friendConversation==null){
            return;
        }
        // Unregisters the listener so the loader stops posting redraws for this destroyed
        // activity.
        friendConversation.getMessageLoader().removeMessageListener(mMessageListener);
    }

    /**
     * Both base-class hooks return false here; the data comes only from getData in onCreate and
     * from the load-more listener.
     */
    @Override
    protected boolean isNoDataShowNoDataView() {
        return false;
    }

    @Override
    protected boolean isNeedDefaultFetch() {
        return false;
    }

    @Override
    protected String getCommonTitle() {
        return this.getString(R.string.new_friend);
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context context) {
        mNewFriendStyleAdapter = new FriendSysMsgAdapter(this);
        // Each row action receives the adapter position, and the handlers below use it as an index
        // into mDataList.
        mNewFriendStyleAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View v, int position) {
                ackAddFriend(position);
            }
        });
        mNewFriendStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                goToUserDetail(position);
            }
        });

        mNewFriendStyleAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // The position is checked through getPositionData first, and the message object
                // itself, not the index, is handed on for deletion.
                if (getPositionData(position) != null) {
                    deleteNewFriendRequest(getPositionData(position));
                }
            }
        });

        return mNewFriendStyleAdapter;
    }

    private void deleteNewFriendRequest(final YWMessage data) {
        List<String> items = new ArrayList<String>();
        items.add("删除该消息");
        // The popup has a single entry, so position 0 is the only choice, and it deletes the
        // message through the loader; no redraw is triggered here.
        WWAliUtil.showPopUpDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if(friendConversation==null){
                        return;
                    }
                    friendConversation.getMessageLoader().deleteMessage(data);
                }
            }

        });
    }

    private void ackAddFriend(final int postion) {
        UTLog.pageButtonClick("NewFriend_AddNewFriend");
        // The cast requires every entry in the list to be a YWSystemMessage; any other type throws
        // ClassCastException. The click is logged before the request is sent, whatever its
        // outcome.
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(postion);
        // Sends ackAddContact for the message author's user id and app key, with the fixed
        // arguments true and an empty string.
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().ackAddContact(
                data.getAuthorUserId(),
                data.getAuthorAppkey(), true,
                "",
                new WWCallBack() {
                    @Override
                    public void onSuccess(Object... results) {
                        // On success the message gets sub-type 16, is saved through the contact
                        // service and the list is redrawn; if that service is null, nothing
                        // changes, not even the row.
                        final IYWContactService ywContactService = MultiAccountServiceManager.getInstance().getMainAccount().getYWContactService();
                        if (ywContactService != null) {
                            data.setSubType(16);
                            ywContactService.updateContactSystemMessage(data);
                            refreshUI(mDataList);
                        }
                    }
                });
    }

    private void goToUserDetail(int postion) {
        if (getPositionData(postion) != null) {
            YWMessage data = mDataList.get(postion);
            // Opens the author's detail page only when ABConfigCenter.isNewIM() is false;
            // otherwise the tap does nothing.
            if (!ABConfigCenter.isNewIM()) {
                WWNavUtil.goFriendDetail(mContext, data.getAuthorId());
            }
        }
    }
}
