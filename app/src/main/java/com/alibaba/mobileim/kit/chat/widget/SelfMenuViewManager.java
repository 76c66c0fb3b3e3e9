/*
 * Manages the self-help menu bar and custom chat background for one chat screen. The caller first
 * hands over the bar container, the bar and the presenter through initChattingSelfHelpMenuBar.
 * Then requestSelfHelpMenuData installs a new SelfHelpMenuUtil as the bar's click listener and
 * reads the manager's menu for the conversation. It passes one or both Runnables to the
 * presenter's load calls when the util says data is needed. Each Runnable re-reads the menu from
 * the manager: one sets the icon and shows or hides the bar, the other sets the background. Both
 * stop early once destroy has run or the activity is finishing.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.app.Activity;
import android.view.View;

import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.ISelfHelpMenuManager;
import com.alibaba.mobileim.kit.chat.ChattingDetailContract;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.selfhelpmenu.SelfHelpMenuUtil;
import com.alibaba.mobileim.kit.selfhelpmenu.TBSMenuEvent;
import com.alibaba.mobileim.lib.model.selfhelpmenu.SelfHelpMenu;
import com.alibaba.mobileim.ui.selfhelpmenu.SelfHelpMenuBar;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 聊天界面 菜单、背景管理器
 */
public class SelfMenuViewManager {
    private static final String TAG = "SelfMenuViewManager";
    // 聊天界面fragment
    private ChattingFragment mFragment;
    // 菜单数据Util
    private SelfHelpMenuUtil selfHelpMenuUtil;
    private ISelfHelpMenuManager selfHelpMenuManager;
    private Activity mContext;
    private UserContext mUserContext;
    private ChattingDetailContract.Presenter chattingUIPresenter;
    private SelfHelpMenu selfHelpMenu;
    // 默认控制是否显示菜单
    private boolean bShowMenuBar = true;
    /**
     * Set only by destroy and checked by both Runnables, so a Runnable that runs after teardown
     * leaves the fragment alone.
     */
    private boolean cancelRunnable;
    private View selfHelpMenuBarContainer;
    private SelfHelpMenuBar selfHelpMenuBar;
    private String mConversationId;
    private String pageName;

    static {
        ReportUtil.addClassCallTime(-1534993848);
    }

    public SelfMenuViewManager(UserContext mUserContext, ChattingFragment mFragment, String mConversationId){
        this.mUserContext = mUserContext;
        this.mFragment = mFragment;
        // The activity is captured once here; checkActivityState tests this reference, so a null
        // activity at construction makes both Runnables return without doing anything.
        this.mContext = mFragment.getActivity();
        this.mConversationId = mConversationId;
    }

    /**
     * 控制是否显示菜单
     */
    public void setShowMenuBar(boolean bShow) {
        this.bShowMenuBar = bShow;
    }

    /**
     * 初始化聊天界面的菜单组件
     */
    public void initChattingSelfHelpMenuBar(View selfHelpMenuBarContainer, SelfHelpMenuBar selfHelpMenuBar, ChattingDetailContract.Presenter chattingUIPresenter) {
        this.selfHelpMenuBarContainer = selfHelpMenuBarContainer;
        this.selfHelpMenuBar = selfHelpMenuBar;
        this.chattingUIPresenter = chattingUIPresenter;
    }

    /**
     * 初始化菜单数据
     */
    private void initSelfHelpMenu(){
        // Fetched lazily from the IM core and kept for later calls, including the Runnables, which
        // use selfHelpMenuManager without a null check.
        if (selfHelpMenuManager == null){
            selfHelpMenuManager = mUserContext.getIMCore().getSelfHelpMenuManager();
        }
        // Needs chattingUIPresenter, which only initChattingSelfHelpMenuBar sets.
        chattingUIPresenter.initSelfHelpMenu(selfHelpMenuManager, mConversationId);
    }

