/*
 * Routes the chatting page's customization hooks to one of up to three
 * ChattingFragmentPointcutManager instances, chosen by the type of advice that was registered.
 * registerAdvice sorts each advice: IMChattingPageUI advice gets a UI manager of its own,
 * IMChattingPageOperateion advice gets an operation manager of its own, and anything else goes to
 * the default manager built with the fragment. Most hooks resolve their target through
 * getUiPointcutManager or getOpPointcutManager, which fall back to the default manager when no
 * specialised advice exists. A smaller set of hooks always uses the default manager. The lifecycle
 * calls initFragment, onStart and onInitFinished reach the default manager and, when present, the
 * UI manager.
 */
package com.alibaba.mobileim.aop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.internal.ChattingFragmentPointcutManager;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingOperationAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTranslateAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;

/**
 * 面向切面编程功能的入口类
 */
public abstract class AspectChattingFragment extends IMBaseFragment implements Pointcut {

    /**
     * Default manager, built with the fragment when the object is constructed, so it is never
     * null. It receives every advice that is neither IMChattingPageUI nor
     * IMChattingPageOperateion. It serves the hooks that bypass the UI/operation split, and both
     * getters below fall back to it.
     */
    private final ChattingFragmentPointcutManager pointcutManager = new ChattingFragmentPointcutManager(this);
    /**
     * Created only when an IMChattingPageUI advice is registered and null until then. That null is
     * what makes getUiPointcutManager fall back to the default manager.
     */
    private ChattingFragmentPointcutManager uiPointcutManager = null;
    /**
     * Created only when an IMChattingPageOperateion advice is registered. It is read only through
     * getOpPointcutManager and is left out of the lifecycle fan-out in initFragment, onStart and
     * onInitFinished.
     */
    private ChattingFragmentPointcutManager opPointcutManager = null;

    static {
        // Runs once when the class loads and passes two fixed constants to
        // ReportUtil.addClassCallTime; nothing else in this class uses them.
        ReportUtil.addClassCallTime(-554784861);
        ReportUtil.addClassCallTime(1126836199);
    }

    /**
     * 这里划分很明了了。
     * 如果 不是IMChattingPageUI相关、也不是IMChattingPageOperateion相关，那么默认是之前的逻辑，说明没有ui和opr层，用pointcutManager即可；
     * 如果 是IMChattingPageUI那么uiPointcutManager不为空，那用ui相关的PointCut去处理；
     * 如果 是IMChattingPageOperateion那么opPointcutManager不为空，那用opr相关的PointCut去处理；
     */
    @Override
    public void registerAdvice(Advice advice) {
        // The instanceof order decides where an advice goes, so an advice implementing both
        // interfaces lands only in the UI manager. The first two branches build a fresh manager on
        // every call, so a later advice of the same kind replaces the earlier one. For example,
        // after registering A and then B, both IMChattingPageUI, uiPointcutManager holds only B.
        // The default branch keeps reusing the single final manager.
        if (advice instanceof IMChattingPageUI) {
            uiPointcutManager = new ChattingFragmentPointcutManager(this);
            uiPointcutManager.registerAdvice(advice);
        } else if (advice instanceof IMChattingPageOperateion) {
            opPointcutManager = new ChattingFragmentPointcutManager(this);
            opPointcutManager.registerAdvice(advice);
        } else {
            pointcutManager.registerAdvice(advice);
        }
    }

    /**
     * Target for look-and-feel hooks: the UI manager if one was registered, otherwise the default
     * manager. The field is read on every call, so hooks switch to a newly created UI manager as
     * soon as registerAdvice builds it.
     */
    private ChattingFragmentPointcutManager getUiPointcutManager() {
        if (uiPointcutManager != null) {
            return uiPointcutManager;
        }
        return pointcutManager;
    }

    /**
     * Target for behaviour hooks: the operation manager if one was registered, otherwise the
     * default manager. With no operation advice, these hooks land on the same object as the
     * default-only hooks.
     */
    private ChattingFragmentPointcutManager getOpPointcutManager() {
        if (opPointcutManager != null) {
            return opPointcutManager;
        }
        return pointcutManager;
    }

    /**
     * Taps on URLs, upgrade links, phone numbers and emails in message text go to the operation
     * side. The boolean results are returned unchanged.
     */
    public boolean onUrlClick(YWMessage ywMessage, String url, YWConversation conversation) {
        return getOpPointcutManager().onUrlClick(ywMessage, url, conversation);
    }

    public boolean onUpgradeClick(Fragment chattingFragment, YWMessage ywMessage, String url, YWConversation conversation) {
        return getOpPointcutManager().onUpgradeClick(chattingFragment, ywMessage, url, conversation);
    }

    public boolean onNumberClick(Activity activity, String number, View anchor, boolean isAutoString) {
        return getOpPointcutManager().onNumberClick(activity, number, anchor, isAutoString);
    }

