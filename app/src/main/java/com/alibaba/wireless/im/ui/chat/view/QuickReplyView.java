/*
 * Builds the quick-reply phrase panel: an inflated tab layout over a ViewPager whose pages are
 * phrase-list fragments. The constructor only inflates the views and creates the adapter.
 * fetchData requests the phrase groups and, when they arrive, fills the adapter and wires up the
 * tabs and the settings icon; until then the pager has no adapter. The class also listens to page
 * changes, so a page that implements OnFragmentDataChangeListener is told to refresh each time it
 * is selected.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetquickphrasesdataResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesModel;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyChildFragment;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyPagerAdapter;
import com.alibaba.wireless.wangwang.uikit.phase.AliRecentQuickReplyChildFragment;
import com.alibaba.wireless.wangwang.uikit.phase.AliReplyModel;
import com.taobao.message.kit.util.MsgLog;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyView implements ViewPager.OnPageChangeListener {

    private FragmentActivity mContext;
    private View host;
    private ViewPager viewPager;
    private DPLTabLayout tabLayout;
    private AliQuickReplyPagerAdapter pagerAdapter;
    private View quickReplySetting;


    public QuickReplyView(FragmentActivity context) {
        mContext = context;
        // Inflated with no parent; the caller gets the view from getView and attaches it.
        host = LayoutInflater.from(mContext).inflate(R.layout.ali_quick_reply_layout, null);
        tabLayout = (DPLTabLayout) host.findViewById(R.id.ali_quick_reply_tab_layout);
        viewPager = (ViewPager) host.findViewById(R.id.ali_quick_reply_view_pager);
        quickReplySetting = host.findViewById(R.id.reply_setting_icon);
        pagerAdapter = new AliQuickReplyPagerAdapter(mContext.getSupportFragmentManager());
        // As an ARGB int, 0xffffff has a zero alpha byte, so the indicator color is fully
        // transparent.
        tabLayout.setSelectedTabIndicatorColor(0xffffff);
    }

    public View getView() {
        return host;
    }

    public void fetchData() {
        WWRequestApi.getAliChatPhases(new V5RequestListener<GetquickphrasesdataResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, final GetquickphrasesdataResponseData responseData) {
                // A null response only logs an error and leaves the pager and tabs as they were.
                if (responseData != null) {
                    List<String> tabTitles = new ArrayList<>();
                    List<Fragment> tabs = new ArrayList<>();
                    // The recent-phrases tab always comes first, before any server groups.
                    tabTitles.add("最近");
                    tabs.add(new AliRecentQuickReplyChildFragment());
                    // Without a config URL, the settings icon keeps the visibility it has in the
                    // layout and gets no click listener.
                    if (!TextUtils.isEmpty(responseData.configUrl)) {
                        quickReplySetting.setVisibility(View.VISIBLE);
                        quickReplySetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse(responseData.configUrl);
                                Nav.from(null).to(uri);
                            }
                        });
                    }
                    // Each group becomes one tab in server order, so groups A and B give tabs 最近,
                    // A and B. Each tab's phrase contents and group name go to its fragment in the
                    // arguments Bundle.
                    if (!CollectionUtil.isEmpty(responseData.groups)) {
                        for(AliChatPhrasesGroupModel wwPhrasesGroupModel: responseData.groups){
                            tabTitles.add(wwPhrasesGroupModel.name);
                            AliQuickReplyChildFragment childFragment = new AliQuickReplyChildFragment();
                            Bundle args = new Bundle();
                            ArrayList<AliReplyModel> models = new ArrayList<>();
                            // A group with no phrases still gets a tab, with an empty list.
                            if (!CollectionUtil.isEmpty(wwPhrasesGroupModel.phrasesList)) {
                                for (AliChatPhrasesModel wwPhrasesModel : wwPhrasesGroupModel.phrasesList) {
                                    AliReplyModel aliReplyModel = new AliReplyModel(wwPhrasesModel.content);
                                    models.add(aliReplyModel);
                                }
                            }
                            args.putParcelableArrayList("aliQuickReplyPhases", models);
                            args.putString("aliQuickReplyGroupName", wwPhrasesGroupModel.name);
                            childFragment.setArguments(args);
                            tabs.add(childFragment);
                        }
                    } else {
                        // No groups at all yields two tabs: 最近 and an empty 未分组 page.
                        tabs.add(new AliQuickReplyChildFragment());
                        tabTitles.add("未分组");
                    }
                    // Titles and fragments are built in the same order, so index i of each list
                    // describes the same tab.
                    pagerAdapter.setTabTitles(tabTitles);
                    pagerAdapter.addFragments(tabs);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setOnPageChangeListener(QuickReplyView.this);
                    tabLayout.setTabGravity(1);
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    MsgLog.e("Mtop", "QuickReplyView#fetchData: responseData = null !");
                }
            }

            @Override
            public void onUIProgress(Object tag, String app, int progress, int total) {

            }

        });
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks the fragment up by position in the adapter; pages that do not implement the
        // interface are ignored.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof OnFragmentDataChangeListener) {
            OnFragmentDataChangeListener listener = (OnFragmentDataChangeListener) fragment;
            listener.onDataChange();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
