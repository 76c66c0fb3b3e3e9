/*
 * Shows the signed-in main account's contacts in an indexed, fast-scrolling list, with a header of
 * shortcut rows and a footer that shows the contact count. Loading starts in onResume or on
 * pull-to-refresh; the list itself is rebuilt only in onEvent, which reads the friend list,
 * derives sort keys, sorts it, and hands it to the adapter. When scrolling stops or the list lays
 * out again, refreshVisibleItem asks the contact service to refresh the profiles of the visible
 * rows, and MyRangeDataChangeListener redraws the list. Views are built in onCreateView before
 * onActivityCreated registers for events; onDestroy undoes that registration.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.event.ContactChangeEvent;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.WWBundleBaseFragment;
import com.alibaba.wireless.wangwang.ui2.home.contactimp.ContactsAdapter;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.ChineseToPinyin;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Collections;
import java.util.List;

public class ContactsFrag extends WWBundleBaseFragment implements View.OnClickListener {
    private View header;
    private View footer;
    private TextView contactsNum;
    private ContactsAdapter mAdapter;
    private BaseContactsRecycleView recyclerView;
    private Loading1688Layout loading;
    private RedDot newFriendRedDot;
    /**
     * Profiles are refreshed only when scrolling settles to idle, not for every frame of a fling.
     * The listener is added in onActivityCreated and removed in onDestroy.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                refreshVisibleItem();
            }
        }
    };  

    static {
        ReportUtil.addClassCallTime(-1611863010);
        ReportUtil.addClassCallTime(-1201612728);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both timers start here. onResume ends onCreateInitTime while the loading view still
		// shows, and onEvent ends totalTime when the event asks for monitoring.
		AppMonitor.Stat.begin("WangWang", "Page_ContactList", "totalTime");
		AppMonitor.Stat.begin("WangWang", "Page_ContactList", "onCreateInitTime");
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wave_frag_contacts, null);
        // initViews must run first, because bindData uses the header, footer and list that it
        // creates.
        initViews(view, inflater);
        bindData();
        return view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews(View view, LayoutInflater inflater){
        // Header and footer are inflated without a parent and handed to the adapter in bindData.
        // The footer is given full-width layout params, since a view inflated this way has none.
        header = inflater.inflate(R.layout.wave_home_contacts_list_header, null);
        footer = inflater.inflate(R.layout.wave_home_contacts_list_footer, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newFriendRedDot = (RedDot) header.findViewById(R.id.new_friends_red_dot);
        contactsNum = (TextView) footer.findViewById(R.id.contacts_num);
        loading = (Loading1688Layout) view.findViewById(R.id.loading_layout);
        recyclerView = (BaseContactsRecycleView) view.findViewById(R.id.contacts_listview);
        // Any relayout of the inner list also refreshes visible profiles, so rows shown without a
        // scroll (such as on first layout) still get updated.
        recyclerView.mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshVisibleItem();
            }
        });

    }

    private void bindData(){
        header.findViewById(R.id.stranger_layout).setOnClickListener(this);
        header.findViewById(R.id.new_friends_layout).setOnClickListener(this);
        header.findViewById(R.id.group_layout).setOnClickListener(this);
        header.findViewById(R.id.search_layout).setOnClickListener(this);
        // Header rows are routed to onClick, while tapping a contact row opens that friend's
        // detail page by its ID.
        mAdapter = new ContactsAdapter(getActivity());
        mAdapter.setCustomHeader(header);
        mAdapter.setCustomFooter(footer);
        mAdapter.setItemClick(new ItemClick() {
            @Override
            public void onItemClick(int position, View itemView, IBaseData data) {
                WWNavUtil.goFriendDetail(getActivity(), data.getID());
            }
        });

        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        // Adds an extra top entry to the fast-scroll index, drawn with the search icon.
        recyclerView.addScrollerTopIcon(BitmapFactory.decodeResource(getResources(), R.drawable.wave_icon_search_index), "搜");
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                // Forces a reload only when a main account with a contact service exists;
                // otherwise the pull does nothing.
                if(MultiAccountServiceManager.getInstance().getMainAccount() != null && MultiAccountServiceManager.getInstance().getMainAccount().getContactService() != null){
                    MultiAccountServiceManager.getInstance().getMainAccount().getContactService().refreshContactList(true);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Header shortcuts are ignored while logged out.
        if(!WXAliContext.isLogin()){
            return ;
        }
        int id = v.getId();
        if (id == R.id.new_friends_layout) {
            WWNavUtil.goNewFriend(this.getActivity());
        } else if (id == R.id.stranger_layout) {
            WWNavUtil.goStarnger(this.getActivity());
        } else if (id == R.id.group_layout) {
            WWNavUtil.goFriendGroup(this.getActivity());
        } else if (id == R.id.search_layout) {
            WWNavUtil.goSearch(this.getActivity());
        }
    }
    
    @Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
        // This is done here rather than in onCreate because recyclerView only exists after
        // onCreateView. The isRegistered check matters because EventBus throws when the same
        // subscriber registers twice.
        recyclerView.addOnScrollListener(scrollListener);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The red dot on the new-friends row shows the count of unread add-contact messages.
        newFriendRedDot.setNum(MessageCountHelper.getInstance().getWWAddContactUnreadMsgNum(), true);
	}

	@Override
    public void onResume() {
        super.onResume();
        // A visible loading view serves as the "not loaded yet" marker, so each resume retries
        // until onContactsLoadSuccess or onContactsLoadFail hides it. With no contact service,
        // posting the event still runs onEvent, which falls into the empty branch and hides the
        // loading view.
        if (loading.isRefreshing()) {
            AppMonitor.Stat.end("WangWang", "Page_ContactList", "onCreateInitTime");
            if(MultiAccountServiceManager.getInstance().getMainAccount() !=  null && MultiAccountServiceManager.getInstance().getMainAccount().getContactService() !=  null) {
            	MultiAccountServiceManager.getInstance().getMainAccount().getContactService().refreshContactList(true);
            }else{
            	EventBus.getDefault().post(new ContactChangeEvent());
            }
        }
    } 

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that comes without onCreateView having built the
        // views.
        if(recyclerView != null){
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The contacts argument may be null or empty here; the adapter receives it as-is and the
     * footer shows the no-contacts text.
     */
    private void onContactsLoadFail(List<UserModel> contacts) {
        contactsNum.setText("暂无联系人");
        mAdapter.setList(contacts);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    public void onContactsLoadSuccess(List<UserModel> contacts) {
        // The section indexer is built from the first list that loads and then kept; later loads
        // do not replace it.
        if(recyclerView.getSectionIndexer() == null){
            ContactsSectionIndexer<UserModel> sectionIndexer = new ContactsSectionIndexer(contacts);
            recyclerView.setSectionIndexer(sectionIndexer);
        }
        // For example, 12 contacts produce the footer text "共12个联系人".
        contactsNum.setText(String.format("共%s个联系人", contacts.size()));
        mAdapter.setList(contacts);
        mAdapter.notifyDataSetChanged();
        loading.hide();
    }

    /**
     * Runs on the main thread because it updates views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ContactChangeEvent event) {
    	List<UserModel> contacts = null;
    	// The list is read only when logged in and a contact service exists; otherwise contacts
    	// stays null and the failure path runs.
    	if(WXAliContext.isLogin() && MultiAccountServiceManager.getInstance().getMainAccount() != null && MultiAccountServiceManager.getInstance().getMainAccount().getContactService() != null){
    		contacts = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getAllFriendList();
    	}
        if (null == contacts || contacts.isEmpty()) {
            onContactsLoadFail(contacts);
            if(event.shouldMonitor()) {
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
            }
        } else {
            // Each model gets a sort key. A missing firstChar is filled with the pinyin of the
            // nickname, or of the name WWAliUtil derives from the user id when the nickname is
            // empty, and this is stored back on the model. The key is firstChar uppercased, with
            // "#" in front when its first character is not A–Z. For example, "li" gives "LI" and
            // "3k" gives "#3K".
            for (UserModel model : contacts) {
                String nickName = model.getNickName();
                if (TextUtils.isEmpty(model.getFirstChar())) {
                    if(TextUtils.isEmpty(nickName)){
                        nickName = WWAliUtil.getName(model.getUserId());
                    }
                    model.setFirstChar(ChineseToPinyin.getPinyin(nickName));
                }
                String firstPingyin = model.getFirstChar().toUpperCase();
                char c = firstPingyin.charAt(0);
                if ('A' <= c && c <= 'Z') {
                    model.setItemSortKey(firstPingyin);
                } else {
                    model.setItemSortKey("#" + firstPingyin);
                }
            }
            // Sorts the service's list in place by UserModel's own ordering before the adapter
            // receives it.
            Collections.sort(contacts);
            onContactsLoadSuccess(contacts);
            if(event.shouldMonitor()) {
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "onDataRenderTime");
                AppMonitor.Stat.end("WangWang", "Page_ContactList", "totalTime");
            }
        }
    }

    /**
     * The first and last visible positions go to the adapter, which maps them to user ids. The
     * contact service decides which of those need a refresh and reports back through the listener.
     * This also runs when there is no main account, but it then sends no request.
     */
    public void refreshVisibleItem(){
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition(); 
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        List<String> visibleUserIds = mAdapter.getVisibleUserId(firstPosition, lastPosition);
        if(MultiAccountServiceManager.getInstance().getMainAccount() != null && MultiAccountServiceManager.getInstance().getMainAccount().getContactService() != null){
            MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getNeedRefreshUsersProfiles(visibleUserIds, new MyRangeDataChangeListener());
        }
    }  
    
    /**
     * Callbacks from the contact service touch views only through runnables posted to Handler_,
     * not directly.
     */
    public class MyRangeDataChangeListener extends RangeDataChangeListener<UserModel>{

		@Override
		public void notifyRangeChange(List<UserModel> data) {
			// A non-empty range redraws the whole list; an empty or null range only hides the
			// loading view, if one exists.
			if(data != null && data.size() > 0){
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
			}else{
                if(loading != null){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            loading.hide();
                        }
                    });
                }
			}
		}

		/**
		 * Single-item changes are ignored; only range updates redraw the list.
		 */
		@Override
		public void notifyItemChange(UserModel data) {
			
		}
    	
    }

	@Override
	public String getClassName() {
		// Returns the fully qualified name of this fragment class.
		return ContactsFrag.class.getName();
	}

}
