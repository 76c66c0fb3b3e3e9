/*
 * Hosts two tabs of at-message lists, received and sent, and switches between lazily created
 * fragments that share one container. It also keeps a map from long user ids to display names of
 * the tribe's members, which the fragments can read. onCreate reads the tribe id and corner radius
 * from the intent's bundle, fills the name map, then builds the tabs and the title. Names come
 * first from the tribe nick cache; only if that leaves the map empty is the local member list
 * loaded, and that load always chains a server fetch whose result replaces the map. Tab clicks go
 * through showFragment, which records the visible fragment in currentFragment.
 */
package com.alibaba.mobileim.ui.atmessage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileimexternal.ui.aop.aspectactivity.AspectAtMsgListActivity;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.tab.CoFlatTab;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AtMsgListActivity extends AspectAtMsgListActivity {

    private Bundle bundle;
    private CoFlatTab mTabLayout;
    private AtMsgListFragment currentFragment;
    private FragmentManager mFragmentManager;
    /**
     * Records fragments already handed to a transaction, because isAdded stays false until the
     * asynchronous commit runs; without it a quick second tap could add the same fragment again.
     */
    private HashSet<Fragment> mAddedFragment = new HashSet();
    private ReceiveAtMsgListFragment mReceiveAtMsgListFragment;
    private SendAtMessageListFragment mSendAtMessageListFragment;

    public static final String BUNDLE = "bundle";
    public static final String TAG = "AtMsgListActivity";
    private CoTitleBar coTitleBar;
    private int roundRadius;

    private long tribeId;
    /**
     * Maps a long user id (account prefix plus user id) to a display name; it is set to null in
     * onDestroy, so readers of getTribeMembers must handle null.
     */
    private HashMap<String, String> tribeMembers = new HashMap<String, String>();

    private BaseAdvice baseAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.TRIBE_ACTIVITY_AT_MSG_LIST, this);
    private BaseAdvice baseAdviceOp = AdviceObjectInitUtil.initAdvice(PointCutEnum.TRIBE_ACTIVITY_AT_MSG_LIST_OP, this);

    /**
     * Creates the received-list fragment from the intent bundle on the first click and reuses it
     * afterwards; onShow runs before the transaction, so the list refreshes on every switch to
     * this tab.
     */
    private View.OnClickListener mReceivedAtMsg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mReceiveAtMsgListFragment == null)
                mReceiveAtMsgListFragment = ReceiveAtMsgListFragment.newInstance(bundle);

            mReceiveAtMsgListFragment.onShow();
            showFragment(mReceiveAtMsgListFragment);
        }
    };

    /**
     * Same lazy creation and per-switch refresh for the sent list.
     */
    private View.OnClickListener mSentAtMsg = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSendAtMessageListFragment == null)
                mSendAtMessageListFragment = SendAtMessageListFragment.newInstance(bundle);

            mSendAtMessageListFragment.onShow();
            showFragment(mSendAtMessageListFragment);
        }
    };

    static {
        ReportUtil.addClassCallTime(-1035190547);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ConverationStyle_default);
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        Intent intent = getIntent();
        if(intent != null) {
            // Without this bundle, tribeId and roundRadius stay 0 and both fragments are created
            // from a null bundle.
            bundle = intent.getBundleExtra(BUNDLE);
            if(bundle != null) {
                tribeId = bundle.getLong("extraTribeId");
                roundRadius = bundle.getInt("roundRadius");
            }
        }
        // Runs before the layout is set, so cached nicknames are in the map before any fragment
        // appears; any local or server fetch it starts completes later through callbacks.
        getTribeMembersWithNick();
        setContentView(R.layout.aliwx_activity_at_msg_list);

        mFragmentManager = getSupportFragmentManager();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes whichever tab is visible when the activity comes back; before any tab click
        // currentFragment is null and nothing happens.
        if (currentFragment != null) {
            currentFragment.onShow();
        }
    }

    private void initViews() {
        mTabLayout = (CoFlatTab) findViewById(R.id.tab_layout);

        final int customRecAtMsgTabIndicatorImageSrcId = getCustomRecAtMsgTabIndicatorImageSrcId();
        final int customSendAtMsgTabIndicatorImageSrcId = getCustomSendAtMsgTabIndicatorImageSrcId();

        // Image indicators are used only when both custom ids are positive; if either is missing,
        // both tabs fall back to small text-only tabs.
        if (customRecAtMsgTabIndicatorImageSrcId > 0 && customSendAtMsgTabIndicatorImageSrcId > 0) {
            mTabLayout.addTab(getResources().getDrawable(customRecAtMsgTabIndicatorImageSrcId), getResources().getString(R.string.aliwx_at_message_receive), mReceivedAtMsg);
            mTabLayout.addTab(getResources().getDrawable(customSendAtMsgTabIndicatorImageSrcId), getResources().getString(R.string.aliwx_at_message_send), mSentAtMsg);
        } else {
            mTabLayout.setTabType(CoFlatTab.TabType.SMALL);
            mTabLayout.addTab(getResources().getString(R.string.aliwx_at_message_receive), mReceivedAtMsg);
            mTabLayout.addTab(getResources().getString(R.string.aliwx_at_message_send), mSentAtMsg);
        }
        mTabLayout.setDefaultSelectedTab(0);
        initTitle();
    }

    private void showFragment(com.alibaba.mobileim.ui.atmessage.AtMsgListFragment fragment) {

        // Skips the switch once the activity is finishing or the manager is destroyed, because a
        // transaction can no longer be shown then.
        if(null == mFragmentManager || mFragmentManager.isDestroyed() || isFinishing()) {
            return;
        }

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (currentFragment != null)
            ft.hide(currentFragment);

        if (!fragment.isAdded() && !mAddedFragment.contains(fragment)) {
            mAddedFragment.add(fragment);
            // commitAllowingStateLoss lets a tab click that comes after state saving still switch
            // tabs instead of throwing.
            ft.add(R.id.at_msg_list_fragment_container, fragment, TAG).commitAllowingStateLoss();
        } else
            ft.show(fragment).commitAllowingStateLoss();

        currentFragment = fragment;
    }

    private void initTitle() {
        View customTitle = getCustomTitle();
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_layout);
        // A custom title replaces everything inside title_layout at the standard title bar height;
        // the CoTitleBar is set up only when no custom title is supplied or the layout is absent.
        if (customTitle != null && layout != null) {
            layout.removeAllViews();
            int titleHeight = (int)getResources().getDimension(R.dimen.aliwx_title_bar_height);
            layout.addView(customTitle, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight));
        } else {
            coTitleBar.setTitle(getString(R.string.aliwx_at_message_title));
            coTitleBar.setBackActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AtMsgListActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onGetMembersSuccess creates a new map if a member callback still arrives after this
        // point.
        if(this.tribeMembers != null) {
            this.tribeMembers.clear();
            this.tribeMembers = null;
        }
    }


    private void getTribeMembersFromLocal() {
        mUserContext.getIMCore().getTribeService().getMembers(new IWxCallback() {

            private List<ComparableContact> contactList = new ArrayList<ComparableContact>();

            @Override
            public void onSuccess(Object... datas) {
                ArrayList<YWTribeMember> members = (ArrayList<YWTribeMember>)datas[0];
                // A result of one member or fewer is ignored and earlier names stay in place; the
                // server fetch runs on both the success and the error path.
                if(members != null && members.size() > 1) {
                    onGetMembersSuccess(members);
                }
                getTribeMembersFromServer();
            }

            @Override
            public void onError(int i, String s) {
                WxLog.d(TAG + "@tribe", "getLocalMembers FAIL! TRIBEID = " + tribeId);
                getTribeMembersFromServer();
            }

            @Override
            public void onProgress(int i) {

            }
        }, tribeId);
    }

    public void getTribeMembersFromServer() {
        mUserContext.getIMCore().getTribeService().getMembersFromServer(
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... datas) {
                        // The server result replaces the whole map, including names that came from
                        // the nick cache.
                        ArrayList<YWTribeMember> members = (ArrayList<YWTribeMember>)datas[0];
                        onGetMembersSuccess(members);
                    }

                    @Override
                    public void onError(int i, String s) {
                        WxLog.d(TAG + "@tribe", "getMembersFromServer FAIL! TRIBEID = " + tribeId);
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                },
                tribeId);
    }

    private void onGetMembersSuccess(ArrayList<YWTribeMember> people) {
        // When the map was nulled it is recreated with the member count as its size; otherwise it
        // is cleared so members who left drop out.
        if(null == this.tribeMembers) {
            this.tribeMembers = new HashMap<String, String>(people.size());
        }else{
            this.tribeMembers.clear();
        }

        for(YWTribeMember tribeMember : people){
            String longId = getLongUserId(tribeMember.getAppKey(), tribeMember.getUserId());
            this.tribeMembers.put(longId, tribeMember.getShowName());
        }
    }

    /**
     * Joins the account prefix for the app key with the raw user id, giving the key form stored in
     * tribeMembers.
     */
    private String getLongUserId(String appKey, String id) {
        String prefix = AccountInfoTools.getPrefix(appKey);
        return prefix + id;
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates and get null after
     * onDestroy.
     */
    public HashMap<String, String> getTribeMembers() {
        return this.tribeMembers;
    }

    private void getTribeMembersWithNick() {
        IYWTribeService tribeService = mUserContext.getIMCore().getTribeService();
        if(tribeService != null) {
            // The cast requires the tribe service to also implement IXTribeManager; otherwise a
            // ClassCastException is thrown here during onCreate.
            Map<String, String> temp = ((IXTribeManager)tribeService).getTribeNickCache();
            // For tribe id 12345 the length is 5, so the cache key "12345abc" becomes the member
            // key "abc".
            int tribeIdLength = String.valueOf(this.tribeId).length();
            if(temp != null) {
                for (Map.Entry<String, String> entry : temp.entrySet()) {
                    // cache keys are prefixed with the tribe id
                    String key = entry.getKey();
                    // Entries whose key does not start with this tribe id belong to other tribes
                    // and are skipped.
                    if (!key.startsWith(String.valueOf(this.tribeId))) {
                        continue;
                    }
                    key = key.substring(tribeIdLength);
                    this.tribeMembers.put(key, entry.getValue());
                }
            }
        }
        // Falls back to the member lists only when the nick cache gave no entry for this tribe.
        if(this.tribeMembers == null || this.tribeMembers.size() == 0)
            getTribeMembersFromLocal();
    }

    /**
     * Corner radius from the launch bundle, or 0 if the bundle was absent.
     */
    public int getRoundRadius() {
        return roundRadius;
    }
}
