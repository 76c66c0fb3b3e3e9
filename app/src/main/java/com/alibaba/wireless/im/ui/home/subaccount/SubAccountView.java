/*
 * Shows a vertical list of conversation items in a RelativeLayout whose RecyclerView and
 * ConversationAdapter are built once in the constructor. setSupportAccountList then either hides
 * the list or hands the items to that adapter and redraws it.
 */
package com.alibaba.wireless.im.ui.home.subaccount;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.ui.home.adapter.ConversationAdapter;
import com.alibaba.wireless.user.MemberServiceHolder;

import java.util.List;

public class SubAccountView extends RelativeLayout {

    protected ConversationAdapter mAdapter;
    private final Context mContext;

    private RecyclerView recyclerView;


    public SubAccountView(Context context) {
        super(context);
        mContext = context;
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wireless.action.WWAlibabaReceiver");
    }

    /**
     * Must run before setSupportAccountList, because that method uses both recyclerView and
     * mAdapter, which are only assigned here.
     */
    private void initView() {
        View.inflate(mContext, R.layout.subaccount_layout, this);
        recyclerView = findViewById(R.id.rv_support_account);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new ConversationAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    public void setSupportAccountList(List<ConversationItem> list) {
        // With no user id the call returns at once, so the list keeps its previous visibility and
        // contents.
        if (TextUtils.isEmpty(MemberServiceHolder.getInstance().getUserId())) {
            return;
        }

        // A null or empty list only hides the RecyclerView; the adapter keeps the items it had
        // before.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

}