    public boolean onEmailClick(Activity activity, String email, View anchor) {
        return getOpPointcutManager().onEmailClick(activity, email, anchor);
    }

    /**
     * Title-bar hooks go to the UI side.
     */
    public View getCustomTitleView(YWConversation conversation) {
        return getUiPointcutManager().getCustomTitleView(conversation);
    }

    public boolean needHideTitleView(Fragment chattingFragment, YWConversation conversation) {
        return getUiPointcutManager().needHideTitleView(chattingFragment, conversation);
    }

    /**
     * Unlike the neighbouring title hooks, the advanced title view is always requested from the
     * default manager, so a registered IMChattingPageUI advice is not consulted here.
     */
    public View getCustomAdvancedTitleView(YWConversation conversation, Intent intent) {
        return pointcutManager.getCustomAdvancedTitleView(conversation, intent);
    }

    public View getCustomSelfHelpMenu(Fragment chattingFragment, YWConversation conversation) {
        return getUiPointcutManager().getCustomSelfHelpMenu(chattingFragment, conversation);
    }

    /**
     * The two overloads differ in input. This one hands over the SDK's default item list through
     * the manager's getCustomReplyBarItemList so it can be adjusted; the next one requests items
     * with no default list.
     */
    public List<ReplyBarItem> getReplyBarItems(YWConversation conversation,
                                               List<ReplyBarItem> defaultReplyBarItemList) {
        return getOpPointcutManager().getCustomReplyBarItemList(conversation, defaultReplyBarItemList);
    }

    public List<ReplyBarItem> getReplyBarItems(YWConversation conversation) {
        return getOpPointcutManager().getReplyBarItems(conversation);
    }

    public boolean showDefaultBarItems(YWConversation conversation) {
        return getOpPointcutManager().showDefaultBarItems(conversation);
    }

    public void onReplyBarItemClick(ReplyBarItem replyBarItem, YWConversation conversation) {
        getOpPointcutManager().onReplyBarItemClick(replyBarItem, conversation);
    }

    /**
     * Photo and album reply-bar items, the H5 opener and template-content clicks are all resolved
     * on the operation side.
     */
    public ReplyBarItem getCustomPhotoReplyBarItem() {
        return getOpPointcutManager().getCustomPhotoReplyBarItem();
    }

    public ReplyBarItem getCustomAlbumReplyBarItem() {
        return getOpPointcutManager().getCustomAlbumReplyBarItem();
    }

    public void openH5Page(String url, boolean disableBack) {
        getOpPointcutManager().openH5Page(url, disableBack);
    }

    public boolean clickTemplateContent(Fragment chattingFragment, String url, boolean isAutoString, View anchor,
                                        IWxCallback callback) {
        return getOpPointcutManager().clickTemplateContent(chattingFragment, url, isAutoString, anchor, callback);
    }

    /**
     * Always the default manager, independent of any UI or operation advice.
     */
    public boolean needLogin(WebView view) {
        return pointcutManager.needLogin(view);
    }

