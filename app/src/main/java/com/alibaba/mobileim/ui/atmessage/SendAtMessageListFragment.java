package com.alibaba.mobileim.ui.atmessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "sent" tab of AtMsgListActivity: the @-messages this account sent in the tribe (those the
 * conversation keeps, direction 0), newest first, each with how many members have read it and how
 * many have not. Tapping one opens its read/unread detail (SendAtMessageDetailActivity).
 */
public class SendAtMessageListFragment extends AtMsgListFragment {
    public static final String TAG = "SendAtMessageListFragment";
    /** The direction the conversation stores sent @-messages under (received ones are 1). */
    private static final int DIRECTION_SEND = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<YWMessage> messageList = new ArrayList<YWMessage>();
    private ListView listView;
    private TextView loadLabel;
    private SendAtMessageAdapter adapter;
    private YWConversation mConversation;
    private UserContext mUserContext;
    private String userId;
    private long tribeId;

    public static SendAtMessageListFragment newInstance(Bundle args) {
        SendAtMessageListFragment fragment = new SendAtMessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent messages have nothing to mark read and are loaded whole, so the mark-all bar and the
        // pull gestures of the shared layout are off.
        contentView.findViewById(R.id.mark_all_read).setVisibility(View.GONE);
        CoPullToRefreshView pullToRefreshView = (CoPullToRefreshView) contentView.findViewById(R.id.pull_to_refresh_view);
        pullToRefreshView.setEnableHeader(false);
        pullToRefreshView.setEnableFooter(false);
        listView = (ListView) contentView.findViewById(R.id.at_msg_listview);
        View emptyView = contentView.findViewById(R.id.empty_view);
        loadLabel = (TextView) emptyView.findViewById(R.id.at_msg_load_label);
        loadLabel.setText(getString(R.string.kit_data_loading));
        listView.setEmptyView(emptyView);

        mUserContext = getUserContext();
        Bundle bundle = getArguments();
        if (bundle != null && mUserContext != null) {
            tribeId = bundle.getLong("extraTribeId");
            userId = bundle.getString("extraUserId");
            YWConversationManager conversationManager = mUserContext.getIMCore().getConversationService();
            if (conversationManager != null) {
                mConversation = conversationManager.getConversation(tribeId);
            }
        }
        adapter = new SendAtMessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openDetail((YWMessage) adapter.getItem(position));
            }
        });
        loadMessages();
    }

    @Override
    public void onShow() {
        // Read counts change while the tab is away, so the list is loaded again each time it shows.
        if (listView != null) {
            loadMessages();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Reads the sent @-messages off the main thread, shows them, then asks for their read counts. */
    private void loadMessages() {
        if (mConversation == null) {
            loadLabel.setText(getString(R.string.kit_no_at_message));
            return;
        }
        final YWConversation conversation = mConversation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<YWMessage> list = conversation.getAtMsgInConversation(userId, DIRECTION_SEND);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessages(list);
                        if (list != null && !list.isEmpty()) {
                            conversation.getAtMsgReadUnReadCount(list, new IWxCallback() {
                                @Override
                                public void onSuccess(Object... result) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String info) {
                                    WxLog.w(TAG, "read counts failed: " + code + " " + info);
                                }

                                @Override
                                public void onProgress(int progress) {
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    private void showMessages(List<YWMessage> list) {
        if (getActivity() == null) {
            return;
        }
        messageList = list != null ? list : new ArrayList<YWMessage>();
        if (messageList.isEmpty()) {
            loadLabel.setText(getString(R.string.kit_no_at_message));
        }
        adapter.notifyDataSetChanged();
    }

    private void openDetail(YWMessage message) {
        if (message == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SendAtMessageDetailActivity.class);
        intent.putExtra("tribeId", tribeId);
        intent.putExtra("YWMessage", message);
        intent.putExtra("user_context", mUserContext);
        if (getArguments() != null) {
            intent.putExtra("roundRadius", getArguments().getInt("roundRadius"));
        }
        startActivity(intent);
    }

    /** One row a message: its text, and below it the read and unread member counts. */
    private class SendAtMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            YWMessage message = messageList.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(message.getContent());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                    getString(R.string.aliwx_send_at_msg_detail_read, message.getReadCount()) + "  "
                            + getString(R.string.aliwx_send_at_msg_detail_unread, message.getUnreadCount()));
            return convertView;
        }
    }
}
