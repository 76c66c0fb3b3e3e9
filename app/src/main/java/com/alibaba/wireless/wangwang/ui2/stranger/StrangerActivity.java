/*
 * Lists the strangers of the main account's contact service and lets the user add each one as a
 * friend. The base list activity loads rows through getDataInThread, and pull-to-refresh calls
 * fetchData again. The adapter's button and row clicks come back here by position. Adding runs
 * through AddFriendHelper, with mRuningTask holding the full user ids whose request is still open,
 * so a second tap only shows a toast. On success the matching row's type is set to 1 and the list
 * is redrawn, which turns its button into the added state.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseListActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 陌生人页面
 */
public class StrangerActivity extends WWBaseListActivity<UserModel> {

    private StrangerStyleAdapter mStrangerStyleAdapter;
    /**
     * Full user ids with an add request still open. An id goes in just before addContact and
     * leaves in both the success and the fail callback, so it blocks repeat taps only until the
     * request ends.
     */
    private Set<String> mRuningTask = Collections.synchronizedSet(new HashSet<String>());

    AddFriendHelper mHelper = new AddFriendHelper(this);

    static {
        ReportUtil.addClassCallTime(-657164780);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setEmptyViewImageResourceId(R.drawable.wave_kongyemian_icon_moshengren);
        setEmptyViewText(getString(R.string.no_starnger));
        super.onCreate(savedInstanceState);

        mRecyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                fetchData(true);
            }
        });
    }

    @Override
    protected String getCommonTitle() {
        return getString(R.string.stranger);
    }

    @Override
    protected BaseRecylerListAdapter<UserModel> initAdapter(Context context) {
        mStrangerStyleAdapter = new StrangerStyleAdapter(this);
        mStrangerStyleAdapter.setOnItemButtonClickListener(new ItemClickAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                UTLog.pageButtonClick("Stranger_AddNewFriend");
                goToAddFriend(position);
            }
        });
        mStrangerStyleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                goToUserDetail(position);
            }
        });
        return mStrangerStyleAdapter;
    }

    private void goToAddFriend(final int position) {
        // Positions for which getPositionData gives null are dropped before mDataList is indexed.
        if (getPositionData(position) == null) {
            return;
        }

        final UserModel data = mDataList.get(position);
        // The guard is keyed by the full user id, while the row is later matched by the plain user
        // id.
        if (mRuningTask.contains(data.getFullUserId())) {
            ToastUtil.showToast(R.string.is_adding);
            return;
        }
        mRuningTask.add(data.getFullUserId());
        mHelper.addContact(data.getFullUserId(), WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
            @Override
            public void success(String value) {
                // The row is looked up by user id, since the list may have been refreshed while
                // the request ran.
                changeStrangerToFriend(data.getUserId());
                mRuningTask.remove(data.getFullUserId());
            }

            @Override
            public void fail(String failCode, String failInfo, String extra) {
                // A failed request only clears the guard; the row keeps its add button, so the
                // user can tap again.
                mRuningTask.remove(data.getFullUserId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void goToUserDetail(int position) {
        if (getPositionData(position) == null) {
            return;
        }

        UserModel data = mDataList.get(position);
        // Under the new IM the row tap does nothing.
        if (!ABConfigCenter.isNewIM()) {
            WWNavUtil.goFriendDetail(mContext, data.getFullUserId());
        }
    }

    @Override
    protected ArrayList<UserModel> getDataInThread() {
        // The cast needs the contact service to return an ArrayList; any other List type throws
        // ClassCastException.
        return (ArrayList<UserModel>)MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getStrangerList();
    }

    /**
     * Marks the first row whose user id equals userId and then redraws the whole list, even when
     * no row matched. For rows a and b and a success for b, row 1 gets type 1 and refreshUI draws
     * it as added.
     */
    private void changeStrangerToFriend(String userId) {
        if (mDataList == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (("" + userId).equals(mDataList.get(i).getUserId())) {
                changeStrangerToFriend(mDataList.get(i));
                break;
            }
        }
        refreshUI(mDataList);
    }

    private void changeStrangerToFriend(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        // The adapter shows the add button only for type 0, so type 1 renders the row as already
        // added, given getType reads this proxy value.
        userModel.getProxy().setType(1);
    }

}
