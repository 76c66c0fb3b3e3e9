/*
 * Implements the chat page's behaviour hooks (message and long clicks, reply-bar items, messages
 * sent when a conversation opens, URL, email, number and goods clicks, audio playback, activity
 * results) with fixed answers. Apart from the pairing accessors, every method ignores its
 * arguments and either does nothing or returns null, false, true, 0, -1 or an empty string. The
 * only state is a reference to the paired IMChattingPageUI, stored by setIMChattingUI and returned
 * by getIMChattingUI. IMChattingPageUI keeps the reverse link, so the two advices can reach each
 * other only after both setters have run. A static block hands values to ReportUtil once, when the
 * class is first initialized.
 */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomAudioModeAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingActivityResultAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCommonTips;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice2;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageViewWithoutHeadAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomOpenH5PageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomSendMessageWhenOpenChattingAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomTemplateMessageClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomUrlViewAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnBuyGoodsClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnEmailClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnEventAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnNumberClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 通用切面：
 * 360度展现IM SDK在(消息)功能层面二次定制能力
 */
public class IMChattingPageOperateion extends BaseAdvice implements CustomAudioModeAdvice,
	                                                                    CustomBindChattingUIAdvice<IMChattingPageUI>,
	                                                                    CustomChattingActivityResultAdvice,
	                                                                    CustomChattingCommonTips,
	                                                                    CustomChattingReplyBarItemAdvice,
	                                                                    CustomChattingReplyBarItemAdvice2,
	                                                                    CustomMessageAdvice,
	                                                                    CustomMessageClickAdvice,
	                                                                    CustomMessageViewWithoutHeadAdvice,
	                                                                    CustomOpenH5PageAdvice,
	                                                                    CustomSendMessageWhenOpenChattingAdvice,
	                                                                    CustomTemplateMessageClickAdvice,
	                                                                    CustomUrlViewAdvice,
	                                                                    OnBuyGoodsClickAdvice,
	                                                                    OnEmailClickAdvice,
	                                                                    OnEventAdvice,
	                                                                    OnNumberClickAdvice,
	                                                                    OnUrlClickChattingAdvice{

	// code-track registration of this class and its interfaces
	static {
		// Runs once at class initialization, before any constructor. The values go to ReportUtil
		// unchanged and nothing in this class reads them back.
		ReportUtil.addClassCallTime(-711795130);
		ReportUtil.addClassCallTime(-1656797860);
		ReportUtil.addClassCallTime(-1107279151);
		ReportUtil.addClassCallTime(956466216);
		ReportUtil.addClassCallTime(-519970960);
		ReportUtil.addClassCallTime(-585190635);
		ReportUtil.addClassCallTime(-883718005);
		ReportUtil.addClassCallTime(-786346246);
		ReportUtil.addClassCallTime(1372329130);
		ReportUtil.addClassCallTime(34084737);
		ReportUtil.addClassCallTime(-1707703296);
		ReportUtil.addClassCallTime(-1254702670);
		ReportUtil.addClassCallTime(-1485101023);
		ReportUtil.addClassCallTime(-23845146);
		ReportUtil.addClassCallTime(1459664522);
		ReportUtil.addClassCallTime(40173461);
		ReportUtil.addClassCallTime(1646245005);
		ReportUtil.addClassCallTime(-1518647445);
		ReportUtil.addClassCallTime(-525207575);
	}

	// The Pointcut goes straight to BaseAdvice and no field here is set, so mIMChattingPageUI
	// stays null until setIMChattingUI is called.
	public IMChattingPageOperateion(Pointcut pointcut) {
		super(pointcut);
	}


	// Link to the UI advice; only setIMChattingUI writes it, so it is null until that call and is
	// replaced by each later call.
	private IMChattingPageUI mIMChattingPageUI;

	@Override
	public void setIMChattingUI(BaseAdvice baseAdvice) {
		// If the argument is a BaseAdvice of any other type, the cast throws ClassCastException
		// and the field keeps its old value; a null argument passes the cast and clears the link.
		this.mIMChattingPageUI = (IMChattingPageUI) baseAdvice;
	}

	@Override
	public IMChattingPageUI getIMChattingUI() {
		// Returns whatever the last setIMChattingUI stored, or null if that setter was never
		// called.
		return mIMChattingPageUI;
	}

	@Override
	public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment,
			YWConversation conversation,List<ReplyBarItem> itemList) {
		// Returns null, not the itemList it was given, so the incoming items are neither kept nor
		// changed here.
		return null;
	}

	@Override
	public String messageToSendWhenOpenChatting(Fragment fragment,
			YWConversation conversation) {
		// Both overloads of messageToSendWhenOpenChatting return null; the history flag and start
		// time of the second overload are unused.
		return null;
	}

	@Override
	public List<YWMessage> messageToSendWhenOpenChatting(Fragment fragment,
			YWConversation conversation, boolean isIncludingHistoryMsg,
			long startTimeMillis) {
		return null;
	}

	@Override
	public View getCustomMessageViewWithoutHead(Fragment fragment,
			YWMessage message, YWConversation conversation) {
		return null;
	}

	@Override
	public String getSystemMessageContent(Fragment fragment,
			YWConversation conversation, String content) {
		// Returns an empty string rather than null, and so does getTipsForSendingMsgToBlackContact
		// below, whatever content is passed.
		return "";
	}

	@Override
	public String getTipsForSendingMsgToBlackContact(Fragment fragment,
			YWConversation conversation) {
		return "";
	}

	@Override
	public int getFastReplyResId(YWConversation conversation) {
		// 0 is Android's null resource id (Resources.ID_NULL), so neither this getter nor
		// getRecordResId below supplies a resource.
		return 0;
	}

	@Override
	public int getRecordResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getMessageShowAtLeftOrRight(Fragment fragment,
			YWMessage message, YWConversation conversation, String previousFocusId) {
		// Returns 0 for every message, whatever previousFocusId holds.
		return 0;
	}

	@Override
	public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message,
			String url, YWConversation conversation) {
		// No goods info is parsed from the URL; null for every input.
		return null;
	}

	@Override
	public boolean needLogin(Fragment fragment, WebView webView) {
		return false;
	}

	@Override
	public String getCustomTimeString(Fragment fragment,
			YWConversation conversation, long messageTime, String timeStampString) {
		// Empty string for every message time, so timeStampString is not passed back.
		return "";
	}

	@Override
	public List<ReplyBarItem> getReplybarItems(Fragment fragment,
			YWConversation conversation) {
		return null;
	}

	@Override
	public boolean showDefaultBarItems(YWConversation conversation) {
		// The reply-bar methods here answer true only for this flag; the item-list and single-item
		// getters around it return null.
		return true;
	}

	@Override
	public ReplyBarItem getCustomPhotoReplyBarItem() {
		return null;
	}

	@Override
	public ReplyBarItem getCustomAlbumReplyBarItem() {
		return null;
	}

	@Override
	public void onReplyBarItemClick(Fragment fragment,
			ReplyBarItem replyBarItem, YWConversation conversation) {

	}

	@Override
	public boolean onFastReplyClick(Fragment fragment,
			YWConversation conversation) {
		// Both this and onRecordItemClick below return false for every conversation.
		return false;
	}

	@Override
	public boolean onRecordItemClick(Fragment fragment,
			YWConversation conversation) {
		return false;
	}
	

	@Override
	public boolean clickTemplateContent(Fragment fragment, String title,
			boolean needLogin, View actionView, IWxCallback callback) {
		// Returns false and never invokes callback, so a caller waiting on it gets no result from
		// here.
		return false;
	}

	@Override
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Fragment fragment,
			YWMessage ywMessage) {
		return false;
	}

	@Override
	public void openH5Page(Fragment fragment, String url,
			boolean needUserLogin) {

	}

	/**
	 * 是否启用双击文本消息放大显示
	 */
	@Override
	public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
		return true;
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data, List<YWMessage> toSendMessageList) {
		// Returns false and leaves toSendMessageList untouched, so no message is added for any
		// request or result code.
		return false;
	}

	@Override
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment,
			YWConversation conversation) {
		// Both ywMessageToSendWhenOpenChatting overloads return null; the history flag is unused.
		return null;
	}

	@Override
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment,
			YWConversation conversation, boolean isIncludingHistoryMsg) {
		return null;
	}

	@Override
	public boolean onBuyGoodsClick(Fragment fragment, String goodsId,
			YWConversation conversation) {
		return false;
	}

	@Override
	public void onCustomMessageClick(Fragment fragment, YWMessage message) {

	}

	@Override
	public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {

	}

	@Override
	public View getCustomGeoMessageView(Fragment fragment, YWMessage ywMessage) {
		return null;
	}

	@Override
	public void onGeoMessageClick(Fragment fragment, YWMessage ywMessage) {

	}

	@Override
	public void onGeoMessageLongClick(Fragment fragment, YWMessage ywMessage) {

	}

	@Override
	public boolean onEmailClick(Activity activity, String email, View view) {
		return false;
	}
	@Override
	public void onAudioStartPlay(Fragment fragment, YWMessage message) {
	}

	@Override
	public boolean useInCallMode(Fragment fragment, YWMessage message) {
		// Returns false for every audio message.
		return false;
	}

	@Override
	public int getCustomViewType(YWMessage ywMessage) {
		// Returns -1 for every message while getCustomViewTypeCount reports 0; the two agree only
		// as long as no message gets a custom type, so adding one means changing both.
		return -1;
	}

	@Override
	public View getCustomView(Fragment fragment, YWMessage ywMessage,
			View convertView, int position, YWContactHeadLoadHelper contactHeadLoadHelper) {
		// Returns null without using convertView, position or contactHeadLoadHelper.
		return null;
	}

	@Override
	public int getCustomViewTypeCount() {
		return 0;
	}

	@Override
	public boolean needHideHead(int viewType) {
		// Returns false for every viewType, including -1, and needHideName does the same.
		return false;
	}

	@Override
	public boolean needHideName(int viewType) {
		return false;
	}

	@Override
	public boolean onTimeMsgLongClick(Fragment fragment, IYWContact contact) {
		return false;
	}

	@Override
	public boolean onSendButtonClick(Fragment fragment,
			YWConversation conversation, String text) {
		// Returns false for any text, including an empty one.
		return false;
	}
	@Override
	public boolean onNumberClick(Activity activity, String number,
			View parentView, boolean widgetOpen) {
		// Returns false whatever widgetOpen holds.
		return false;
	}


	@Override
	public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
		// This hook and onUpgradeClick below both return false for every URL.
		return false;
	}
  
	@Override
	public void onMessageLongClickForShowMenu(final Fragment fragment,
			YWMessage msg, List<String> menuItemList) {

	}

	@Override
	public boolean onMessageMenuClick(final Fragment fragment, YWMessage msg, String itemString) {

		return false;

	}
	@Override
	public boolean onSendMessageOffline(Fragment fragment,
			YWConversation conversation, YWMessage message) {
		// Returns false whether or not the message is null.
		return false;
	}

	

	@Override
	public View getCustomMessageView(Fragment fragment, YWMessage message) {
		return null;
	}

	

	@Override
	public View getCustomUrlView(Fragment fragment, YWMessage message,
			String url, YWConversation conversation) {
		return null;
	}
  
	@Override
	public boolean onUpgradeClick(Fragment fragment, YWMessage msg, String url, YWConversation conversation) {
		return false;
	}

	@Override
	public boolean onResendMessage(Fragment fragment, YWMessage msg,
			YWConversation conversation) {
		// Returns false for every message and conversation.
		return false;
	}
}
