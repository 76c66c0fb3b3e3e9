/*
 * Lists the main account's tribe-request system conversation and lets the user accept an
 * invitation, open the tribe's details or delete a message. onCreate gets the conversation, loads
 * up to 20 messages into mDataList, marks the conversation read and subscribes mMessageListener,
 * and onDestroy unsubscribes it. New or changed messages trigger a redraw posted through Handler_.
 * Paging compares the list size with count after each load-more. Adapter callbacks pass a row
 * position that acceptToJoinTribe, goToTribeDetail and the delete dialog resolve against
 * mDataList, and acceptToJoinTribe saves the new message state only after the accept call
 * succeeds.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.alibaba.mobileim.tribe.IYWTribeService;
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
 * 群系统消息
 * sysTribe
 */
public class TribeSysMsgActivity extends WWBaseListActivity<YWMessage> {

    /**
     * Created in initAdapter; getData and the load-more callback call loadMoreComplete on it, so
     * it has to be set before they run.
     */
    private TribeSysMsgAdapter tribeSysMsgAdapter;

    /**
     * Stays null if the service provides no tribe-request conversation, in which case loading,
     * deleting, paging and listener handling all return early.
     */
    private YWConversation tribeReqConversation;

    // number of loaded messages, used to detect whether load-more brought anything new
    private int count = 0;

    static {
        ReportUtil.addClassCallTime(-643953248);
    }

    @Override
    protected BaseRecylerListAdapter<YWMessage> initAdapter(Context context) {
        // Button clicks go to acceptToJoinTribe, taps to goToTribeDetail and long presses to the
        // delete dialog, each with the row's position.
        tribeSysMsgAdapter = new TribeSysMsgAdapter(this);
        tribeSysMsgAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View v, int position) {
                acceptToJoinTribe(position);
            }
        });
        tribeSysMsgAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                goToTribeDetail(position);
            }
        });

        tribeSysMsgAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                // Only a position that resolves to a message through getPositionData opens the
                // delete dialog.
                if (getPositionData(position) != null) {
                    deleteTribeInviteRequest(getPositionData(position));
                }
            }
        });

        return tribeSysMsgAdapter;
    }

    private void deleteTribeInviteRequest(final YWMessage data) {
        List<String> items = new ArrayList<String>();
        items.add("删除该消息");
        // A one-entry popup, so index 0 is the delete choice; the message is removed through the
        // loader, and this code does not redraw the list itself.
        WWAliUtil.showPopUpDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if(tribeReqConversation==null){
                        return;
                    }
                    tribeReqConversation.getMessageLoader().deleteMessage(data);
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before getData, which returns without loading while this is still null.
        tribeReqConversation = MultiAccountServiceManager.getInstance().getMainAccount().getSysConversationService().getTribeReqConversation();

        getData();
        // Called even when getData returned early, so the loading state is finished whether or not
        // a conversation exists.
        finishLoading();

        // Marks the conversation read before the null check, so this happens even when there is no
        // list.
        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().markReaded("sysTribe");
        if(tribeReqConversation!=null){
            tribeReqConversation.getMessageLoader().addMessageListener(mMessageListener);
        }
    }

    private void getData() {
        if(tribeReqConversation==null){
            return;
        }
        // The first page holds at most 20 messages; storing its size in count gives load-more a
        // baseline, for example 12.
        mDataList = tribeReqConversation.getMessageLoader().loadMessage(20, null);
        count = mDataList.size();
        // Reports true after the first page regardless of its size; false is reported only by a
        // load-more that adds nothing.
        tribeSysMsgAdapter.loadMoreComplete(true);

        refreshUI(mDataList);
    }



    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setOnLoadMoreListener(new AliRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if(tribeReqConversation==null){
                    return;
                }
                // Example: count is 12 and after loading the list holds 12, so paging is closed
                // with false; had it grown to 30, count would become 30 and paging would stay
                // open.
                tribeReqConversation.getMessageLoader().loadMoreMessage(new WWCallBack() {
                    @Override
                    public void onSuccess(Object... args) {
                        if (count == mDataList.size()) {
                            tribeSysMsgAdapter.loadMoreComplete(false);
                        } else {
                            count = mDataList.size();
                            tribeSysMsgAdapter.loadMoreComplete(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * The no-data view and the default fetch of the base class are both turned off; loading is
     * done only in getData and load-more.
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
        // The title is a fixed string rather than a string resource.
        return "群系统消息";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(tribeReqConversation==null){
            return;
        }
        // Removes the listener so no further redraws are posted once the activity is gone.
        tribeReqConversation.getMessageLoader().removeMessageListener(mMessageListener);
    }

    private IYWMessageListener mMessageListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            // The redraw is posted through Handler_ rather than run inside the loader callback.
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
                    // Each new message is marked read at once while the page is open.
                    MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().markReaded("sysTribe");
                }
            });

        }

        @Override
        public void onInputStatus(byte b) {

        }
    };

    public void acceptToJoinTribe(final int postion) {
        // The row position indexes mDataList directly, and the cast requires that entry to be a
        // YWSystemMessage. The method returns quietly when the main account has no IM core.
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(postion);
        YWIMCore ywimCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
        if (ywimCore == null) {
            return;
        }

        // The accept goes through the IM core's system conversation, not through the tribe
        // service; the local state changes only in onSuccess.
        ywimCore.getConversationService().getSystemConversation().accept(data,
                new WWCallBack() {
                    @Override
                    public void onSuccess(Object... results) {
                        // The click is logged only after a successful accept.
                        UTLog.pageButtonClick("TribeSysMessage_AddTribe");

                        IYWTribeService iywTribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                        // After a successful accept, sub-type 16 is set on the message, the
                        // message is saved through the tribe service and the list is redrawn.
                        data.setSubType(16);
                        iywTribeService.updateTribeSystemMessage(data);
                        refreshUI(mDataList);
                    }
                });
    }


    /**
     * Changes the row locally before saving: sub-type 64 is set and the list redrawn at once, and
     * the message is saved only when a tribe service exists. Unlike acceptToJoinTribe, it makes no
     * call through the system conversation.
     */
    public void refuseToJoinTribe(final int postion) {
        final YWSystemMessage data = (YWSystemMessage) mDataList.get(postion);
        data.setSubType(64);
        refreshUI(mDataList);

        IYWTribeService iywTribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
        if (iywTribeService != null) {
            iywTribeService.updateTribeSystemMessage(data);
        }
    }

    private void goToTribeDetail(int postion) {
        if (getPositionData(postion) != null) {
            YWMessage data = mDataList.get(postion);
            // The author id of the tribe message is passed as the tribe to open, and mContext is
            // cast to Activity for the navigation.
            WWNavUtil.startActivityToTribeDetail((Activity) mContext, data.getAuthorId());
        }
    }


}
