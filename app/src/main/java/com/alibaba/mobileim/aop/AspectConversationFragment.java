/*
 * Base class for the conversation list fragment that forwards each list hook to a
 * ConversationFragmentPointcutManager chosen by advice type. registerAdvice puts
 * IMConversationListUI advice in its own UI manager, IMConversationListOperation advice in an
 * operation manager, and any other advice in the shared default manager. UI hooks and operation
 * hooks use their dedicated manager once it exists and fall back to the default one otherwise. The
 * ad calls and the item click intent always use the default manager.
 */
package com.alibaba.mobileim.aop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.aop.internal.ConversationFragmentPointcutManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.List;

/**
 * 会话列表界面的插点基类
 */
public abstract class AspectConversationFragment extends IMBaseFragment implements Pointcut {

    //对各种需求的插点的拆分
    private final ConversationFragmentPointcutManager pointcutManager = new ConversationFragmentPointcutManager(this);
    /**
     * Stays null until an IMConversationListUI advice is registered; getUIPointcutManager then
     * prefers it over the default manager.
     */
    private ConversationFragmentPointcutManager uiPointcutManager = null;
    /**
     * Stays null until an IMConversationListOperation advice is registered; getOpPointcutManager
     * then prefers it over the default manager.
     */
    private ConversationFragmentPointcutManager opPointcutManager = null;

    static {
        ReportUtil.addClassCallTime(1199783520);
        ReportUtil.addClassCallTime(1126836199);
    }

    /**
     * The instanceof checks run in order, so an advice that implements both IMConversationListUI
     * and IMConversationListOperation lands only in the UI manager, and operation hooks keep
     * reading the default manager.
     */
    @Override
    public void registerAdvice(Advice advice) {
        //根据不同的插点类型，进行切换
        if(advice instanceof IMConversationListUI){
            // A fresh manager is built on every UI registration, so registering a second UI advice
            // replaces the first and only the latest one is consulted.
            uiPointcutManager = new ConversationFragmentPointcutManager(this);
            uiPointcutManager.registerAdvice(advice);
        }else if(advice instanceof IMConversationListOperation){
            // The same replacement rule holds for operation advice: only the most recently
            // registered one is kept.
            opPointcutManager = new ConversationFragmentPointcutManager(this);
            opPointcutManager.registerAdvice(advice);
        }else{
            // Advice of any other type goes to the default manager, which is also the fallback for
            // both hook groups; for example, with only an operation advice registered,
            // getCustomConversationListTitle still reads the default manager.
            pointcutManager.registerAdvice(advice);
        }
    }

    /**
     * The choice is made on every call, so a UI advice registered after the fragment is running
     * takes effect for the next UI hook.
     */
    private ConversationFragmentPointcutManager getUIPointcutManager() {
        return uiPointcutManager != null ? uiPointcutManager : pointcutManager;
    }

    /**
     * Like getUIPointcutManager, the choice is made on every call, so an operation advice
     * registered later takes over from the default manager on the next operation hook.
     */
    private ConversationFragmentPointcutManager getOpPointcutManager() {
        return opPointcutManager != null ? opPointcutManager : pointcutManager;
    }

    /**
     * {see IMConversationListOperation.getConversationHeadPath}
     */
    public String getConversationHeadPath(YWConversation conversation) {
        // The head path and the default head resource below both come from the operation manager,
        // so one advice answers both.
        return getOpPointcutManager().getConversationHeadPath(conversation);
    }

    /**
     * {see IMConversationListOperation.getConversationDefaultHead}
     */
    public int getConversationDefaultHead(YWConversation conversation) {
        return getOpPointcutManager().getConversationDefaultHead(conversation);
    }

    /**
     * {see IMConversationListOperation#getCustomConversationName}
     */
    public String getCustomConversationName(YWConversation conversation) {
        return getOpPointcutManager().getCustomConversationName(conversation);
    }

    /**
     * {see IMConversationListUI#getConversationNameV2}
     */
    public String getConversationNameV2(YWConversation conversation) {
        // Routed through the operation manager, like the other naming hooks above it.
        return getOpPointcutManager().getConversationNameV2(conversation);
    }

    /**
     * {see IMConversationListUI#handleMyComputerConversationUIHead}
     */
    public boolean handleMyComputerConversationUIHead(CeHeadImageView widget,YWMessage currentMessage,String conversationId,YWConversation conversation, Fragment context){
        // Routed through the UI manager, which returns the boolean unchanged.
        return getUIPointcutManager().handleMyComputerConversationUIHead(widget,currentMessage,conversationId,conversation,context);
    }

    /**
     * {see IMConversationListOperation#onCustomConversationItemClick}
     */
    public void onCustomConversationItemClick(YWConversation conversation) {
        // Routed through the operation manager, so with no operation advice registered the default
        // manager handles the click.
        getOpPointcutManager().onCustomConversationItemClick(conversation);
    }

