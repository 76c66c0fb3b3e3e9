/*
 * Shows the message list of a linked account named by the "loginId" intent extra. onCreate reads
 * that extra, builds the title bar, and puts a RelevanceAccountMessageFrag, given the same loginId
 * in its arguments, into ww_home_pager. The title bar shows the loginId with a login-status icon
 * and a switch-account icon that opens AliMemberHelper's multi-login. Its more menu has two
 * entries. Each looks the account up by loginId at click time, then either marks all conversations
 * read or clears the recent contacts.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.home.fragment.RelevanceAccountMessageFrag;
import com.alibaba.wireless.wangwang.ui2.home.fragment.WWBaseMessageFrag;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class WWRelevanceActivity extends WWBaseActivity {

    private AlibabaTitleBarView titleViewVice;
    private String loginId;

    static {
        ReportUtil.addClassCallTime(1981561566);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_ww_relevance_layout);
        titleViewVice = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar_vice);
        // loginId must be set before initViceTitleView, which uses it both for the title text and
        // for the account lookup.
        loginId = getIntent().getStringExtra("loginId");
        initViceTitleView();

        WWBaseMessageFrag frag = new RelevanceAccountMessageFrag();
        Bundle bundle = new Bundle();
        if (getIntent() != null) {
            // The argument key matches the extra name, so the fragment receives the same loginId
            // as this activity.
            bundle.putString("loginId", getIntent().getStringExtra("loginId"));
        }
        frag.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ww_home_pager, frag);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost of it possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void initViceTitleView() {
        titleViewVice.setTitle("");
        titleViewVice.setBackViewVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View centerView = layoutInflater.inflate(R.layout.dot_text_title_center_layout_account, null);

        final TextView title = (TextView) centerView.findViewById(com.alibaba.wireless.R.id.title);
        final ImageView onlineStatusIv = (ImageView) centerView.findViewById(R.id.v5_common_title_zaixian);
        title.setText(loginId);
        onlineStatusIv.setVisibility(View.VISIBLE);
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(loginId);
        // An unknown loginId gets the icon_zaixian image, the same as a logged-in account. Only a
        // known account that is not logged in gets icon_buzaixian.
        if (account == null) {
            onlineStatusIv.setImageResource(R.drawable.icon_zaixian);
        } else {
            if (account.isLogin()) {
                onlineStatusIv.setImageResource(R.drawable.icon_zaixian);
            } else {
                onlineStatusIv.setImageResource(R.drawable.icon_buzaixian);
            }
        }
        titleViewVice.setCenterCustomView(centerView);
        addChangeAccountView(titleViewVice);
        ArrayList<MenuInfo> moreList = new ArrayList<>();
        moreList.add(new MenuInfo("全部标记为已读", R.drawable.icon_mark_readed, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int v) {
                // The account is fetched again at click time rather than captured. If it is no
                // longer found, the menu entry does nothing.
                WWAccount current = MultiAccountServiceManager.getInstance().getAccount(loginId);
                if (current != null) {
                    current.getConversationService().markAllConversationReaded();
                }
            }
        }));
        moreList.add(new MenuInfo("删除全部会话", R.drawable.icon_clear_all, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int v) {
                WWAccount current = MultiAccountServiceManager.getInstance().getAccount(loginId);
                if (current != null) {
                    current.getConversationService().clearRecentContact();
                }
            }
        }));
        titleViewVice.setBarMoreMenu(moreList);
    }

    private void addChangeAccountView(AlibabaTitleBarView titleViewVice) {
        if (titleViewVice != null) {
            // This relies on the title bar holding a RelativeLayout with id centerbaselayout. The
            // new icon is pinned to that layout's right edge and centred vertically.
            RelativeLayout centerbaselayout = (RelativeLayout) titleViewVice.findViewById(R.id.centerbaselayout);
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.change_account_icon);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            imageview.setId(0);
            imageview.setLayoutParams(params);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the multi-login flow with this activity as its context.
                    AliMemberHelper.getService().openMultiLogin(WWRelevanceActivity.this);
                }
            });
            centerbaselayout.addView(imageview);
        }
    }
}