    /**
     * Background resource ids for message bubbles, split by side (left/right) and kind (text,
     * image, geo, custom), all come from the UI-or-default manager. Each int is returned to the
     * caller unchanged.
     */
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMine) {
        return getUiPointcutManager().getMsgBackgroundResId(conversation, message, isMine);
    }

    public int getTBGoodsItemMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isMine) {
        return getUiPointcutManager().getTBGoodsItemMsgBackgroundResId(conversation, message, isMine);
    }

    public int getLeftTextMsgBackgroundResId() {
        return getUiPointcutManager().getLeftTextMsgBackgroundResId();
    }

    public int getLeftImageMsgBackgroundResId() {
        return getUiPointcutManager().getLeftImageMsgBackgroundResId();
    }

    public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
        return getUiPointcutManager().getLeftGeoMsgBackgroundResId(conversation);
    }

    public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
        return getUiPointcutManager().getLeftCustomMsgBackgroundResId(conversation);
    }

    public int getRightTextMsgBackgroundResId() {
        return getUiPointcutManager().getRightTextMsgBackgroundResId();
    }

    public int getRightImageMsgBackgroundResId() {
        return getUiPointcutManager().getRightImageMsgBackgroundResId();
    }

    public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
        return getUiPointcutManager().getRightGeoMsgBackgroundResId(conversation);
    }

    public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
        return getUiPointcutManager().getRightCustomMsgBackgroundResId(conversation);
    }

    /**
     * Rounding of chat images and its radius in dp are read from the same UI-or-default manager as
     * the bubble backgrounds.
     */
    public boolean needRoundChattingImage() {
        return getUiPointcutManager().needRoundChattingImage();
    }

    public float getRoundRadiusDps() {
        return getUiPointcutManager().getRoundRadiusDps();
    }

    /**
     * Custom and geo message views, with their click and long-click callbacks, go to the operation
     * side. The custom long-click forwards to the manager's onCustomMesageLongClick.
     */
    public View getCustomMessageView(Fragment chattingFragment, YWMessage ywMessage) {
        return getOpPointcutManager().getCustomMessageView(chattingFragment, ywMessage);
    }

    public void onCustomMessageClick(Fragment chattingFragment, YWMessage ywMessage) {
        getOpPointcutManager().onCustomMessageClick(chattingFragment, ywMessage);
    }

    public void onCustomMessageLongClick(Fragment chattingFragment, YWMessage ywMessage) {
        getOpPointcutManager().onCustomMesageLongClick(chattingFragment, ywMessage);
    }

    public View getCustomGeoMessageView(Fragment chattingFragment, YWMessage ywMessage) {
        return getOpPointcutManager().getCustomGeoMessageView(chattingFragment, ywMessage);
    }

    public void onGeoMessageClick(Fragment chattingFragment, YWMessage ywMessage) {
        getOpPointcutManager().onGeoMessageClick(chattingFragment, ywMessage);
    }

    public void onGeoMessageLongClick(Fragment chattingFragment, YWMessage ywMessage) {
        getOpPointcutManager().onGeoMessageLongClick(chattingFragment, ywMessage);
    }

    /**
     * From here through onChattingTouchEvent, the fast-reply, record, send-button and touch hooks
     * always go to the default manager, whether or not an operation or UI advice is registered.
     */
    public int getFastReplyResId(YWConversation conversation) {
        return pointcutManager.getFastReplyResId(conversation);
    }

    public boolean onFastReplyClick(Fragment chattingFragment, YWConversation conversation) {
        return pointcutManager.onFastReplyClick(chattingFragment, conversation);
    }

    public int getRecordResId(YWConversation conversation) {
        return pointcutManager.getRecordResId(conversation);
    }

    public boolean onRecordItemClick(Fragment chattingFragment, YWConversation conversation) {
        return pointcutManager.onRecordItemClick(chattingFragment, conversation);
    }

    public boolean onSendButtonClick(Fragment chattingFragment, YWConversation conversation, String currentContent) {
        return pointcutManager.onSendButtonClick(chattingFragment, conversation, currentContent);
    }

    public boolean onChattingTouchEvent(Fragment chattingFragment, YWConversation conversation, MotionEvent motionEvent) {
        return pointcutManager.onChattingTouchEvent(chattingFragment, conversation, motionEvent);
    }

    /**
     * Message click, long-click, long-click menu building and menu-item click go to the operation
     * side. The defalutMenu list is passed through as given.
     */
    public boolean onMessageClick(Fragment chattingFragment, YWMessage ywMessage) {
        return getOpPointcutManager().onMessageClick(chattingFragment, ywMessage);
    }

    public boolean onMessageLongClick(Fragment chattingFragment, YWMessage ywMessage) {
        return getOpPointcutManager().onMessageLongClick(chattingFragment, ywMessage);
    }

    public void onMessageLongClickForShowMenu(Fragment chattingFragment, YWMessage ywMessage, List<String> defalutMenu) {
        getOpPointcutManager().onMessageLongClickForShowMenu(chattingFragment, ywMessage, defalutMenu);
    }

    public boolean onMessageMenuClick(Fragment chattingFragment, YWMessage ywMessage, String menu) {
        return getOpPointcutManager().onMessageMenuClick(chattingFragment, ywMessage, menu);
    }

    /**
     * Only the default manager receives this.
     */
    public void loadAsyncTask() {
        pointcutManager.loadAsyncTask();
    }

    /**
     * 再聊天页fragment初始化时候会调用，可将sdk内部fragment的reference传进来，aop切面中可保存此reference作为操作时使用
     *
     * @param fragment     聊天页fragment
     * @param conversation 聊天会话对象
     */
    public void initFragment(Fragment fragment, YWConversation conversation) {
        // The default manager always gets the fragment and conversation. The UI manager also gets
        // them when it exists, so a UI advice can keep the fragment reference. The operation
        // manager is not given them here.
        pointcutManager.onFragmentInit(fragment, conversation);
        if (uiPointcutManager != null) {
            uiPointcutManager.onFragmentInit(fragment, conversation);
        }
    }

    /**
     * Back-press handling and the chat background resource and colour ids come from the
     * UI-or-default manager.
     */
    public boolean onBackPressed(Fragment fragment) {
        return getUiPointcutManager().onBackPressed(fragment);
    }

    public int getChattingBackgroundResId() {
        return getUiPointcutManager().getChattingBackgroundResId();
    }

    public int getChattingBackgroundColorId() {
        return getUiPointcutManager().getChattingBackgroundColorId();
    }

    public void onFragmentDestory() {
        // Only the default manager is notified. Teardown for the UI side arrives separately
        // through onDestroy_ and onStop_.
        pointcutManager.onFragmentDestory();
    }

    /**
     * The before-send and after-send notifications reach only the default manager, even when an
     * operation advice is registered.
     */
    public void beforeSendMessage(YWConversation conversation, YWMessage msg) {
        pointcutManager.beforeSendMessage(conversation, msg);
    }

    public void afterSendMessage(YWConversation conversation, YWMessage msg) {
        pointcutManager.afterSendMessage(conversation, msg);
    }

    /**
     * Both the layout id of a custom bottom area and the callback after it is inflated go to the
     * default manager.
     */
    public int getCustomBottomLayoutId(Fragment fragment, YWConversation conversation, Intent localIntent) {
        return pointcutManager.getCustomBottomLayoutId(fragment, conversation, localIntent);
    }

    public void onCustomBottomLayoutInflated(Fragment fragment, YWConversation conversation, View customView) {
        pointcutManager.onCustomBottomLayoutInflated(fragment, conversation, customView);
    }

    public void onStart(Fragment fragment, Intent localIntent, ChattingDetailPresenter chattingDetailPresenter) {
        // Same fan-out as initFragment: the default manager first, then the UI manager if present.
        // The operation manager is skipped.
        pointcutManager.onStart(fragment, localIntent, chattingDetailPresenter);
        if (uiPointcutManager != null) {
            uiPointcutManager.onStart(fragment, localIntent, chattingDetailPresenter);
        }
    }

    public void onInitFinished(IMChattingBizService imChattingBizService) {
        // Fans out like onStart, so each registered UI advice and the default advice both see
        // initialization finish.
        pointcutManager.onInitFinished(imChattingBizService);
        if (uiPointcutManager != null) {
            uiPointcutManager.onInitFinished(imChattingBizService);
        }
    }

    public void onInitStarted(IMChattingBizService imChattingBizService){
        // Unlike onInitFinished, the start notice reaches only one manager. When a UI advice is
        // registered, the default manager does not receive onInitStarted at all.
        getUiPointcutManager().onInitStarted(imChattingBizService);
    }

    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent localIntent) {
        // The custom root view for the page and the flag for whether to use it come from the
        // UI-or-default manager.
        return getUiPointcutManager().getChattingFragmentCustomViewAdvice(fragment, localIntent);
    }

    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent localIntent) {
        return getUiPointcutManager().isUseChattingCustomViewAdvice(fragment, localIntent);
    }

    /**
     * Goods parsing from a URL, custom URL views, head-less custom message views and the in-call
     * mode flag are operation-side decisions.
     */
    public GoodsInfo getGoodsInfoFromUrl(Fragment chattingFragment, YWMessage message, String url, YWConversation conversation) {
        return getOpPointcutManager().getGoodsInfoFromUrl(chattingFragment, message, url, conversation);
    }

    public View getCustomUrlView(Fragment chattingFragment, YWMessage message, String url, YWConversation conversation) {
        return getOpPointcutManager().getCustomUrlView(chattingFragment, message, url, conversation);
    }

    public View getCustomMessageViewWithoutHead(Fragment chattingFragment, YWMessage message, YWConversation conversation) {
        return getOpPointcutManager().getCustomMessageViewWithoutHead(chattingFragment, message, conversation);
    }

    public boolean useInCallMode(Fragment fragment, YWMessage message) {
        return getOpPointcutManager().useInCallMode(fragment, message);
    }

    public boolean onImagePreviewTitleButtonClick(Fragment fragment, Drawable drawableResId, YWMessage message) {
        // Image-preview title button clicks, menu list building and menu item clicks for a
        // contact's message go to the UI side.
        return getUiPointcutManager().onImagePreviewTitleButtonClick(fragment, drawableResId, message);
    }

    public List<String> getMenuList(List<String> menuList, IYWContact contact, YWMessage message) {
        return getUiPointcutManager().getMenuList(menuList, contact, message);
    }

    public boolean onItemClick(IYWContact contact, YWMessage message, String menu) {
        return getUiPointcutManager().onItemClick(contact, message, menu);
    }

    public void configureChattingSystemTipsLayout(Fragment fragment, BaseAdapter adapter, YWMessage message, YWConversation conversation, View container) {
        // System-tip layouts are always configured by the default manager, which receives the list
        // adapter and the container view.
        pointcutManager.configureChattingSystemTipsLayout(fragment, adapter, message, conversation, container);
    }

    /**
     * 模板消息中购买商品的回调函数，可在切面中实现购买逻辑；先交给默认切面处理，未处理时再交给操作层切面
     *
     * @param infoJsonData 商品的详细 json数据
     */
    public boolean onBuyGoodsClick(Fragment fragment, String infoJsonData, YWConversation conversation) {
        // The check short-circuits: if the default manager reports the click handled, the
        // operation side is never asked. If the default returns false and an operation advice is
        // registered, the operation manager's answer is returned. If no operation advice is
        // registered, getOpPointcutManager yields the default manager again, so it is asked a
        // second time with the same arguments.
        if (pointcutManager.onBuyGoodsClick(fragment, infoJsonData, conversation)) {
            return true;
        } else {
            return getOpPointcutManager().onBuyGoodsClick(fragment, infoJsonData, conversation);
        }
    }

    /**
     * 聊天页面打开的时候，软件自动发送的消息
     */
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        // All auto-send variants resolve on the operation side. They differ in what they return
        // (text, one message, or a list) and in extra inputs.
        return getOpPointcutManager().messageToSendWhenOpenChatting(fragment, conversation);
    }

    /**
     * 聊天页面打开的时候，软件自动发送的消息
     */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return getOpPointcutManager().ywMessageToSendWhenOpenChatting(fragment, conversation);
    }

    /**
     * 聊天页面打开的时候，软件自动发送的消息
     *
     * @param isFromTaobaoOrTmall 会话是否从淘宝或者天猫入口发起
     */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isFromTaobaoOrTmall) {
        return getOpPointcutManager().ywMessageToSendWhenOpenChatting(fragment, conversation, isFromTaobaoOrTmall);
    }

    public List<YWMessage> messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isMustSend, long ywMessageTimeStamp) {
        // The list variant also takes isMustSend and a message timestamp, which are forwarded
        // untouched; the returned list is whatever the manager builds.
        return getOpPointcutManager().messageToSendWhenOpenChatting(fragment, conversation, isMustSend, ywMessageTimeStamp);
    }

    /**
     * 当发送消息时发现被对方拉入黑名单的提示
     */
    public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
        // The blacklist tip, custom time text, system message content and the offline-send
        // decision all come from the operation side and are returned unchanged.
        return getOpPointcutManager().getTipsForSendingMsgToBlackContact(fragment, conversation);
    }

    /**
     * 自定义消息时间格式
     *
     * @param messageTime  消息的时间戳,单位是ms
     * @param defaultTime  系统对时间戳进行处理后的结果
     */
    public String getCustomTimeString(Fragment fragment,
                                      YWConversation conversation, long messageTime, String defaultTime) {
        return getOpPointcutManager().getCustomTimeString(fragment, conversation, messageTime, defaultTime);
    }

    /**
     * 根据消息获取消息内容
     */
    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String contentStr) {
        return getOpPointcutManager().getSystemMessageContent(fragment, conversation, contentStr);
    }

    /**
     * 设置是否仍然离线发送消息
     *
     * @return 消息是否需要离线发送消息
     */
    public boolean onSendMessageOffline(Fragment fragment, YWConversation conversation, YWMessage msg) {
        return getOpPointcutManager().onSendMessageOffline(fragment, conversation, msg);
    }

    public String getImageSavePath(Fragment acvitiy, YWMessage message) {
        // The image save path is a UI-side decision, resolved per message.
        return getUiPointcutManager().getImageSavePath(acvitiy, message);
    }

    public void modifyLeftItemParentViewAfterSetValue(YWMessage msg, RelativeLayout parentView, Fragment fragment, YWConversation conversation) {
        // Left-side and right-side item containers are passed to the UI-or-default manager after
        // the SDK has filled them, so an advice can adjust the finished layout.
        getUiPointcutManager().modifyLeftItemParentViewAfterSetValue(msg, parentView, fragment, conversation);
    }

    public void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout parentView, Fragment fragment, YWConversation conversation) {
        getUiPointcutManager().modifyRightItemParentViewAfterSetValue(msg, parentView, fragment, conversation);
    }

    public void setChattingReplyBarVisibility(final int visibility) {
        // Reply-bar visibility is set through the default manager only; the int is passed through
        // as given.
        pointcutManager.setChattingReplyBarVisibility(visibility);
    }

    /**
     * 获取自定义消息的ViewType数量
     */
    public int getCustomViewTypeCount() {
        // The view-type count, the per-message view type, the head and name hiding, and
        // getCustomView all resolve through getOpPointcutManager. The count and the itemType
        // values therefore come from the same manager.
        return getOpPointcutManager().getCustomViewTypeCount();
    }

    /**
     * 获取消息显示在左侧还是右侧
     */
    public int getMessageShowAtLeftOrRight(Fragment acvitiy, YWMessage message,
                                           YWConversation mConversation, String currentUserId) {
        // The left/right placement for a message is decided on the operation side from the
        // message, the conversation and the current user id.
        return getOpPointcutManager().getMessageShowAtLeftOrRight(acvitiy, message,
                mConversation, currentUserId);
    }

    /**
     * 返回消息对应的<b>itemType</b>
     */
    public int getCustomViewType(YWMessage message) {
        return getOpPointcutManager().getCustomViewType(message);
    }

    /**
     * 是否隐藏头像
     */
    public boolean needHideHead(int itemType) {
        return getOpPointcutManager().needHideHead(itemType);
    }

    /**
     * 是否隐藏名称
     */
    public boolean needHideName(int itemType) {
        return getOpPointcutManager().needHideName(itemType);
    }

    public View getCustomView(Fragment activity, YWMessage message, View convertView,
                              int itemType, YWContactHeadLoadHelper helper) {
        // The recycled convertView and the head-load helper are passed through, and the view the
        // manager returns is used as is.
        return getOpPointcutManager().getCustomView(activity, message, convertView,
                itemType, helper);
    }

    public void onDestroy_(Fragment fragment, YWConversation conversation) {
        // The underscore-suffixed lifecycle forwards go to the UI-or-default manager only. The
        // operation manager never receives them.
        getUiPointcutManager().onDestroy(fragment, conversation);
    }

    public void onStop_(Fragment fragment, YWConversation conversation) {
        getUiPointcutManager().onStop(fragment, conversation);
    }

    public void initChattingReplyBar(Fragment fragment, View messageInputBar, YWConversation conversation) {
        // Reply-bar setup with the input bar view always goes to the default manager.
        pointcutManager.initChattingReplyBar(fragment, messageInputBar, conversation);
    }

    public void onActivityCreated_(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
        getUiPointcutManager().onActivityCreated(savedInstanceState, fragment, conversation);
    }

    public void onResume_(Fragment fragment, YWConversation conversation) {
        getUiPointcutManager().onResume(fragment, conversation);
    }

    /**
     * <p>Title: hideReplyBarShowMenuButton</p>
     * <p>Description: 隐藏底部表情/录音菜单按钮</p>
     */
    public void hideReplyBarShowMenuButton() {
        // Showing and hiding the reply bar's menu button both act through the default manager.
        pointcutManager.hideChattingReplyBarShowMenuButton();
    }

    /**
     * <p>Title: showReplyBarShowMenuButton</p>
     * <p>Description: 显示底部表情/录音菜单按钮</p>
     */
    public void showReplyBarShowMenuButton() {
        pointcutManager.showChattingReplyBarShowMenuButton();
    }

    public void onActivityResult_(Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data) {
        // Differs from onActivityResult further down. This version returns nothing and goes to the
        // UI side; the other returns a boolean and goes to the operation side with the message
        // list.
        getUiPointcutManager().onActivityResult(fragment, conversation, requestCode, resultCode, data);
    }

    /**
     * 是否隐藏输入框菜单栏。返回true则设置GONE。
     */
    public boolean needHideChattingReplyBar() {
        // The hide flags for the reply bar, face view, expand view and voice view are all read
        // from the UI-or-default manager. A true result means the caller sets the view to GONE.
        return getUiPointcutManager().needHideChattingReplyBar();
    }

    /**
     * 是否隐藏表情视图 ，返回true则设置GONE。
     */
    public boolean needHideFaceView() {
        return getUiPointcutManager().needHideFaceView();
    }

    /**
     * 是否隐藏扩展视图（第三方定制功能） 。返回true则设置GONE。
     */
    public boolean needHideExpandView(Fragment fragment, YWConversation conversation) {
        return getUiPointcutManager().needHideExpandView(fragment, conversation);
    }

    /**
     * 是否隐藏录音视图 ，返回true则设置GONE。
     */
    public boolean needHideVoiceView() {
        return getUiPointcutManager().needHideVoiceView();
    }

    /**
     * 是否隐藏输入框底部菜单栏 。
     * 返回true 隐藏整个输入框菜单栏
     */
    public boolean needHideChattingReplyBar(YWConversation conversation) {
        return getUiPointcutManager().needHideChattingReplyBar(conversation);
    }

    public View getCustomReplyBarView(Fragment fragment, YWConversation conversation) {
        // The custom reply bar view, its height, the input field height and the view hidden while
        // the send button shows come from the UI side.
        return getUiPointcutManager().getCustomReplyBarView(fragment, conversation);
    }

    public int getCustomChattingReplyBarHeight() {
        return getUiPointcutManager().getCustomChattingReplyBarHeight();
    }

    public int getCustomChattingInputEditTextHeight() {
        return getUiPointcutManager().getCustomChattingInputEditTextHeight();
    }

    public int getGoneViewWhenSendBtnVisible() {
        return getUiPointcutManager().getGoneViewWhenSendBtnVisible();
    }

    public int getCustomRightTextColorId() {
        // The text and link colour ids for each side are read from the UI-or-default manager.
        return getUiPointcutManager().getCustomRightTextColorId();
    }

    public int getCustomLeftTextColorId() {
        return getUiPointcutManager().getCustomLeftTextColorId();
    }

    public int getCustomRightLinkTextColorId() {
        return getUiPointcutManager().getCustomRightLinkTextColorId();
    }

    public int getCustomLeftLinkTextColorId() {
        return getUiPointcutManager().getCustomLeftLinkTextColorId();
    }

    public int getCustomTextColor(YWConversation conversation, boolean isSendMsg,
                                  int colorID) {
        // The caller's colorID and the send direction are handed over, and the manager returns the
        // colour to use.
        return getUiPointcutManager().getCustomTextColor(conversation, isSendMsg, colorID);
    }

    /**
     * 是否支持双击放大文字功能
     */
    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        // Double-click text enlarging is an operation-side switch, unlike the surrounding visual
        // settings.
        return getOpPointcutManager().enableDoubleClickEnlargeMessageText(fragment);
    }

    public int getFaceViewBgResId() {
        // Background resource ids for the face, expand, send, voice and keyboard controls come
        // from the UI-or-default manager.
        return getUiPointcutManager().getFaceViewBgResId();
    }

    public int getExpandViewCheckedBgResId() {
        return getUiPointcutManager().getExpandViewCheckedBgResId();
    }

    public int getExpandViewUnCheckedBgResId() {
        return getUiPointcutManager().getExpandViewUnCheckedBgResId();
    }

    public int getSendButtonBgId() {
        return getUiPointcutManager().getSendButtonBgId();
    }

    public int getVoiceViewBgResId() {
        return getUiPointcutManager().getVoiceViewBgResId();
    }

    public int getKeyboardViewBgResId() {
        return getUiPointcutManager().getKeyboardViewBgResId();
    }

    public boolean onlySupportAudio() {
        // The audio-only mode, custom drawing of the record button and the audio content image
        // setup are delegated to the UI side with the canvas and views unchanged.
        return getUiPointcutManager().onlySupportAudio();
    }

    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButtonView) {
        getUiPointcutManager().onCustomDrawRecordButton(canvas, recordButtonView);
    }

    public void onSetAudioContentImage(ImageView audioContentImageView, int resID,
                                       int recordBtnMaxHeight) {
        getUiPointcutManager().onSetAudioContentImage(audioContentImageView, resID, recordBtnMaxHeight);
    }

    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> customPlugins) {
        // The list of custom input plugins is handed to the UI side, and whatever list it returns
        // is used.
        return getUiPointcutManager().adjustCustomInputViewPlugins(fragment, conversation, customPlugins);
    }

    /**
     * activity result，私信发图片和表情，编辑消息返回，
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<YWMessage> messages) {
        // This variant returns whether the operation side consumed the result, with the resulting
        // messages passed in.
        return getOpPointcutManager().onActivityResult(requestCode, resultCode, data, messages);
    }

    /**
     * 是否显示名称
     */
    public boolean needShowName(YWConversation conversation, boolean direction) {
        // Name display, self-help menu hiding, custom bubble image views and the bubble radius all
        // resolve on the UI side.
        return getUiPointcutManager().needShowName(conversation, direction);
    }

    public boolean needHideSelfHelpMenu(Fragment fragment, YWConversation conversation) {
        return getUiPointcutManager().needHideSelfHelpMenu(fragment, conversation);
    }

    public boolean needCustomBubbleImageView() {
        return getUiPointcutManager().needCustomBubbleImageView();
    }

    public int getBubbleRoundRadius() {
        return getUiPointcutManager().getBubbleRoundRadius();
    }

    /**
     * 会话页面的输入框回车是否触发发送消息
     */
    public boolean sendMsgOnReturnKeyPressed() {
        // The return-key send behaviour is decided on the operation side; reply-bar alignment on
        // the UI side.
        return getOpPointcutManager().sendMsgOnReturnKeyPressed();
    }

    public boolean needAlignReplyBar() {
        return getUiPointcutManager().needAlignReplyBar();
    }

    /**
     * 处理设备icon相关显示逻辑。
     */
    public void handleViewHolderForDeviceImageView(ChattingDetailAdapter.SimpleViewHolder holder, YWMessage msg, boolean isOnline, int colorId) {
        // The device icon in a list view holder is handled on the UI side with the online flag and
        // colour id.
        getUiPointcutManager().handleViewHolderForDeviceImageView(holder, msg, isOnline, colorId);
    }

    public void bindChattingOperationAndUI(BaseAdvice mIMChattingMessageListOperateion, BaseAdvice mIMChattingMessageListUI) {
        // instanceof is false for null, so a null operation advice is skipped. A matching
        // operation advice still receives the UI argument even when that argument is null or not a
        // CustomBindChattingUIAdvice.
        if (mIMChattingMessageListOperateion instanceof CustomBindChattingOperationAdvice) {
            ((CustomBindChattingOperationAdvice) mIMChattingMessageListOperateion).setIMChattingOperation(mIMChattingMessageListUI);
        }
        // The reverse link is independent of the first, so either, both or neither setter may run.
        // Neither advice is registered with a manager here.
        if (mIMChattingMessageListUI instanceof CustomBindChattingUIAdvice) {
            ((CustomBindChattingUIAdvice) mIMChattingMessageListUI).setIMChattingUI(mIMChattingMessageListOperateion);
        }
    }

    public boolean onResendMessage(Fragment fragment, YWMessage message, YWConversation conversation) {
        // Resend decisions are made on the operation side.
        return getOpPointcutManager().onResendMessage(fragment, message, conversation);
    }

    public boolean handleMyComputerChatUILeftHead(WXNetworkImageView headImageview, YWMessage message, String expertAvatarURL, YWConversation conversation, Fragment chattingFragment) {
        // Head image setup and head click listeners for both sides go to the UI-or-default
        // manager. A null listener result is returned as is.
        return getUiPointcutManager().handleMyComputerChatUILeftHead(headImageview, message, expertAvatarURL, conversation, chattingFragment);
    }

    public boolean handleMyComputerChatUIRightHead(WXNetworkImageView headImageview, YWMessage message, String expertAvatarURL, YWConversation conversation, Fragment chattingFragment) {
        return getUiPointcutManager().handleMyComputerChatUIRightHead(headImageview, message, expertAvatarURL, conversation, chattingFragment);
    }

    public View.OnClickListener getMyComputerChatUILeftHeadClickListener(YWMessage message, String expertAvatarURL, YWConversation conversation, Fragment chattingFragment) {
        return getUiPointcutManager().getMyComputerChatUILeftHeadClickListener(message, expertAvatarURL, conversation, chattingFragment);
    }

    public View.OnClickListener getMyComputerChatUIRightHeadClickListener(YWMessage message, String expertAvatarURL, YWConversation conversation, Fragment chattingFragment) {
        return getUiPointcutManager().getMyComputerChatUIRightHeadClickListener(message, expertAvatarURL, conversation, chattingFragment);
    }

    public boolean isEnableFavorGoods() {
        // The goods-focus hooks (enable flag, focus views built from a JSON string or from a list
        // position, custom focus switch and goods info loading) all resolve on the UI side with
        // the adapter passed through.
        return getUiPointcutManager().isEnableFavorGoods();
    }

    /**
     * 获取商品关注布局
     */
    public View getCustomGoodsFoucusView(String jsonObjectStr, BaseAdapter adapter) {
        return getUiPointcutManager().getCustomGoodsFoucusView(jsonObjectStr, adapter);
    }

    public View getCustomGoodsFocusView(List<YWMessage> msgList, int position, BaseAdapter adapter) {
        return getUiPointcutManager().getCustomGoodsFocusView(msgList, position, adapter);
    }

    public boolean enableCustomFocusAdvice() {
        return getUiPointcutManager().enableCustomFocusAdvice();
    }

    public void startGetGoodsInfo(String itemId, BaseAdapter adapter) {
        getUiPointcutManager().startGetGoodsInfo(itemId, adapter);
    }

    public void onAudioStartPlay(Fragment fragment, YWMessage message) {
        // 播放语音前的回调接口
        getOpPointcutManager().onAudioStartPlay(fragment, message);
    }

    public boolean onTimeMsgLongClick(Fragment fragment, IYWContact contact) {
        return getOpPointcutManager().onTimeMsgLongClick(fragment, contact);
    }

    public boolean syncDoTranslate(JSONArray originInfo, String targetLan, com.alibaba.wxlib.util.IWxCallback callback) {
        // getAdvices yields a single Advice from the operation manager, or from the default
        // manager when no operation advice is registered.
        Advice advice = getOpPointcutManager().getAdvices();
        // Returns true only when the request was handed to a CustomChattingTranslateAdvice; any
        // translation result arrives through the callback. On false, this method does not pass the
        // callback anywhere. The callback type is com.alibaba.wxlib.util.IWxCallback, not the
        // imported channel.event one.
        if (advice instanceof CustomChattingTranslateAdvice) {
            ((CustomChattingTranslateAdvice) advice).syncDoTranslate(originInfo, targetLan, callback);
            return true;
        } else {
            return false;
        }
    }

    public boolean enableSingleMsgTranslate() {
        Advice advice = getOpPointcutManager().getAdvices();
        // Without a CustomChattingTranslateAdvice behind the operation side, single-message
        // translation is reported as disabled.
        if (advice instanceof CustomChattingTranslateAdvice) {
            return ((CustomChattingTranslateAdvice) advice).enableSingleMsgTranslate();
        }
        return false;
    }

}