    /**
     * {see IMConversationListOperation#getCustomConversationLongClickMenuList}
     */
    public List<String> getCustomConversationLongClickMenuList(YWConversation conversation) {
        return getOpPointcutManager().getCustomConversationLongClickMenuList(conversation);
    }

    /**
     * {see IMConversationListOperation#onCustomConversationItemLongClick}
     */
    public void onCustomConversationItemLongClick(Fragment  context,YWConversation conversation, String menuText) {
        // Uses the same operation manager as getCustomConversationLongClickMenuList, so the menu
        // list and its long-click handler are always answered by the same advice at any moment.
        getOpPointcutManager().onCustomConversationItemLongClick(context,conversation,menuText);
    }

    /**
     * {see IMConversationListOperation#onItemClick}
     */
    public boolean onItemClick(Fragment context, YWConversation conversation) {
        // The boolean from the operation manager comes back unchanged; the same routing applies to
        // the long-click variant below.
        return getOpPointcutManager().onItemClick(context,conversation);
    }

    /**
     * {see IMConversationListOperation#onConversationItemLongClick}
     */
    public boolean onConversationItemLongClick(Fragment context, YWConversation conversation) {
        return getOpPointcutManager().onConversationItemLongClick(context,conversation);
    }

    /**
     * {see IMConversationListUI#getCustomConversationListTitle}
     */
    public View getCustomConversationListTitle() {
        // The custom title and its progress bar below both come from the UI manager, so one advice
        // supplies the view and controls it.
        return getUIPointcutManager().getCustomConversationListTitle();
    }

    /**
     * {see IMConversationListUI#setCustomTitleProgressBar}
     */
    public void setCustomTitleProgressBar(View view, boolean show) {
        getUIPointcutManager().setCustomTitleProgressBar(view, show);
    }

    /**
     * 是否隐藏标题栏
     * @param context
     * @return true隐藏, false 显示
     */
    public boolean needHideTitleView(Fragment context) {
       // Both visibility checks, for the title bar and for the no-network warning, read the UI
       // manager and return its answer unchanged.
       return getUIPointcutManager().needHideTitleView(context);
    }
    /**
     * 是否隐藏网络警告
     * @param context
     * @return true隐藏网络警告, false 显示
     */
    public boolean needHideNullNetWarn(Fragment context) {
       return getUIPointcutManager().needHideNullNetWarn(context);
    }

    /**
     * 获取点击会话item时的intent
     * @param context
     * @param conversation
     * @return
     */
    public Intent getConversationItemClickIntent(Fragment context, YWConversation conversation){
    	// Unlike the neighbouring click hooks, this reads the default manager directly, so a
    	// registered operation advice is never consulted for the intent.
    	return this.pointcutManager.getConversationItemClickIntent(context, conversation);
    }

    /**
     * Initializes the advs with the activity and the conversation list.
     */
    public void advInit(Activity activity, ListView list){
        // This and the three ad calls after it bypass the UI and operation managers and always use
        // the default manager.
        pointcutManager.advInit(activity,list);
    }

    /**
     * Invoke this method when conversation fragment is re-shown.
     */
    public void advShow() {
        pointcutManager.advShow();
    }

    /**
     * Invoke this method when conversation fragment is hidden.
     */
    public void advHidden() {
        pointcutManager.advHidden();
    }

    /**
     * Plays the advs.
     */
    public void advPlay(){
        pointcutManager.advPlay();
    }

    public int getTribeConversationHead(YWConversation conversation){
        // Routed through the UI manager even though it concerns tribe heads.
        return getUIPointcutManager().getTribeConversationHead(conversation);
    }

    /**
     * {see IMConversationListUI#getCustomTopConversationBgColor}
     */
    public String getCustomTopConversationBgColor() {
        return getUIPointcutManager().getCustomTopConversationBgColor();
    }

    /**
     * {see IMConversationListUI#enableSearchConversations}
     */
    public boolean enableSearchConversations(Fragment context) {
        // The search hooks that follow (enable, init data, begin search, custom view, initial
        // scroll distance) all read the UI manager.
        return getUIPointcutManager().enableSearchConversations(context);
    }

    /**
     * {see IMConversationListUI#initSearchData}
     */
    public boolean initSearchData(Fragment context) {
        return getUIPointcutManager().initSearchData(context);
    }

    /**
     * {see IMConversationListUI#onBeginSearch}
     */
    public boolean onBeginSearch(Fragment context) {
        return getUIPointcutManager().onBeginSearch(context);
    }

    /**
     * {see IMConversationListUI#getCustomSearchView}
     */
    public View getCustomSearchView(Fragment context,View.OnClickListener cancelListener) {
        // cancelListener is passed to the UI manager unchanged along with the fragment.
        return getUIPointcutManager().getCustomSearchView(context,cancelListener);
    }

    /**
     * {see IMConversationListUI#getInitScrollDistance}
     */
    public int getInitScrollDistance(Fragment context) {
        return getUIPointcutManager().getInitScrollDistance(context);
    }

