/*
 * Shows the recently sent quick-reply phrases, read from the semicolon-joined string in
 * WXDataPreferences rather than from fragment arguments. onViewCreated is overridden without
 * calling super, so the parent's argument-based setup never runs here. The parent's inner
 * QuickReplyAdapter is reused, so pressing send in this list also reorders the stored string.
 * onDataChange rereads that string and refreshes the rows and the placeholder.
 */
package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AliRecentQuickReplyChildFragment extends AliQuickReplyChildFragment {
    private RecyclerView recyclerView;
    private View defaultView;
    /**
     * These private fields hide the parent's fields of the same names; only these copies are
     * assigned in this class.
     */
    private QuickReplyAdapter adapter;
    private List replyPhaseList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ali_recent_quick_reply_child_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        defaultView = view.findViewById(R.id.ali_quick_reply_child_default_tv);
        recyclerView = (RecyclerView)view.findViewById(R.id.ali_quick_reply_child_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        replyPhaseList = getReplyModelList();
        if (!CollectionUtil.isEmpty(replyPhaseList)){
            defaultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            defaultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The inner adapter is created with this fragment as its enclosing instance, so its send
        // handler uses this fragment's context.
        adapter = new QuickReplyAdapter(replyPhaseList);
        adapter.setOnItemClickListener(new OnItemClickListener<AliReplyModel>() {
            @Override
            public void onClick(View view, AliReplyModel aliReplyModel, int i) {
                EventBus.getDefault().post( new AliReplyEvent(aliReplyModel.content,false));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private List getReplyModelList(){
        String  hitstoryMsg = WXDataPreferences.getInstance(AppUtil.getApplication()).getRecentQuickPhase();
        List list = new ArrayList();
        if(!TextUtils.isEmpty(hitstoryMsg)){
            // For a stored "b;a;;c", the empty segment is skipped and three models are created, in
            // the order b, a, c.
            String mHistory[] = hitstoryMsg.split(";");
            for(String msg: mHistory){
                if(!TextUtils.isEmpty(msg)) {
                    AliReplyModel aliReplyModel = new AliReplyModel(msg);
                    list.add(aliReplyModel);
                }
            }
        }
        return list;
    }

    @Override
    public void onDataChange() {
        // The adapter is null until onViewCreated runs, so a change notice that arrives earlier is
        // ignored and has no effect.
        if (adapter != null){
            List  list = getReplyModelList();
            if (!CollectionUtil.isEmpty(list)){
                defaultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                defaultView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // setList does not notify on its own, so the following notifyDataSetChanged is what
            // redraws the rows.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }

}