    /**
     * 加载菜单数据
     *
     * @param conversationFirstVisibleMsgTime 会话第一条可见消息时间
     */
    public void requestSelfHelpMenuData(int conversationType, long conversationFirstVisibleMsgTime) {
        // 仅处理单聊、店铺
        if (conversationType != YWConversationType.P2P.getValue()
                && conversationType != YWConversationType.SHOP.getValue()) {
            // Any other conversation type returns here, before the init-order check, so a missing
            // initChattingSelfHelpMenuBar call only throws for P2P and shop chats.
            return;
        }

        // selfHelpMenuBar is set only by initChattingSelfHelpMenuBar, so this enforces that call
        // order.
        if (selfHelpMenuBar == null) {
            throw new WXRuntimeException("请求菜单数据前需要先调用initChattingSelfHelpMenuBar(View, SelfHelpMenuBar, ChattingDetailContract.Presenter)方法");
        }

        long startTime = conversationFirstVisibleMsgTime;

        // 时间为负时按0处理
        if (startTime < 0) {
            // Example: a first visible message time of -1 is passed to SelfHelpMenuUtil as 0.
            startTime = 0;
        }

        // Each request builds a fresh util that replaces the earlier one as click listener and as
        // the value getSelfHelpMenuUtil returns.
        selfHelpMenuUtil = new SelfHelpMenuUtil(mUserContext, mFragment, mConversationId, startTime, selfHelpMenuBar);
        selfHelpMenuBar.setOnMenuItemClickListener(selfHelpMenuUtil);

        initSelfHelpMenu();

        if (selfHelpMenuManager == null){
            selfHelpMenuManager = mUserContext.getIMCore().getSelfHelpMenuManager();
        }

        // 读取菜单,判断是否需要请求菜单
        if (selfHelpMenuManager != null) {

            selfHelpMenu = selfHelpMenuManager.getMenuForShop(mConversationId);

            // 是否需要请求菜单icon、初始菜单数据
            if (selfHelpMenuUtil.needRequest(selfHelpMenu)) {
                // The presenter receives the Runnable that later re-reads the menu and refreshes
                // the icon and bar.
                chattingUIPresenter.loadSelfHelpMenu(mConversationId, updateSelfHelpMenuRunnable);
            }

            // 是否需要请求背景数据
            if (selfHelpMenuUtil.needRequestChatBg(selfHelpMenu)) {
                // Decided independently of the menu request, so a call can trigger none, one or
                // both loads.
                chattingUIPresenter.loadCustomChatBg(mConversationId, updateChatBgRunnable);
            }

        }

    }

    public SelfHelpMenuUtil getSelfHelpMenuUtil() {
        return selfHelpMenuUtil;
    }

    public void destroy() {
        // Set before the util is torn down so any Runnable that still fires afterwards returns at
        // its flag check.
        cancelRunnable = true;
        if (selfHelpMenuUtil != null) {
            selfHelpMenuUtil.destroy();
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 隐藏菜单
     */
    private void hideMenuBar() {
        mFragment.showSelfHelpMenu(false);
    }

    /**
     * 更新菜单和数据，并显示菜单
     */
    private Runnable updateSelfHelpMenuRunnable = new Runnable() {

        @Override
        public void run() {
            if(!checkActivityState()){
                return;
            }
            if(cancelRunnable){
                return;
            }

            // The Runnable takes no arguments, so the current menu is read again from the manager
            // and also stored in the shared selfHelpMenu field.
            selfHelpMenu = selfHelpMenuManager.getMenuForShop(
                    mConversationId);

            // 设置菜单icon
            if (selfHelpMenu != null) {
                // The icon is set whenever a menu exists, even if the bar ends up hidden below.
                mFragment.setMenuIcon(selfHelpMenu);

                // 是否需要展示菜单
                if(selfHelpMenu.getNewMenuItems()!=null
                        && selfHelpMenu.getNewMenuItems().size() > 0
                        && bShowMenuBar){

                    // The bar is refilled on every run. The show event, showSelfHelpMenu(true) and
                    // the scroll happen only when the container is not yet visible, so repeated
                    // runs do not log or scroll again.
                    selfHelpMenuBar.init(selfHelpMenu.getNewMenuItems());

                    // 如果之前菜单显示隐藏则显示菜单
                    if (selfHelpMenuBarContainer.getVisibility() != View.VISIBLE){

                        // 埋点统计
                        TBSMenuEvent.doCustomClickEvent(
                                pageName,
                                "Page_Message_Button-Bmenu-Show",
                                mConversationId, null);
                        mFragment.showSelfHelpMenu(true);
                        mFragment.scrollToBottom(false);
                    }

                }else{
                    // Also reached when setShowMenuBar(false) was called, so the bar stays hidden
                    // even if the menu has items.
                    hideMenuBar();
                }
            }else{
                hideMenuBar();
            }
        }
    };

    /**
     * 更新背景
     */
    private Runnable updateChatBgRunnable = new Runnable() {

        @Override
        public void run() {
            if(!checkActivityState()){
                return;
            }
            if(cancelRunnable){
                return;
            }

            // 设置背景
            selfHelpMenu = selfHelpMenuManager
                    .getMenuForShop(mConversationId);

            // With no menu the current background is left unchanged, unlike the menu Runnable,
            // which hides the bar.
            if (selfHelpMenu != null) {
                mFragment.setChattingBg(selfHelpMenu);
            }
        }
    };

    private boolean checkActivityState(){
        // False when no activity was captured or it is finishing.
        return (mContext != null && !mContext.isFinishing());
    }

}
