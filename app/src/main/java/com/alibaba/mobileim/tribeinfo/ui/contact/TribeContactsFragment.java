/*
 * Shows the current account's tribes in a pull-to-refresh list split by two tabs, and opens a
 * tribe's chat when a row is tapped. Data flows from the tribe service's local list into
 * tribeslist, is wrapped in a TribeAndRoomList, and is shown by a TribeAndRoomAdapter filtered by
 * mType. A server fetch runs when the view is created, but only if the last successful fetch is at
 * least an hour old, and on every pull-down. Tribe change callbacks, active between onCreate and
 * onDestroy, drop tribes the user has left or lost and rebuild the list on the main thread.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribeinfo.TribeInfoUtils;
import com.alibaba.mobileim.ui.comparator.ComparatorUtils;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoStatusLayout;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.tab.CoFlatTab;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TribeContactsFragment extends IMBaseFragment implements AdapterView.OnItemClickListener, IYWTribeChangeListener {
    /**
     * Prefix joined with the numeric user id, so each account keeps its own timestamp of the last
     * successful server fetch.
     */
    private final static String LAST_QUERY_LEY = "lastQueryTribe";
    public final static String SEARCH_TYPE_TRIBE = "SEARCH_TYPE_TRIBE";
    private TribeAndRoomList tribeAndRoomList;
    private ListView mListView;
    private TribeAndRoomAdapter tribeAndRoomAdapter;
    /**
     * All service callbacks post through this main-looper handler, so views and the shared list
     * are touched only on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<IXTribeItem> tribeslist;
    private View view;
    private CoPullToRefreshView pullToRefreshListView;
    private View my_tribe_hint_rela;
    private CoTitleBar coTitleBar;
    private CoFlatTab mTribeTabLayout;
    public static final int TYPE_MINE = 1;
    public static final int TYPE_PARTICIPATE = 2;
    /**
     * Selects which subset the adapter, item lookup and empty hint use; it starts at TYPE_MINE to
     * match tab 0, which is selected by default.
     */
    private int mType = TYPE_MINE;
    /**
     * Value 2 enables the search bar and the external member-selection screen for creating a
     * tribe; any other value uses the built-in create screen.
     */
    private int mAccountType = 2;

    static {
        ReportUtil.addClassCallTime(345003138);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(896678484);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removal in onDestroy, so tribe change callbacks reach this fragment only
        // while it exists.
        mIMKit.getTribeService().addTribeListener(this);
    }

    @Override
    public void onDestroy() {
        mIMKit.getTribeService().removeTribeListener(this);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.aliwx_tribe_contacts_fragment, container, false);
        // The app id is compared with one fixed value to choose the account type used by the
        // search bar and the create action.
        if (mUserContext.getAppid() == 164738) {
            mAccountType = 2;
        } else {
            mAccountType = 1;
        }
        my_tribe_hint_rela = view.findViewById(R.id.my_tribe_hint_rela);
        my_tribe_hint_rela.setVisibility(View.GONE);
        ((CoStatusLayout) view.findViewById(R.id.status_layout)).setStatus(2);

        if (mAccountType == 2) {
            View lyt_search = view.findViewById(R.id.lyt_search);
            lyt_search.setVisibility(View.VISIBLE);
            lyt_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search screen is reached through an implicit action, with the numeric
                    // user id and SEARCH_TYPE_TRIBE as extras.
                    Intent intent = new Intent("com.taobao.qianniu.action.ww.search");
                    intent.putExtra("account_id", mUserContext.getLongUserId());
                    intent.putExtra("search_type", SEARCH_TYPE_TRIBE);
                    getActivity().startActivity(intent);
                }
            });
        }else{
            view.findViewById(R.id.lyt_search).setVisibility(View.GONE);
        }
        pullToRefreshListView = (CoPullToRefreshView) view.findViewById(R.id.pull_to_refresh_view);
        initTitle(view);
        //获得自己的群组
        initTribeList();
        // The tab handlers only use the adapter when clicked, so creating the tabs before the
        // adapter exists is fine.
        initTabLayout();


        // Reads 0 when no fetch has succeeded yet for this user, which forces a fetch below.
        long lastQueryTime = IMPrefsTools.getLongPrefs(getActivity(),
                LAST_QUERY_LEY + mIMKit.getUserContext().getLongUserId(), 0);
        // Example: a fetch 30 minutes ago gives 1,800,000 ms, under 3,600,000, so only the local
        // list is sorted; 0 or 61 minutes triggers a fetch.
        if (lastQueryTime == 0 || System.currentTimeMillis() - lastQueryTime >= 60 * 60 * 1000) {
            // The fetch is asynchronous: the list built below first shows the local copy, and on
            // success the callback reloads, re-sorts and rebuilds it.
            mIMKit.getIMCore().getTribeService().getAllTribesFromServer(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The timestamp is written only on success, so a failed fetch is
                            // retried the next time the view is created.
                            IMPrefsTools.setLongPrefs(getActivity(), LAST_QUERY_LEY
                                    + mIMKit.getUserContext().getLongUserId(), System.currentTimeMillis());
                            initTribeList();
                            try {
                                // Any exception from sorting is only logged, leaving the list in
                                // its current order.
                                Collections.sort(tribeslist, ComparatorUtils.tribeComparator);
                            } catch (Exception e) {
                                WxLog.d("TribeContactsFragment", "", e);
                            }
                            initTribeAndRoomListAndAdapter();
                            // Called on success and on error alike, so the refresh indicator is
                            // always ended once the fetch returns.
                            pullToRefreshListView.setRefreshComplete(null);
                        }
                    });
                }

                @Override
                public void onError(int code, String info) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.setRefreshComplete(null);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            // Within the hour window no server call is made; the local list is just sorted.
            try {
                Collections.sort(tribeslist, ComparatorUtils.tribeComparator);
            } catch (Exception e) {
                WxLog.d("TribeContactsFragment", "", e);
            }
        }

        //聊天列表
        tribeAndRoomList = new TribeAndRoomList(tribeslist);
        // The adapter is created once here; later reloads hand it a new wrapper through
        // setTribeAndRoomList instead of building a new adapter.
        tribeAndRoomAdapter = new TribeAndRoomAdapter(getActivity(), tribeAndRoomList, mIMKit, mUserContext);

        // A pull-down always fetches, ignoring the hourly window, and on success resets the
        // timestamp through the same steps as the initial fetch.
        pullToRefreshListView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                mIMKit.getIMCore().getTribeService().getAllTribesFromServer(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                IMPrefsTools.setLongPrefs(getActivity(), LAST_QUERY_LEY
                                        + mIMKit.getUserContext().getLongUserId(), System.currentTimeMillis());
                                initTribeList();
                                try {
                                    Collections.sort(tribeslist, ComparatorUtils.tribeComparator);
                                } catch (Exception e) {
                                    WxLog.d("TribeContactsFragment", "", e);
                                }
                                initTribeAndRoomListAndAdapter();
                                pullToRefreshListView.setRefreshComplete(null);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String info) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshListView.setRefreshComplete(null);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }

            // Pulling up does nothing.
            @Override
            public void onPullUp() {

            }
        });
        //聊天对象列表
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setDivider(null);
        mListView.setAdapter(tribeAndRoomAdapter);
        mListView.setOnItemClickListener(this);
        // The type is set before the first draw so the list shows the same subset as the selected
        // tab.
        tribeAndRoomAdapter.setType(mType);
        tribeAndRoomAdapter.notifyDataSetChanged();
        return view;
    }


    /**
     * Adds two tabs whose handlers return early if their type is already selected; otherwise they
     * log a click event, switch mType, refresh the adapter and update the empty hint.
     */
    private void initTabLayout() {
        mTribeTabLayout = (CoFlatTab) view.findViewById(R.id.mytribe_tab_layout);
        mTribeTabLayout.setTabType(CoFlatTab.TabType.SMALL);
        mTribeTabLayout.addTab(getString(R.string.aliyw_tribe_my_create), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mType == TYPE_MINE) {
                    return;
                }
                UTWrapper.controlClick("MyTribe", "CreatedTribe");
                mType = TYPE_MINE;
                tribeAndRoomAdapter.setType(TYPE_MINE);
                tribeAndRoomAdapter.notifyDataSetChanged();
                checkShowRela();
            }
        });

        mTribeTabLayout.addTab(getString(R.string.aliyw_tribe_my_create), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mType == TYPE_PARTICIPATE) {
                    return;
                }
                UTWrapper.controlClick("MyTribe", "ParticipatedTribe");
                mType = TYPE_PARTICIPATE;
                tribeAndRoomAdapter.setType(TYPE_PARTICIPATE);
                tribeAndRoomAdapter.notifyDataSetChanged();
                checkShowRela();
            }
        });

        // Index 0 is the TYPE_MINE tab, matching the initial value of mType.
        mTribeTabLayout.setDefaultSelectedTab(0);
    }

    /**
     * 初始化chatList和RoomList，并且初始化adapter
     */
    public void initTribeAndRoomListAndAdapter() {
        // A new wrapper is needed because initTribeList or handleRemoveTribe may have changed
        // tribeslist; the null check covers callbacks that arrive before the adapter is created.
        tribeAndRoomList = new TribeAndRoomList(tribeslist);
        if (tribeAndRoomAdapter != null) {
            tribeAndRoomAdapter.setTribeAndRoomList(tribeAndRoomList);
            tribeAndRoomAdapter.setType(mType);
            tribeAndRoomAdapter.notifyDataSetChanged();
        }
        checkShowRela();
    }


    /**
     * Replaces the reference with the service's list; the raw cast converts no elements, it only
     * lets the same objects be treated as IXTribeItem. The empty hint checked here still reads the
     * old wrapper until initTribeAndRoomListAndAdapter rebuilds it.
     */
    private void initTribeList() {
        tribeslist = (List<IXTribeItem>) (List) mIMKit.getIMCore().getTribeService().getAllTribes();
        checkShowRela();
    }

    /**
     * 是否显示提示RelativeView
     */
    private void checkShowRela() {

        // The first call comes from initTribeList in onCreateView, before any wrapper exists, so
        // one is created lazily here.
        if (tribeAndRoomList == null) {
            tribeAndRoomList = new TribeAndRoomList(tribeslist);
        }


        // The hint shows when the current tab has zero items; the view check covers calls before
        // the hint view is found.
        if (tribeAndRoomList == null || tribeAndRoomList.size(mType) == 0) {
            if (my_tribe_hint_rela != null) {
                my_tribe_hint_rela.setVisibility(View.VISIBLE);
            }
        } else {
            if (my_tribe_hint_rela != null) {
                my_tribe_hint_rela.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle(View view) {
        coTitleBar = (CoTitleBar) view.findViewById(R.id.cotitle);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        coTitleBar.setTitle(getString(R.string.aliwx_tribe_contacts_title));
        TextAction action;
        // The create action opens, for account type 2, a selection screen with the current user
        // preselected, otherwise the built-in screen for a chatting tribe.
        action = new TextAction(R.string.aliwx_tribe_contacts_button_text);
        action.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAccountType == 2) {
                    //千牛选人界面创建群
                    Intent intent = new Intent("com.taobao.qianniu.activity.SELECT");
                    intent.putExtra("type", "create_tribe");
                    ArrayList<String> selectedStaff = new ArrayList<>();
                    selectedStaff.add(mUserContext.getShortUserId());
                    intent.putStringArrayListExtra("must_selected_staff", selectedStaff);
                    startActivity(intent);
                } else {
                    TribeInfoUtils.showCreateTribe(getActivity(), false, null, getUserContext(), YWTribeType.CHATTING_TRIBE.type);
                }
            }
        });
        coTitleBar.addRightAction(action);
        // 更改标题颜色样式
        ((TribeBaseActivity) getActivity()).setTitleTheme(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The position is resolved within the mType subset, so it matches the rows the adapter is
        // showing.
        Object itemObj = tribeAndRoomList.getItem(position, mType);

        if (itemObj instanceof IXTribeItem) {
            IXTribeItem tribe = (IXTribeItem) itemObj;
            YWConversation conversation = mIMKit.getIMCore().getConversationService().getTribeConversation(tribe.getTribeId());
            if (conversation == null) {
                // A tribe that has no conversation yet gets one created, so any listed tribe can
                // be opened.
                conversation = mIMKit.getIMCore().getConversationService().getConversationCreater().createTribeConversation(tribe.getTribeId());
            }
            // The tribe id comes from stripping "tribe" from the conversation id, for example
            // "tribe12345" gives 12345.
            long tribeId = Long.valueOf(conversation.getConversationId().replace("tribe", ""));
            Intent intent = mIMKit.getTribeCustomChatActivityIntent(tribeId);
            // A null custom intent falls back to the default chat screen.
            if (intent == null) {
                //使用默认的聊天页面模板打开会话页面
                intent = getTribeIntent(conversation.getConversationId());
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * Parses the id the same way and adds FLAG_ACTIVITY_CLEAR_TOP, so a chat activity already in
     * the task is brought forward with the activities above it closed.
     */
    public Intent getTribeIntent(String conversationId) {
        long uid = Long.valueOf(conversationId.replace("tribe", ""));
        Intent intent = mIMKit.getTribeChattingActivityIntent(uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onInvite(YWTribe tribe, YWTribeMember member) {
    }

    @Override
    public void onUserJoin(YWTribe tribe, YWTribeMember member) {

    }

    @Override
    public void onUserQuit(final YWTribe tribe, YWTribeMember quitMember) {
        // Only the current account quitting changes this list; other members quitting are ignored.
        if (!quitMember.getUserId().equals(mIMKit.getIMCore().getWxAccount().getUserId())) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removal works on the list already held, without reloading from the service,
                // before the wrapper and adapter are rebuilt.
                handleRemoveTribe(tribe);
                initTribeAndRoomListAndAdapter();
            }
        });
    }

    @Override
    public void onUserRemoved(final YWTribe tribe, YWTribeMember removedMember) {
        // As with quitting, only the current account's removal matters, compared here with the
        // short user id.
        if (!removedMember.getUserId().equals(mIMKit.getUserContext().getShortUserId())) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike onUserQuit, the list is reloaded first, so removal applies to the
                // service's current copy.
                initTribeList();
                handleRemoveTribe(tribe);
                initTribeAndRoomListAndAdapter();
            }
        });
    }

    /**
     * Removes by equality first; if the object isn't contained, it removes the first item with the
     * same tribe id, for example a different object with id 42 that matches tribe 42. A null list
     * becomes an empty list so the rebuild that follows has something to wrap.
     */
    public void handleRemoveTribe(YWTribe tribe) {
        if (tribeslist != null && tribeslist.contains(tribe)) {
            tribeslist.remove(tribe);
        } else if (tribeslist != null) {
            IXTribeItem tmp = null;
            for (IXTribeItem aTribeslist : tribeslist) {
                if (aTribeslist.getTribeId() == tribe.getTribeId()) {
                    tmp = aTribeslist;
                    break;
                }
            }
            if (tmp != null) {
                tribeslist.remove(tmp);
            }
        } else {
            tribeslist = new ArrayList<>();
        }
    }

    @Override
    public void onTribeDestroyed(final YWTribe tribe) {
        // The tribe is dropped no matter which member triggered the event, then the list is
        // reloaded and rebuilt on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initTribeList();
                handleRemoveTribe(tribe);
                initTribeAndRoomListAndAdapter();
            }
        });
    }

    @Override
    public void onTribeInfoUpdated(YWTribe tribe) {

    }

    @Override
    public void onTribeManagerChanged(YWTribe tribe, YWTribeMember member) {

    }

    @Override
    public void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // A non-empty service list refills tribeslist in place, so the wrapper held by the adapter
        // sees the new items; a null or empty result leaves the previous items shown.
        List<YWTribe> tribes = mIMKit.getIMCore().getTribeService().getAllTribes();
        if (tribes != null && tribes.size() > 0) {
            tribeslist.clear();
            for (IXTribeItem tribe : (List<IXTribeItem>) (List) tribes) {
                tribeslist.add(tribe);
            }
            Collections.sort(tribeslist, ComparatorUtils.tribeComparator);
        }
        tribeAndRoomAdapter.setType(mType);
        // The adapter refreshes with its asynchronous load variant after the type is reapplied.
        tribeAndRoomAdapter.notifyDataSetChangedWithAsyncLoad();
        checkShowRela();
    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

}
