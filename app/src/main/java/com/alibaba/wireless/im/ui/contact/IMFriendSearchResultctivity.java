/*
 * Shows a list of contacts passed in through the intent's "data" extra, or a no-data view when
 * that list is missing or empty. onCreate reads the list, wires the adapter into the recycler view
 * and then binds. onResume hands the same list to the adapter again, so every row is rebound each
 * time the screen returns.
 */
package com.alibaba.wireless.im.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.contact.adapter.IMFriendAdapter;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

/**
 * 搜索结果
 *
 */
public class IMFriendSearchResultctivity extends WWBaseActivity {

    private IMFriendAdapter mAdapter;
    private CommonAssembleView mCommonAssembleView;
    private AliRecyclerView mfriendList;
    private Context mContext;

    List<IMContactModel> modelList;
    List<String> userIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_search_resultctivity);
        mContext = this;
        // The sender must store a serializable List of IMContactModel under this key, because the
        // generic cast is unchecked.
        modelList = (List<IMContactModel>) getIntent().getSerializableExtra("data");
        initView();
        bindData();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding on every resume makes the adapter query each row's friend status again, so a
        // contact added on another screen shows as added on return.
        mAdapter.setList(modelList);
        mAdapter.notifyDataSetChanged();
    }


    private void initView(){
        titleView.setTitle("添加好友");
        mfriendList = (AliRecyclerView) findViewById(R.id.friend_listview);
        mAdapter = new IMFriendAdapter(mContext);
        mfriendList.setAdapter(mAdapter);
        mCommonAssembleView = (CommonAssembleView) findViewById(R.id.commonview);
    }


    private void bindData(){
        if(modelList == null || modelList.size() == 0){
            mCommonAssembleView.setVisibility(View.VISIBLE);
            mCommonAssembleView.show(CommonViewContexts.NO_DATA);
        }else{
            mAdapter.setList(modelList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
