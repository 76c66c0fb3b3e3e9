/*
 * Lists the main account's contacts so the user can pick a share recipient, with a header offering
 * search and group selection and a footer showing the contact count. onCreate builds the views,
 * wires the listeners and adapter, then registers with EventBus and asks the contact service to
 * refresh. A ContactChangeEvent, handled on the main thread, builds sort keys, sorts the friends
 * and fills the list. Tapping a contact creates the callback class stored in the Intent and runs
 * it with the ExecuteOriginalData from the same Intent. When scrolling stops or the list lays out
 * again, the profiles of visible users are refreshed.
 */
package com.alibaba.wireless.wangwang.ui2.sharecontact;

import android.annotation.TargetApi;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.home.contactimp.ContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 *
 * @Description :分享时选择旺旺联系人的列表页面
 */
public class ShareContactActivity extends WWBaseActivity {

    private Loading1688Layout                       loading;
    private BaseContactsRecycleView recyclerView;
    private ContactsAdapter         mAdapter;
    private View                                    mSearchHeader;

    private ViewGroup                               header;
    private ViewGroup                               footer;

    private TextView contactsNum;
    private View              mTribeHeader;

    static {
        ReportUtil.addClassCallTime(315324756);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.contact_layout);
        // The extras hold a Class and app-defined Serializable objects, so they are read with this
        // app's class loader.
        getIntent().setExtrasClassLoader(this.getClass().getClassLoader());
        initViews();
        bindData();
        loadData();

    }

    @TargetApi(11)
    private void initViews() {


        titleView.setTitle(getString(R.string.all_people));

        // The header layout is the one used by the home contacts list;
        // onlyShowSearchAndTribleInHeader trims it down below.
        header = (ViewGroup) getLayoutInflater().inflate(
            R.layout.wave_home_contacts_list_header, null);
        mSearchHeader = header.findViewById(R.id.search);
        mTribeHeader = header.findViewById(R.id.tribe_layout);

        footer = (ViewGroup) getLayoutInflater().inflate(
            R.layout.wave_home_contacts_list_footer, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contactsNum = (TextView)footer.findViewById(R.id.contacts_num);

        // This must run after mSearchHeader and mTribeHeader are found, since it compares the
        // header's children against them.
        onlyShowSearchAndTribleInHeader();


        loading = (Loading1688Layout) this.findViewById(R.id.loading_layout);
        recyclerView = (BaseContactsRecycleView) this.findViewById(R.id.contacts_listview);
        // Every relayout, including those after the list is filled, requests profiles for the rows
        // now visible.
        recyclerView.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                refreshVisibleItem();
            }
        });
    }

    private void onlyShowSearchAndTribleInHeader() {
        // Children before index 2 and the last child are never touched; of the rest, only the
        // search and group rows stay visible. For a header with 6 children, indices 2 to 4 are
        // checked.
        for(int i = 2; i < header.getChildCount() -1; i++) {
            if(header.getChildAt(i).equals(mSearchHeader) || header.getChildAt(i).equals(mTribeHeader)) {
                header.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                header.getChildAt(i).setVisibility(View.GONE);
            }
        }


    }

    private void bindData() {
        mSearchHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The original data is read from the Intent at click time and forwarded, so the
                // next screen can pass it on to the callback.
                ExecuteOriginalData executeOriginalData = CommandCallBackCreator.getExecuteOriginalData(getIntent());
                WWNavUtil.goSearchForShare(ShareContactActivity.this, executeOriginalData);
            }
        });
        mTribeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExecuteOriginalData executeOriginalData = CommandCallBackCreator.getExecuteOriginalData(getIntent());
                WWNavUtil.goShareByTribleContact(ShareContactActivity.this,executeOriginalData);
            }
        });
        mAdapter = new ContactsAdapter(this);
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        mAdapter.setItemClick(new ItemClick() {

            @Override
            public void onItemClick(int position,View view,IBaseData data) {
                // CALL_BACK holds a Class object put as a Serializable extra. A missing extra
                // gives null, and then createCallBack returns null and no callback runs.
                Class clazz=(Class) ShareContactActivity.this.getIntent()
                    .getSerializableExtra(CommandCallBackCreator.CALL_BACK);

                ICommandCallBack callBack= CommandCallBackCreator.createCallBack(clazz);
                if(callBack!=null){
                                    // The main account's user id is passed as the login id, so the
                                    // callback looks up conversations and sends under that
                                    // account.
                                    callBack.execute(position,view,data,CommandCallBackCreator.getExecuteOriginalData(getIntent()),
                                        MultiAccountServiceManager.getInstance().getMainAccount().getUserId());
                }


            }
        });

        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        // Pull to refresh passes true to refreshContactList, while the first load in loadData
        // passes false.
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                MultiAccountServiceManager.getInstance().getMainAccount().getContactService().refreshContactList(true);

            }
        });
        recyclerView.addOnScrollListener(scrollListener);

    }

    public void loadData() {
        // The guard stops a repeated loadData call from registering twice. Registration comes
        // before the refresh so that an event posted for it can be received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loading.show();
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().refreshContactList(false);
    }

    @Override
    public void onDestroy() {
        // Removing the scroll listener and unregistering from EventBus stop callbacks from
        // reaching this activity after it is destroyed.
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * users is null or empty here; the adapter gets it as is, and the footer shows the no-contacts
     * text.
     */
    private void onContactsLoadFail(final List<UserModel> users) {
        mAdapter.setList(users);
        contactsNum.setText("暂无联系人");

        mAdapter.notifyDataSetChanged();
        loading.hide();

    }

    public void onContactsLoadSuccess(final List<UserModel> users) {

        // The section indexer is built only once, from the first successful list, and later lists
        // reuse it.
        if(recyclerView.getSectionIndexer()==null) {
            ContactsSectionIndexer indexer = new ContactsSectionIndexer(users);
            recyclerView.setSectionIndexer(indexer);
        }
        contactsNum.setText("共"+users.size()+"个联系人");

        mAdapter.setList(users);
        mAdapter.notifyDataSetChanged();
        loading.hide();

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ContactChangeEvent event) {
        List<UserModel> friends = null;
        // Friends are read only when isOldLogin() is true; otherwise friends stays null and the
        // empty state is shown.
        if(WXAliContext.isOldLogin()){
             friends = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getAllFriendList();
        }
        if (friends == null || friends.isEmpty()) {
            onContactsLoadFail(friends);
        } else {
            for (UserModel user : friends) {
                String name = user.getNickName();
                // A missing first char is filled from the pinyin of the nickname, or of
                // WWAliUtil.getName(userId) when the nickname is empty, and is stored on the user.
                if (TextUtils.isEmpty(user.getFirstChar())) {
                    if (TextUtils.isEmpty(name)) {
                        name = WWAliUtil.getName(user.getUserId());
                    }
                    user.setFirstChar(ChineseToPinyin.getPinyin(name));
                }
                // charAt(0) needs a non-empty first char. A key starting with A to Z is kept, so
                // "zhang" becomes "ZHANG"; any other key is prefixed, so "3x" becomes "#3X".
                String sortKey = user.getFirstChar().toUpperCase();
                if ('A' <= sortKey.charAt(0) && sortKey.charAt(0) <= 'Z'){
                    user.setItemSortKey(sortKey);
                }else {
                    user.setItemSortKey("#"+sortKey);
                }
            }
            Collections.sort(friends);
            onContactsLoadSuccess(friends);
        }
    }
    private RecyclerView.OnScrollListener scrollListener =new RecyclerView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Profiles are requested only once scrolling stops, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleItem();
            }

        }
    };
    public void refreshVisibleItem() {
        // The cast assumes the layout manager set in bindData is a LinearLayoutManager.
        LinearLayoutManager  layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // The first and last visible positions go to the adapter, which maps them to the user ids
        // to refresh.
        final List<String> visibleUserId = mAdapter.getVisibleUserId(firstVisiblePosition, lastVisiblePosition);
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getNeedRefreshUsersProfiles(visibleUserId,new RangeDataChangeListener<UserModel>() {
               @Override
               public void notifyRangeChange(List<UserModel> list) {
                   // The refresh is posted through Handler_ rather than run in place, and it
                   // redraws the whole list rather than only the changed range.
                   Handler_.getInstance().post(new Runnable() {
                       @Override
                       public void run() {
                           mAdapter.notifyDataSetChanged();
                       }
                   });
               }

            @Override
            public void notifyItemChange(UserModel userModel) {

            }
        });
    }

}
