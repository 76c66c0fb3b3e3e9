/*
 * Lists the contacts whose full IDs arrive in the "data" extra and lets the user add one as a
 * normal contact. onCreate resolves each ID through the main account's contact service into data,
 * which feeds FriendAdapter. The adapter reports taps back through addFriend as the
 * OnAddFriendListener. After a successful add, the list is rebuilt from the same IDs so rows show
 * the updated contact models.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.FriendAdapter;
import com.alibaba.wireless.wangwang.ui2.detail.listener.OnAddFriendListener;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchResultctivity extends WWBaseActivity implements OnAddFriendListener {
    private AliRecyclerView mfriendList;
    private FriendAdapter mAdapter;
    private List<UserModel> data;
    private Context mContext;
    private CommonAssembleView mCommonAssembleView;
    /**
     * Kept after onCreate so the add-success callback can rebuild data from the same IDs.
     */
    List<String> userIds;

    static {
        ReportUtil.addClassCallTime(-1488798055);
        ReportUtil.addClassCallTime(-699947091);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_resultctivity);
        mContext = this;
        // Unchecked cast of the list AddFriendActivity puts under "data".
        userIds = (List<String>) getIntent().getSerializableExtra("data");
        data = new ArrayList<UserModel>();
        for (String userId : userIds) {
            // One model per ID, in the order of the extra.
            data.add(MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(userId));
        }
        initView();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is pushed to the adapter on every resume; on first start this repeats
        // bindData's work when data is not empty.
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        titleView.setTitle("添加好友");
        mfriendList = (AliRecyclerView) findViewById(R.id.friend_listview);
        mAdapter = new FriendAdapter(mContext, this);
        mfriendList.setAdapter(mAdapter);
        mCommonAssembleView = (CommonAssembleView) findViewById(R.id.commonview);
    }

    private void bindData() {
        // An empty result shows the NO_DATA view instead of filling the adapter here.
        if (data == null || data.size() == 0) {
            mCommonAssembleView.setVisibility(View.VISIBLE);
            mCommonAssembleView.show(CommonViewContexts.NO_DATA);
            return;
        }
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void addFriend(UserModel userModel) {
        AddFriendHelper addFriendHelper = new AddFriendHelper(this);
        addFriendHelper.addContact(userModel.getFullUserId(), WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
            @Override
            public void success(String s) {
                // The same list object is cleared and refilled, then handed to the adapter again
                // with a full refresh.
                data.clear();
                for (String userId : userIds) {
                    data.add(MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(userId));
                }
                mAdapter.setList(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String s, String s1, String s2) {

            }
        });
    }
}
