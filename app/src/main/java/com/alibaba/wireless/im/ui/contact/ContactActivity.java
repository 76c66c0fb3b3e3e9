/*
 * Shows the signed-in user's contacts as one swipeable page per contact group, with a TabLayout
 * above a ViewPager2 and a trailing blacklist page. onCreate builds the views and the adapter over
 * groupList, then initData loads the groups from ContactGroupService and only then attaches the
 * tab mediator. SDK group events edit groupList and contactGroupList in place and post adapter
 * notifications through Handler_, while relation and blacklist events are re-sent as EventBus
 * refresh events. Scroll and refresh requests from outside are forwarded to whichever page
 * fragment is current, and both SDK listeners are removed in onDestroy.
 */
package com.alibaba.wireless.im.ui.contact;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.dispatch.ViewClickRouter;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.buyerorder.management.ContactClickDispatcher;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cyber.v2.preview.SwitchClickListener;
import com.alibaba.wireless.cyber.v2.preview.TypedClickListener;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.service.event.RefreshBlackListEvent;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.ui.contact.adapter.ContactGroupTagFragmentAdapter;
import com.alibaba.wireless.im.ui.contact.adapter.CustomTabLayoutMediator;
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.util.widget.WWRefreshContainer;
import com.google.android.material.tabs.TabLayout;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationGroupBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationGroupUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends AlibabaBaseLibActivity implements ICommonFragAbility {

    private ViewGroup titleView;
    private ImageView groupManageView;
    private ViewGroup searchViewLayout;
    private ImageView addRelationView;

    private TabLayout tabLayout;
    private WWRefreshContainer refreshContainer;
    private ViewPager2 viewPager;
    private ContactGroupTagFragmentAdapter adapter;
    /**
     * Same groups as groupList without its first entry and without the trailing blacklist entry,
     * so groupList index i maps to index i-1 here; this list is handed to the group management
     * screen.
     */
    private ArrayList<IMGroupModel> contactGroupList = new ArrayList<>();
    /**
     * Backs the pager adapter and the tab titles: the loaded groups in service order, with a
     * blacklist entry always kept last, so new groups are inserted just before it.
     */
    private ArrayList<IMGroupModel> groupList = new ArrayList<>();
    CustomTabLayoutMediator tabLayoutMediator;
    private RelationBizEvent mRelationChangeListener;// 关系变更监听
    private RelationGroupBizEvent mRelationGroupBizEvent;// 分组变更监听
    /**
     * Styles only the tabs present when it runs: each one gets a single-line, ellipsized TextView,
     * with tab 0 drawn bold in the selected color to match the selection listener's styling.
     */
    private void customText(TabLayout tabLayout) {
        // 遍历 TabLayout 的所有 Tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // 创建一个自定义的 TextView
                TextView textView = new TextView(this);
                // 将 TextView 设为 Tab 的自定义视图
                tab.setCustomView(textView);
                // The layout params are read only after setCustomView, because the tab has then
                // attached the view to its parent, which supplies them.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // 设置文本的截断方式为省略号
                textView.setMaxLines(1); // 设置最大行数为 1
                textView.setMaxEms(10);  // 设置最大宽度为 10 个 em
                textView.setEllipsize(TextUtils.TruncateAt.END); // 设置文本的截断方式为省略号
                textView.setText(tab.getText());
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#DE000000"));
                if (i == 0) {
                    // 默认选中的 Tab，加粗文本
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(Color.parseColor("#FF4000"));
                }
            }
        }
    }

    //全面屏
    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int statusBar = DensityUtil2.getStatusBarHeight();
        if (titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin += statusBar;
        }
    }

    /**
     * Asks the adapter for the fragment at the pager's current position; returns null before the
     * pager exists.
     */
    private Fragment getCurrentFragment() {
        if (viewPager != null) {
            int currentPosition = viewPager.getCurrentItem();
            return adapter.getFragment(currentPosition);
        }
        return null;
    }

    /**
     * Gives the first group and the trailing blacklist entry default names when their names are
     * empty; the list must not be empty, because both ends are read unconditionally.
     */
    private void groupNameEnsure(List<IMGroupModel> groupList) {
        if (groupList.get(0).getGroupName().isEmpty()){
            groupList.get(0).setGroupName("全部");
        }
        if (groupList.get(groupList.size()-1).getGroupName().isEmpty()){
            groupList.get(groupList.size()-1).setGroupName("黑名单");
        }
    }

    private void initData(){
        ContactGroupService.getInstance().listSubRelationGroupsRecursive(new ContactGroupService.Callback() {
            @Override
            public void onData(List<IMGroupModel> data) {
                // The first loaded group is left out of contactGroupList, which sets up the i to
                // i-1 index mapping; e.g. data [All, A, B] gives groupList [All, A, B, blacklist]
                // and contactGroupList [A, B], so B sits at 2 and 1.
                contactGroupList.addAll(data.subList(1, data.size()));
                groupList.addAll(data);
                groupList.add(new IMGroupModel("黑名单"));
                // The mediator is attached only after groupList is filled, so the tabs are built
                // from the loaded groups; the pager also keeps two pages alive on each side of the
                // current one.
                viewPager.setOffscreenPageLimit(2);
                tabLayoutMediator.attach();
            }
        });
        mRelationGroupBizEvent = new RelationGroupBizEvent() {
            @Override
            public void onGroupAdd(ArrayList<RelationGroup> pGroupOpDatas) {
                for (RelationGroup relationGroup : pGroupOpDatas) {
                    IMGroupModel imGroupModel = new IMGroupModel();
                    imGroupModel.setGroupName(relationGroup.groupName);
                    long groupId = relationGroup.relationGroupParam.groupId;
                    // Groups whose id is 0 or -1 are ignored and never become a tab.
                    if (groupId != 0 && groupId != -1) {
                        imGroupModel.setGroupId(groupId);
                        imGroupModel.setUserModelList(new ArrayList<>());
                        int insertIndex = groupList.size()-1;
                        groupList.add(insertIndex, imGroupModel);
                        contactGroupList.add(imGroupModel);
                        // The list is changed at once, but the adapter is told only when the
                        // posted Runnable runs, which also re-applies the default first and last
                        // names.
                        Handler_.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                groupNameEnsure(groupList);
                                // The index recorded before insertion is the inserted group's
                                // index.
                                adapter.notifyItemInserted(insertIndex);
                            }
                        });

                    }
                }
            }

            @Override
            public void onGroupDel(ArrayList<RelationGroupParam> pRelationGroupParamList) {
                for (RelationGroupParam relationGroupParam : pRelationGroupParamList){
                    // Scans from the end so that removing an entry does not shift the indices
                    // still to be visited; the scan does not stop at a match, so every entry with
                    // that id is removed.
                    for (int i = groupList.size()-1; i >= 0; i--) {
                        if (groupList.get(i).getGroupId()==relationGroupParam.getGroupId()){
                            groupList.remove(i);
                            contactGroupList.remove(i-1);
                            // The index is copied to a final local so the posted Runnable reports
                            // the position that was actually removed.
                            int finalI = i;
                            Handler_.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    groupNameEnsure(groupList);
                                    adapter.notifyItemRemoved(finalI);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onGroupUpdate(ArrayList<NtyRelationGroupUpdateData> pGroupList) {
                for (NtyRelationGroupUpdateData relationGroupUpdateData : pGroupList){
                    RelationGroup relationGroup = relationGroupUpdateData.relationGroup;
                    for (int i = 0; i < groupList.size(); i++) {
                        // Renames the entry in both lists, using the same i-1 offset for
                        // contactGroupList, then posts a change notification for that position.
                        if (groupList.get(i).getGroupId() == relationGroup.getRelationGroupParam().getGroupId()) {
                            groupList.get(i).setGroupName(relationGroup.getGroupName());
                            contactGroupList.get(i-1).setGroupName(relationGroup.getGroupName());
                            int finalI = i;
                            Handler_.getHandler()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            groupNameEnsure(groupList);
                                            adapter.notifyItemChanged(finalI);
                                        }
                                    }
                                    );
                        }
                    }
                }
            }
        };
        ContactGroupService.getInstance().addEventListener(mRelationGroupBizEvent);
        // Relation changes refresh contacts through RefreshContactEvent, and blacklist add, delete
        // and update refresh the blacklist through RefreshBlackListEvent; relation updates post
        // nothing.
        mRelationChangeListener = new RelationBizEvent() {
            @Override
            public void onRelationAdd(ArrayList<Relation> pRelationList) {
                EventBus.getDefault().post(new RefreshContactEvent());
            }

            @Override
            public void onRelationDel(ArrayList<ProfileTarget> pProfileTargetList) {
                EventBus.getDefault().post(new RefreshContactEvent());
            }

            @Override
            public void onRelationUpdate(ArrayList<NtyRelationJVData> pRelationUpdateDataList) {
            }

            @Override
            public void onBlacklistAdd(ArrayList<BlackMember> pBlackJVDataList) {
                EventBus.getDefault().post(new RefreshBlackListEvent());
            }

            @Override
            public void onBlacklistDel(ArrayList<ProfileTarget> pTargetList) {
                EventBus.getDefault().post(new RefreshBlackListEvent());
            }

            @Override
            public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> pBlackUpdateDataList) {
                EventBus.getDefault().post(new RefreshBlackListEvent());
            }
        };
        ContactService.getInstance().addEventListener(mRelationChangeListener);
    }


    private void initViews(){
        titleView = findViewById(R.id.im_contact_title_bar);
        groupManageView = findViewById(R.id.im_contact_settings_icon);
        searchViewLayout = findViewById(R.id.im_contact_search_layout);
        addRelationView = findViewById(R.id.im_contact_add);


        tabLayout = findViewById(R.id.contact_group_tab);

        refreshContainer = findViewById(R.id.im_contact_refresh_container);
        refreshContainer.init(this);

        viewPager = findViewById(R.id.im_contact_viewpager);
        // The adapter receives the groupList instance itself, so the in-place edits made by the
        // group event handlers and their notify calls stay in step with the pages.
        adapter = new ContactGroupTagFragmentAdapter(this, groupList);
        viewPager.setAdapter(adapter);
        viewPager.setUserInputEnabled(true);
        // 增大 ViewPager2 的触摸滑动阈值
        setSlideSensitivity();
        // 自定义 Tab 样式
        customText(tabLayout);
        // 绑定 TabLayout 与 ViewPager2
        tabLayoutMediator = new CustomTabLayoutMediator(tabLayout, viewPager, new CustomTabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // A position outside groupList gives an empty label; longer names keep their first
                // 6 characters plus an ellipsis, e.g. "ABCDEFGH" becomes "ABCDEF…".
                String groupName = "";
                if (position>=0&&position<groupList.size()){
                    groupName = groupList.get(position).getGroupName();
                }
                if (groupName.length() > 6) {
                    groupName = groupName.substring(0, 6) + "…";
                }
                tab.setText(groupName);
            }
        });
        // Tab 选中状态样式
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 获取当前 Tab 的 TextView
                TextView textView = (TextView) tab.getCustomView();
                // Only tabs that have a custom TextView get restyled; a tab without one keeps its
                // default look.
                if (textView != null) {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(Color.parseColor("#FF4000"));
                    textView.setTextSize(13);
                    textView.setMaxLines(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 获取当前 Tab 的 TextView
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTypeface(null, Typeface.NORMAL);
                    textView.setTextColor(Color.parseColor("#DE000000"));
                    textView.setTextSize(13);
                    textView.setMaxLines(1);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //搜索联系人
        searchViewLayout.setOnClickListener(new ContactClickDispatcher(2, this));
        addRelationView.setOnClickListener(new TypedClickListener(this, 1));
        //联系人分组管理
        groupManageView.setOnClickListener(new SwitchClickListener(1, this));
        findViewById(R.id.im_contact_return).setOnClickListener(new ViewClickRouter(4, this));
        // The edge-to-edge layout is applied only when StatusBarUtil reports the status bar as
        // enabled; otherwise the title keeps its original margin.
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            fullScreen(this);
        }

    }

    /**
     * Reaches the private RecyclerView inside ViewPager2 by reflection and triples its touch slop,
     * so a horizontal drag must travel further before the pager takes it; a slop of 8 px becomes
     * 24 px.
     */
    private void setSlideSensitivity() {
        try {
            Field recyclerViewField = AliReflect.getField(ViewPager2.class, "mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

            if (recyclerView != null) {
                Field touchSlopField = AliReflect.getField(RecyclerView.class, "mTouchSlop");
                touchSlopField.setAccessible(true);
                Integer touchSlop = (Integer) touchSlopField.get(recyclerView);
                if (touchSlop != null) {
                    // 将 touchSlop 放大为 3 倍
                    touchSlopField.set(recyclerView, touchSlop * 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isScrollToTop() {
        Fragment current = getCurrentFragment();
        if (current instanceof ICommonFragAbility) {
            return ((ICommonFragAbility) current).isScrollToTop();
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the views, adapter and mediator created by initViews must exist
        // before initData's callback uses them.
        setContentView(R.layout.im_new_contact);
        initViews();
        initData();
        // Asks for login when the member service reports no signed-in user; the views and
        // listeners are set up either way.
        if(!MemberServiceHolder.getInstance().isLogin()){
            MemberServiceHolder.getInstance().login(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshContainer != null) {
            refreshContainer.onDestroy();
        }

        if (mRelationChangeListener != null) {
            ContactService.getInstance().removeEventListener(mRelationChangeListener);
        }
        if (mRelationGroupBizEvent != null) {
            ContactGroupService.getInstance().removeEventListener(mRelationGroupBizEvent);
            mRelationGroupBizEvent = null;
        }
    }

    @Override
    public void refreshPage() {
        Fragment current = getCurrentFragment();
        if(current instanceof ICommonFragAbility){
            ((ICommonFragAbility)current).refreshPage();
        }
    }

    /**
     * Static entry points that take the activity as an argument and forward to its private click
     * handlers.
     */
    public static void navigateBack(ContactActivity contactActivityImpl, View currentView) {
        contactActivityImpl.goBack(currentView);
    }

    public static void openGroupManage(ContactActivity contactActivityImpl, View currentView) {
        contactActivityImpl.manageGroups(currentView);
    }

    public static void openSearchContact(ContactActivity contactActivityImpl, View currentView) {
        contactActivityImpl.searchContact(currentView);
    }

    public static void openSearchRemoteRelation(ContactActivity contactActivityImpl, View currentView) {
        contactActivityImpl.searchRemoteRelation(currentView);
    }

    private void searchContact(View v){
        IMNavHelp.goSearchContact(this);
    }

    private void searchRemoteRelation(View v){
        IMNavHelp.goSearchRemoteRelation(this);
    }

    private void manageGroups(View v){
        // The management screen receives contactGroupList, which leaves out the first group and
        // the blacklist entry.
        IMNavHelp.goContactGroupManageActivity(this, contactGroupList);
    }

    private void goBack(View v) {
        onBackPressed();
    }

    @NonNull
    @Override
    public View getContent() {
      // Returns the main content container from the inflated layout.
      return findViewById(R.id.im_contact_main_content);
    }

    /**
     * 暂时无需实现
     */
    @Override
    public void registerScrollYListener(@NonNull RefreshController.ScrollYListener scrollYListener) {
    }

    /**
     * Reports the refresh container's drag state; initViews must have run first, because
     * refreshContainer is read without a null check.
     */
    public boolean getIsDragging(){
        return refreshContainer.getIsDragging();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