    /**
     * {see IMConversationListUI#getCustomConversationView}
     */
    public View getCustomConversationView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
        // The context, conversation, convertView and parent reach the UI manager exactly as the
        // caller gave them.
        return getUIPointcutManager().getCustomConversationView(context, conversation, convertView, parent);
    }

    public void onActivityCreated_(Bundle savedInstanceState, Fragment context) {
        // These three lifecycle forwarders all go to the UI manager; onDestory_ calls the
        // manager's onDestroy_.
        getUIPointcutManager().onActivityCreated_(savedInstanceState, context);
    }

    public void onResume_(Fragment context) {
        getUIPointcutManager().onResume_(context);
    }

    public void onDestory_(Fragment context) {
        getUIPointcutManager().onDestroy_(context);
    }

    /**
     * {see IMConversationListUI#onInitFinished}
     */
    public void onInitFinished(IYWConversationFragment fragment) {
        // Routed through the UI manager with the fragment interface rather than a Fragment.
        getUIPointcutManager().onInitFinished(fragment);
    }

    /**
     * {see IMConversationListUI#getCustomEmptyViewInConversationUI}
     */
    public View getCustomEmptyViewInConversationUI(Context context) {
        return getUIPointcutManager().getCustomEmptyViewInConversationUI(context);
    }

    /**
     * 设置自定义itemview的类型数，里面的内容类似于BaseAdapter.getViewTypeCount
     * @return
     */
    public int getCustomItemViewTypeCount(){
        // The count and the per-conversation type from getCustomItemViewType both come from the UI
        // manager, so the same advice answers both; as with BaseAdapter, each type should lie
        // between 0 and count minus 1.
        return getUIPointcutManager().getCustomItemViewTypeCount();
    }

    /**
     * 类似于BaseAdapter.getItemViewType，通过该函数可以获取到当前的item的自定义的类型
     * @param conversation 会话
     * @return 返回自定义的item类型
     */
    public int getCustomItemViewType(YWConversation conversation){
        return getUIPointcutManager().getCustomItemViewType(conversation);
    }

    /**
     * 获取会话item的view布局
     * @param context 当前Fragment
     * @param conversation 当前会话
     * @param convertView 重用的view
     * @param position 当前位置
     * @param helper 头像逻辑处理类
     * @param parent 父布局
     * @return
     */
    public View getCustomItemView(Fragment context, YWConversation conversation, final View convertView, final int position, final YWContactHeadLoadHelper helper, final ViewGroup parent){
        // position and helper reach the UI manager unchanged along with the other arguments.
        return getUIPointcutManager().getCustomItemView(context, conversation, convertView, position, helper, parent);
    }

    /**
     * 设置会话item的标题内容
     * @param context current context
     * @param conversation The conversation.
     * @param textView The view for user to display conversation title.
     */
    public void getCustomConversationTitleView(Fragment context, YWConversation conversation, TextView textView){
        // Nothing is returned: any title the manager produces is written into textView.
        getUIPointcutManager().getCustomConversationTitleView(context, conversation, textView);
    }

    /**
     * {see IMConversationListUI#getPullToRefreshEnabled}
     */
    public boolean getPullToRefreshEnabled(){
        // Routed through the UI manager, which supplies the pull-to-refresh flag unchanged.
        return getUIPointcutManager().getPullToRefreshEnabled();
    }

    /**
     * {see IMConversationListUI#getCustomBackgroundResId}
     */
    public int getCustomBackgroundResId() {
        return getUIPointcutManager().getCustomBackgroundResId();
    }

    /**
     * {see IMConversationListUI#isNeedRoundRectHead}
     */
    public boolean isNeedRoundRectHead() {
        // The round-rect flag and radius below are read from the same UI manager, so one advice
        // controls both.
        return getUIPointcutManager().isNeedRoundRectHead();
    }

    /**
     * {see IMConversationListUI#getRoundRectRadius}
     */
    public int getRoundRectRadius() {
        return getUIPointcutManager().getRoundRectRadius();
    }

    /**
     * {see IMConversationListUI#getCustomPCOnlineNotifyView}
     */
    public View getCustomPCOnlineNotifyView(Context context) {
        // The PC-online notice and the notify alert view below both come from the UI manager.
        return getUIPointcutManager().getCustomPCOnlineNotifyView(context);
    }

    /**
     * {see IMConversationListUI#getNotifyAlertView}
     */
    public View getNotifyAlertView(Context context) {
        return getUIPointcutManager().getNotifyAlertView(context);
    }

    /**修改会话最后一条内容，若不想修改直接返回传入的lastestContent即可
     */
    public String getCustomLatestContent(Fragment context, YWConversation conversation, String lastestContent) {
        return getUIPointcutManager().getCustomLatestContent(context, conversation, lastestContent);
    }

    public void desotryAdv() {}
}
