package com.alibaba.wireless.wangwang.uikit.phase;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetquickphrasesdataResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.AliChattingPageUI;
import com.alibaba.wireless.wangwang.uikit.listener.OnFragmentDataChangeListener;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesGroupModel;
import com.alibaba.wireless.wangwang.uikit.model.AliChatPhrasesModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick-reply panel with one tab per phrase group, plus a first tab for recent replies; tabs are
 * built only after the phrases request returns.
 */
public class AliQuickReplyFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private DPLTabLayout tabLayout;
    private ViewPager viewPager;
    private AliQuickReplyPagerAdapter pagerAdapter;
    private View quickReplySetting;

    static {
        ReportUtil.addClassCallTime(840540465);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.ali_quick_reply_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (DPLTabLayout) view.findViewById(R.id.ali_quick_reply_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.ali_quick_reply_view_pager);
        quickReplySetting = view.findViewById(R.id.reply_setting_icon);

        pagerAdapter = new AliQuickReplyPagerAdapter(getChildFragmentManager());


        // This int is 0x00FFFFFF: white with alpha 0, so the tab indicator is fully transparent.
        tabLayout.setSelectedTabIndicatorColor(16777215);

        WWRequestApi.getAliChatPhases(new V5RequestListener<GetquickphrasesdataResponseData>() {
            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }

            @Override
            public void onUIDataArrive(Object o, final GetquickphrasesdataResponseData respornseData) {
                if (respornseData != null) {
                    List<String> data = new ArrayList<>();
                    List<Fragment> phasesFragments = new ArrayList<>();

                    // The recent-replies tab is always first, so position 0 is always
                    // AliRecentQuickReplyChildFragment.
                    data.add("\u6700\u8fd1");
                    phasesFragments.add(new AliRecentQuickReplyChildFragment());

                    // The settings icon is shown only when the server gives a config URL.
                    if (!TextUtils.isEmpty(respornseData.configUrl)) {
                        quickReplySetting.setVisibility(View.VISIBLE);
                        quickReplySetting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sets the static flag on the chat page before leaving to the
                                // settings page.
                                AliChattingPageUI.refresh = 1;
                                Uri uri = Uri.parse(respornseData.configUrl);
                                Nav.from(null).to(uri);
                            }
                        });
                    }

                    if (!CollectionUtil.isEmpty(respornseData.groups)) {
                        // Titles and fragments are added in pairs so tab index i matches fragment
                        // index i.
                        for (AliChatPhrasesGroupModel aliChatPhrasesGroupModel : respornseData.groups) {
                            data.add(aliChatPhrasesGroupModel.name);
                            Fragment fragment = new AliQuickReplyChildFragment();
                            Bundle bundle = new Bundle();
                            ArrayList<AliReplyModel> models = new ArrayList<AliReplyModel>();
                            // A group with no phrases still gets a tab, with an empty list.
                            if (!CollectionUtil.isEmpty(aliChatPhrasesGroupModel.phrasesList)) {
                                for (AliChatPhrasesModel aliChatPhrasesModel : aliChatPhrasesGroupModel.phrasesList) {
                                    AliReplyModel aliReplyModel = new AliReplyModel(aliChatPhrasesModel.content);
                                    models.add(aliReplyModel);
                                }
                            }
                            bundle.putParcelableArrayList("aliQuickReplyPhases", models);
                            bundle.putString("aliQuickReplyGroupName", aliChatPhrasesGroupModel.name);
                            fragment.setArguments(bundle);
                            phasesFragments.add(fragment);
                        }
                    } else {
                        // Without groups, one empty child fragment with a fallback title is added,
                        // fragment first and title second, keeping the two lists the same length.
                        phasesFragments.add(new AliQuickReplyChildFragment());
                        data.add("\u672a\u5206\u7ec4");
                    }


                    pagerAdapter.setTabTitles(data);
                    pagerAdapter.addFragments(phasesFragments);

                    // The adapter is set only after titles and fragments are filled, and
                    // setupWithViewPager runs last so the tabs read the final titles.
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.addOnPageChangeListener(AliQuickReplyFragment.this);
                    tabLayout.setTabGravity(1);
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
        });


    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Tells the selected page to reload its data if it implements
        // OnFragmentDataChangeListener, for example after phrases change elsewhere.
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof OnFragmentDataChangeListener) {
            ((OnFragmentDataChangeListener) fragment).onDataChange();
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
