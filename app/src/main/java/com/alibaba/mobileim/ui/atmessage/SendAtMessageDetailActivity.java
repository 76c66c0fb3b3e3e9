package com.alibaba.mobileim.ui.atmessage;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendAtMessageDetailActivity extends IMBaseActivity {

    private FragmentManager mFragmentManager;
    private IMBaseFragment fragment;
    private long mTribeId;
    private HashMap<String, String> tribeMembers = new HashMap<String, String>();
    private int roundRadius;

    static {
        ReportUtil.addClassCallTime(1667129470);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ConverationStyle_default);
        setContentView(R.layout.aliwx_activity_send_at_msg_detail);
        if (getIntent() != null) {
            mTribeId = getIntent().getLongExtra("tribeId", 0);
            roundRadius = getIntent().getIntExtra("roundRadius", 0);
        }
        getTribeMembersWithNick();
        mFragmentManager = this.getSupportFragmentManager();
        fragment = (IMBaseFragment) mFragmentManager.findFragmentById(R.id.aliwx_send_at_message_detail_container);
        if(fragment == null) {
            fragment = SendAtMessageDetailFragment.newInstance(getIntent().getExtras());
        }
        mFragmentManager.beginTransaction().add(R.id.aliwx_send_at_message_detail_container, fragment).commit();
    }

    private void getTribeMembersFromLocal() {
        mUserContext.getIMCore().getTribeService().getMembers(new IWxCallback() {

            private List<ComparableContact> contactList = new ArrayList<ComparableContact>();

            @Override
            public void onError(int code, String info) {
                getTribeMembersFromServer();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(final Object... result) {
                ArrayList<YWTribeMember> members = (ArrayList<YWTribeMember>) result[0];
                if (members != null && members.size() > 1) {
                    onGetMembersSuccess(members);
                }
                getTribeMembersFromServer();
            }
        }, mTribeId);
    }

    public void getTribeMembersFromServer() {
        mUserContext.getIMCore().getTribeService().getMembersFromServer(new IWxCallback() {

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(final Object... result) {
                ArrayList<YWTribeMember> members = (ArrayList<YWTribeMember>) result[0];
                onGetMembersSuccess(members);
            }
        }, mTribeId);
    }

    private void onGetMembersSuccess(ArrayList<YWTribeMember> members) {

        if (tribeMembers == null) {
            tribeMembers = new HashMap<>(members.size());
        } else {
            tribeMembers.clear();
        }

        for (YWTribeMember member : members) {
            tribeMembers.put(getLongUserId(member.getAppKey(), member.getUserId()), member.getShowName());
        }
    }

    private String getLongUserId(String appKey, String userId) {
        return AccountInfoTools.getPrefix(appKey) + userId;
    }

    public HashMap<String, String> getTribeMembers() {
        return tribeMembers;
    }

    private void getTribeMembersWithNick() {
        IYWTribeService tribeServcie = mUserContext.getIMCore().getTribeService();

        if (tribeServcie != null) {
            Map<String, String> nickCache = ((IXTribeManager) tribeServcie).getTribeNickCache();
            int longTribeIdLength = String.valueOf(mTribeId).length();
            if (nickCache != null) {
                for (Map.Entry<String, String> entry : nickCache.entrySet()) {
                    String longMemberId = entry.getKey();
                    if (!longMemberId.startsWith(String.valueOf(mTribeId))) {
                        continue;
                    }
                    String shortMemberId = longMemberId.substring(longTribeIdLength);
                    tribeMembers.put(shortMemberId, entry.getValue());
                }
            }
        }

        if (tribeMembers == null || tribeMembers.size() == 0) {
            getTribeMembersFromLocal();
        }
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (fragment != null) {
            fragment.onBackPressed();
        }
        super.finish();
    };

}
