/*
 * Routes the chat screen's customization hooks to whatever Advice object getAdvices() returns,
 * keeping the chat fragment passed to the constructor as the pointcut. Every hook method has the
 * same shape: it fetches the advice, tests it with instanceof against one advice interface, and
 * either delegates with the given arguments or returns a fixed fallback that varies by method. No
 * fields are declared here, so the hooks can be called in any order, and whatever getAdvices()
 * returns at the moment of each call decides the outcome. A hook is live only when the advice
 * object implements the interface that method tests, so hooks sharing an interface are switched on
 * together.
 */
package com.alibaba.mobileim.aop.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomAdvancedChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomAudioModeAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChatSelfHelpMenuAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingActivityResultAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCommonTips;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCustomViewAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingFragmentCommonAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingMessageItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice2;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarOperationAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingSystemTipsLayoutAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTextColorAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTouchEventAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFavorGoodsAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomGoodsFocusAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomImagePreviewTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomLoadAsynTaskAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageSendAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageViewWithoutHeadAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomOpenH5PageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuChattingUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomSendMessageWhenOpenChattingAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomTemplateMessageClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomUrlViewAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomerReplyBarSenderMessageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnBuyGoodsClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnEmailClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnEventAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnNumberClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 聊天界面AOP入口类
 */
public class ChattingFragmentPointcutManager extends PointcutManager<Fragment>{
	
	static {
		// Runs once when the class is first loaded, before any instance exists, and hands this
		// fixed constant to ReportUtil.addClassCallTime.
		ReportUtil.addClassCallTime(-1537989464);
	}
	
	/**
	 * Stores the chat fragment through the superclass. The inherited pointcut field then supplies
	 * the fragment, and its activity, to hooks that take no fragment argument, such as onUrlClick
	 * and getCustomTitleView.
	 */
	public ChattingFragmentPointcutManager(Fragment pointcut) {
		super(pointcut);
	}

	/**pointcut
	 * 处理点击url事件
	 */
	public boolean onUrlClick(YWMessage message, String url,YWConversation conversation) {
		// The advice receives the managed pointcut fragment as its first argument. When the advice
		// is absent or of another type, the method returns false.
		Advice advice = getAdvices();
		if (advice instanceof OnUrlClickChattingAdvice) {
			return ((OnUrlClickChattingAdvice)advice).onUrlClick(pointcut, message, url,conversation);
		}
		return false;
	}
	
	/**pointcut
	 * 处理点击url升级点击事件
	 */
	public boolean onUpgradeClick(Fragment pointcut, YWMessage message, String assignUrl,YWConversation conversation) {
		// The parameter named pointcut shadows the inherited field, so here the caller's fragment
		// reaches the advice, not the one given to the constructor. This hook shares
		// OnUrlClickChattingAdvice with onUrlClick, so one implementation covers both.
		Advice advice = getAdvices();
		if (advice instanceof OnUrlClickChattingAdvice) {
			return ((OnUrlClickChattingAdvice)advice).onUpgradeClick(pointcut, message, assignUrl,conversation);
		}
		return false;
	}
	
	/**
	 * 电话号码点击事件
	 * @param context
	 * @param number 电话号码
	 * @param view 当前被点击的view
	 * @param isLongClick 是否是长点击
	 * @return true表示处理了
	 */
	public boolean onNumberClick(Activity context, String number, View view,
			boolean isLongClick) {
		// The Activity is passed through unchanged and no fragment is involved. The isLongClick
		// flag lets one handler serve both a tap and a long press.
		Advice advice = getAdvices();
		if (advice instanceof OnNumberClickAdvice) {
			return ((OnNumberClickAdvice)advice).onNumberClick(context, number, view, isLongClick);
		}
		return false;
	}

	/**
	 * email点击事件
	 * @param context
	 * @param email
	 * @param view 当前被点击的view
	 * @return true表示处理了
	 */
	public boolean onEmailClick(Activity context, String email, View view) {
		// Mirrors onNumberClick for email addresses through the separate OnEmailClickAdvice
		// interface, so the two link kinds can be enabled independently.
		Advice advice = getAdvices();
		if (advice instanceof OnEmailClickAdvice) {
			return ((OnEmailClickAdvice)advice).onEmailClick(context, email, view);
		}
		return false;
	}
	
	/**pointcut
	 * 自定义标题栏View。
	 * @param conversation
	 * @return 自定义的标题栏View；null表示不需要自定义
	 */
	public View getCustomTitleView(YWConversation conversation) {
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTitleAdvice) {
			CustomChattingTitleAdvice customChattingTitleAdvice = (CustomChattingTitleAdvice)advice;
			// The inflater comes from the managed fragment's activity, so this must run while the
			// fragment is attached. Fragment.getActivity() returns null otherwise, and this line
			// would then throw a NullPointerException.
			LayoutInflater inflater = (LayoutInflater)pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return customChattingTitleAdvice.getCustomTitleView(pointcut,pointcut.getActivity(),inflater,conversation);
		}
		return null;
	}

	/**pointcut
	 * 聊天窗口中隐藏掉系统提供的的默认标题栏。
	 * @param chattingFragment
	 * @param conversation
	 * @return
	 */
	public boolean needHideTitleView(Fragment chattingFragment, YWConversation conversation) {
		// Shares CustomChattingTitleAdvice with getCustomTitleView, so the advice that supplies a
		// custom title also decides whether the default title is hidden. Without that interface,
		// the default title stays visible.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTitleAdvice) {
			CustomChattingTitleAdvice customChattingTitleAdvice = (CustomChattingTitleAdvice)advice;
			return customChattingTitleAdvice.needHideTitleView(chattingFragment,conversation);
		}
		return false;
	}
	
	/**pointcut
	 * 自定义标题栏View。
	 * @param conversation
	 * @return 自定义的标题栏View；null表示不需要自定义
	 */
	public View getCustomAdvancedTitleView(YWConversation conversation,Intent intent) {
		Advice advice = getAdvices();
		if (advice instanceof CustomAdvancedChattingTitleAdvice) {
			CustomAdvancedChattingTitleAdvice customChattingTitleAdvice = (CustomAdvancedChattingTitleAdvice)advice;
			// Has the same attachment requirement as getCustomTitleView. The difference is that
			// the advanced advice also receives the Intent passed in.
			LayoutInflater inflater = (LayoutInflater)pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return customChattingTitleAdvice.getCustomTitleView(pointcut,pointcut.getActivity(),inflater,conversation,intent);
		}
		return null;
	}
	
	/**pointcut
	 * 自定义ReplyBarItem列表
	 * @param conversation
	 * @param defaultList 默认ReplyBar的列表
	 * @return 自定义的ReplyBarItem列表；null表示不需要自定义
	 */
	public List<ReplyBarItem> getCustomReplyBarItemList(YWConversation conversation, List<ReplyBarItem> defaultList) {
		// The advice receives defaultList exactly as passed in. With no matching advice this
		// returns null, which the javadoc defines as keeping the default list.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice) {
			CustomChattingReplyBarItemAdvice customChattingReplyBarItemAdvice = (CustomChattingReplyBarItemAdvice)advice;
			return customChattingReplyBarItemAdvice.getCustomReplyBarItemList(pointcut,conversation,defaultList);
		}
		return null;
	}
	
	/**
	 * 返回会话的ReplyBarItem List
	 * @param cons 会话
	 * @return ReplyBarItem List
	 */
	public List<ReplyBarItem> getReplyBarItems(YWConversation cons) {
		// Unlike getCustomReplyBarItemList, no default list is passed, so the advice has to
		// produce the whole item list itself. Returns null when the interface is not implemented.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice) {
			return ((CustomChattingReplyBarItemAdvice)advice).getReplybarItems(pointcut,cons);
		}
		return null;
	}
	
	/**
	 * 是否显示默认的ReplyBar Item
	 * @param cons 会话
	 * @return true：显示默认的ReplyBar Item，false：不显示默认的ReplyBar Item
	 */
	public boolean showDefaultBarItems(YWConversation cons) {
		// The fallback is true, not false. Without CustomChattingReplyBarItemAdvice the default
		// reply-bar items stay visible, so leaving the advice out does not remove them.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice) {
			return ((CustomChattingReplyBarItemAdvice)advice).showDefaultBarItems(cons);
		}
		return true;
	}
	
	/**
	 * ReplyBar Item被点击时回调
	 * @param item
	 * @param cons
	 */
	public void onReplyBarItemClick(ReplyBarItem item,YWConversation cons) {
		// This hook returns nothing, so with no matching advice the click is simply dropped here.
		// Any default handling must therefore live in the caller.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice) {
			((CustomChattingReplyBarItemAdvice)advice).onReplyBarItemClick(pointcut,item,cons);
		}
	}

	/**
	 * 获取自定义拍照ReplyBarItem
	 * @return
	 */
	public ReplyBarItem getCustomPhotoReplyBarItem() {
		// This hook and getCustomAlbumReplyBarItem take no arguments, so the advice cannot vary
		// the item per conversation. Returns null when the advice does not implement the
		// interface.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice) {
			return ((CustomChattingReplyBarItemAdvice)advice).getCustomPhotoReplyBarItem();
		}
		return null;
	}

	/**
	 * 获取自定义从相册获取图片ReplyBarItem
	 * @return
	 */
	public ReplyBarItem getCustomAlbumReplyBarItem() {
		// Performs the same lookup as getCustomPhotoReplyBarItem, but for the album entry, with
		// the same null fallback.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice) {
			return ((CustomChattingReplyBarItemAdvice)advice).getCustomAlbumReplyBarItem();
		}
		return null;
	}
	
	/**pointcut
	 * 点击聊天窗口模版类消息调用
	 * @param chattingFragment 聊天窗口管理Fragment
	 * @param event 点击事件，自定义点击事件内容
	 * @param isLink 是否是www连接
	 * @param v 被点击的view
	 * @param callback 回调
	 * @return true表示已处理，默认返回false
	 */
	public boolean clickTemplateContent(Fragment chattingFragment, String event,
			boolean isLink, View v, IWxCallback callback) {
		// The caller's fragment and the IWxCallback are forwarded untouched, so the advice holds
		// the callback and can report through it. The boolean only says whether the advice took
		// the click.
		Advice advice = getAdvices();
		if (advice instanceof CustomTemplateMessageClickAdvice) {
			CustomTemplateMessageClickAdvice customTemplateMessageClickAdvice = (CustomTemplateMessageClickAdvice)advice;
			return customTemplateMessageClickAdvice.clickTemplateContent(chattingFragment, event, isLink,v,callback);
		}
		return false;
	}
	
	/**pointcut
	 * 点击聊天窗口，open一个H5页面调用
	 * @param url 要打开的h5 url
	 * @param isNotNeedLogin 打开url的WebView选项，是否需要login token
	 */
	public void openH5Page(String url, boolean isNotNeedLogin) {
		// Nothing is returned, so without a matching advice this manager opens no page, and the
		// caller gets no sign that nothing happened.
		Advice advice = getAdvices();
		if (advice instanceof CustomOpenH5PageAdvice) {
			CustomOpenH5PageAdvice customOpenH5PageAdvice = (CustomOpenH5PageAdvice)advice;
			 customOpenH5PageAdvice.openH5Page(pointcut,url, isNotNeedLogin);
		}
	}

	/**pointcut
	 * 自定义文本消息气泡背景，左右方向的气泡背景都改变
	 * @param conversation 消息所属会话
	 * @param message 消息的内容, null 可以不用
	 * @param isLeft 消息位置是否是左边，true：针对左边的item，false：针对右侧的item
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getMsgBackgroundResId(YWConversation conversation,YWMessage message, boolean isLeft) {
		// The fallback is -2, while several sibling bubble hooks fall back to -1. Both are below
		// zero, which the javadoc treats as "use the default", so callers should test for any
		// negative value rather than one constant.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getMsgBackgroundResId(conversation,message,isLeft);
		}
		return -2;
	}
	
	/**pointcut
	 * 当URL对应的网页需要登录信息的时候调用该接口
	 * @param webview 当前的WebView
	 * @return 系统默认不需要登录
	 */
	public boolean needLogin(WebView webview) {
		// Shares CustomOpenH5PageAdvice with openH5Page. The advice receives the managed pointcut
		// fragment along with the WebView.
		Advice advice = getAdvices();
		if (advice instanceof CustomOpenH5PageAdvice) {
			return ((CustomOpenH5PageAdvice)advice).needLogin(pointcut,webview);
		}
		return false;
	}

	/**pointcut
	 * 自定义左边文本消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getLeftTextMsgBackgroundResId() {
		// Returns -1 when there is no match, and any negative result selects the default left text
		// bubble.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getLeftTextMsgBackgroundResId();
		}
		return -1;
	}

	/**pointcut
	 * 自定义左边图片消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getLeftImageMsgBackgroundResId() {
		// Image bubbles fall back to -2 on both sides, while text, geo and custom bubbles fall
		// back to -1. A caller that compares against one exact negative constant would treat these
		// two groups differently.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getLeftImageMsgBackgroundResId();
		}
		return -2;
	}

	/**pointcut
	 * 自定义左边地理消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		// Geo and custom bubble hooks take the conversation, so the background can differ per
		// chat. The text and image bubble hooks take no arguments.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getLeftGeoMsgBackgroundResId(conversation);
		}
		return -1;
	}

	/**pointcut
	 * 自定义左边自定义消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		// Falls back to -1, following the same rule as getLeftGeoMsgBackgroundResId.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getLeftCustomMsgBackgroundResId(conversation);
		}
		return -1;
	}

	/**pointcut
	 * 自定义右边文本消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getRightTextMsgBackgroundResId() {
		// Right-side counterpart of getLeftTextMsgBackgroundResId, returning -1 when there is no
		// match.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getRightTextMsgBackgroundResId();
		}
		return -1;
	}

	/**pointcut
	 * 自定义右边图片消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getRightImageMsgBackgroundResId() {
		// Returns -2 when there is no match, the same as getLeftImageMsgBackgroundResId.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getRightImageMsgBackgroundResId();
		}
		return -2;
	}

	/**pointcut
	 * 自定义右边地理消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		// Falls back to -1 for right geo bubbles, matching the left geo hook.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getRightGeoMsgBackgroundResId(conversation);
		}
		return -1;
	}

	/**pointcut
	 * 自定义右边自定义消息气泡背景
	 * @return 气泡背景的resId， 如果返回小于0则使用默认的气泡背景
	 */
	
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		// Falls back to -1 for right custom bubbles, mirroring the left version.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getRightCustomMsgBackgroundResId(conversation);
		}
		return -1;
	}
	
	/**pointcut
	 * 设置图片消息是否需要圆角
	 * @return 默认返回是false
	 */
	public boolean needRoundChattingImage() {
		// Paired with getRoundRadiusDps on CustomChattingBubbleStyleAdvice, so the advice that
		// turns image rounding on also supplies the radius. Without it, rounding is off.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).needRoundChattingImage();
		}
		return false;
	}
	
	/**pointcut
	 * 图片消息圆角的弧度
	 * @return 圆角弧度半径dp
	 */
	public float getRoundRadiusDps() {
		// When there is no match, the int -1 is widened to -1.0f. That negative value is not a
		// usable radius.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getRoundRadiusDps();
		}
		return -1;
	}
	
	/**pointcut
	 * 自定义地理位置消息, 当需要展现自定义地理位置消息气泡时，调用改方法给出自定义消息气泡view
	 * @param chattingFragment 聊天窗口管理Fragment
	 * @param message 每一条展示的消息
	 * @return 自定义的view对象，null表示不需要自定义
	 */
	public View getCustomGeoMessageView(Fragment chattingFragment,YWMessage message) {
		// The caller's fragment is forwarded, not the managed pointcut. Returns null when
		// CustomMessageAdvice is not implemented.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			CustomMessageAdvice customMessageAdvice = (CustomMessageAdvice)advice;
			return customMessageAdvice.getCustomGeoMessageView(chattingFragment,message);
		}
		return null;
	}
	
	/**pointcut
	 * 自定义消息，当需要展现自定义消息气泡时，调用改方法给出自定义消息气泡view
	 * @param chattingFragment 聊天窗口管理类
	 * @param message 每一条展示的消息
	 * @return 自定义的view对象，null表示不需要自定义
	 */
	public View getCustomMessageView(Fragment chattingFragment, YWMessage message) {
		// A null advice is caught here, before the type test. The instanceof test would also be
		// false for null, so the result is null either way.
		Advice advice = getAdvices();
		if (advice == null) {
			return null;
		}
		if (advice instanceof CustomMessageAdvice) {
			CustomMessageAdvice customMessageAdvice = (CustomMessageAdvice)advice;
			return customMessageAdvice.getCustomMessageView(chattingFragment,message);
		}
		return null;
	}
	
	/**pointcut
	 * 自定义消息点击处理
	 * @param chattingFragment 聊天窗口
	 * @param message 被点击的自定义消息
	 */
	public void onCustomMessageClick(Fragment chattingFragment, YWMessage message) {
		// Custom-message clicks and long clicks, and geo clicks and long clicks, all go to
		// CustomMessageAdvice. That is the same interface that builds custom message views, so the
		// views and their gestures are enabled together.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			CustomMessageAdvice customMessageAdvice = (CustomMessageAdvice)advice;
			customMessageAdvice.onCustomMessageClick(chattingFragment,message);
		}
	}
	
	/**pointcut
	 * 自定义消息长按处理
	 * @param chattingFragment 聊天窗口
	 * @param message 被长按的自定义消息
	 */
	public void onCustomMesageLongClick(Fragment chattingFragment, YWMessage message) {
		// Passes the call straight to the long-click handler of CustomMessageAdvice. Without that
		// interface, nothing happens.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			CustomMessageAdvice customMessageAdvice = (CustomMessageAdvice)advice;
			customMessageAdvice.onCustomMessageLongClick(chattingFragment,message);
		}
	}
	
	/**
	 * 点击地理位置坐标的消息
	 * @param chattingFragment 聊天窗口管理类
	 * @param message 被点击的地理位置消息
	 */
	public void onGeoMessageClick(Fragment chattingFragment, YWMessage message) {
		// Geo message clicks share CustomMessageAdvice with custom-message clicks. Without a
		// matching advice, the click is ignored here.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			CustomMessageAdvice customMessageAdvice = (CustomMessageAdvice)advice;
			customMessageAdvice.onGeoMessageClick(chattingFragment,message);
		}
	}
	
	/**
	 * Calls the no-argument onDestory on CustomFragmentLifeCycleAdvice. This is a different advice
	 * method from the one reached through onDestroy(Fragment, YWConversation), so an
	 * implementation has to handle whichever of the two the host calls.
	 */
	public void onFragmentDestory() {
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			CustomFragmentLifeCycleAdvice customFragmentLifeCycleAdvice = (CustomFragmentLifeCycleAdvice)advice;
			customFragmentLifeCycleAdvice.onDestory();
		}
	}
	
	/**
	 * 地理位置消息被长按
	 * @param chattingFragment 聊天窗口管理类
	 * @param message 被长按的地理位置消息
	 */
	public void onGeoMessageLongClick(Fragment chattingFragment, YWMessage message) {
		// Long-press counterpart of onGeoMessageClick, using the same interface and the same
		// silent no-op fallback.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			CustomMessageAdvice customMessageAdvice = (CustomMessageAdvice)advice;
			customMessageAdvice.onGeoMessageLongClick(chattingFragment,message);
		}
	}
	
	
	/**pointcut
	 * 快捷回复item view资源id
	 * @param conversation 当前会话
	 * @return ReplyBar上显示快捷回复item按钮图标，默认返回0
	 */
	public int getFastReplyResId(YWConversation conversation) {
		// The fallback 0 is not a valid Android resource id, so callers can treat it as "no custom
		// icon".
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice2) {
			return ((CustomChattingReplyBarItemAdvice2)advice).getFastReplyResId(conversation);
		}
		return 0;
	}
	
	/**pointcut
	 * 快捷回复item点击事件
	 * @param fragment
	 * @param conversation 当前会话
	 * @return 不处理就返回false，处理了就返回true
	 */
	public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
		// The fast-reply icon and click come from CustomChattingReplyBarItemAdvice2, a different
		// interface from CustomChattingReplyBarItemAdvice, so either one can be implemented alone.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice2) {
			return ((CustomChattingReplyBarItemAdvice2)advice).onFastReplyClick(fragment, conversation);
		}
		return false;
	}

	/**pointcut
	 * 自定义语音item view资源id
	 * @param conversation 当前会话
	 * @return ReplyBar上显示语音item按钮图标，默认返回0
	 */
	public int getRecordResId(YWConversation conversation) {
		// Uses the same 0 fallback as getFastReplyResId, but for the voice item icon.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice2) {
			return ((CustomChattingReplyBarItemAdvice2)advice).getRecordResId(conversation);
		}
		return 0;
	}
	
	/**pointcut
	 * 自定义语音item点击事件
	 * @param fragment
	 * @param conversation 当前会话
	 * @return 不处理就返回false，让系统自己处理，如果处理了就返回true
	 */
	public boolean onRecordItemClick(Fragment fragment,YWConversation conversation) {
		// Returns false when there is no match, which by the javadoc hands the voice click back to
		// the built-in handling.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice2) {
			return ((CustomChattingReplyBarItemAdvice2)advice).onRecordItemClick(fragment, conversation);
		}
		return false;
	}

	/**pointcut
	 * 自定义发送按钮点击事件
	 * @param conversation 当前会话
	 * @param content 输入框中的文字
	 * @return true:调用方不会触发消息发送；false，会触发消息发送
	 */
	public boolean onSendButtonClick(Fragment fragment,YWConversation conversation, String content) {
		// Returns false when there is no match, so by the javadoc the caller goes on to send the
		// typed content. An advice returning true suppresses the send.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarItemAdvice2) {
			return ((CustomChattingReplyBarItemAdvice2)advice).onSendButtonClick(fragment,conversation, content);
		}
		return false;
	}
	
	
	/**pointcut
	 * 聊天窗口触摸事件
	 * @param conversation 当前会话
	 * @param event 触摸事件
	 * @return true表示已处理，默认返回false
	 */
	public boolean onChattingTouchEvent(Fragment fragment,YWConversation conversation, MotionEvent event) {
		// Without CustomChattingTouchEventAdvice this returns false, the "not handled" value, so
		// the touch is left to normal processing.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTouchEventAdvice) {
			return ((CustomChattingTouchEventAdvice)advice).onChattingTouchEvent(fragment,conversation, event);
		}
		return false;
	}
	
	/**pointcut
	 * 处理消息条目的点击事件
	 * 
	 * @param fragment
	 * @param message
	 * @return true-消息被处理，不再进行后续处理；false-消息不会被处理，进行后续处理
	 */
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		// Per the javadoc, true stops further processing. Without CustomMessageClickAdvice every
		// click therefore proceeds to the default handling.
		Advice advice = getAdvices();
		if(advice instanceof CustomMessageClickAdvice) {
			return ((CustomMessageClickAdvice) advice).onMessageClick(fragment, message);
		}
		return false;
	}
	

	/**pointcut
	 * 处理消息条目的长点击事件
	 * 
	 * @param fragment
	 * @param message
	 * @return true-消息被处理，不再进行后续处理；false-消息不会被处理，进行后续处理
	 */
	public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
		// Applies the same true/false contract as onMessageClick, but to long presses on a
		// message.
		Advice advice = getAdvices();
		if(advice instanceof CustomMessageClickAdvice) {
			return ((CustomMessageClickAdvice) advice).onMessageLongClick(fragment, message);
		}
		return false;
	}
	
	/**pointcut
	 * 可以添加自定义menu
	 * 
	 * @param fragment
	 * @param message
	 * @param menu 放置menu数据的，根据业务需求添加
	 */
	public void onMessageLongClickForShowMenu(Fragment fragment, YWMessage message, List<String> menu) {
		// The method returns nothing, so any extra entries must be added to the passed list
		// itself. Without a matching advice, this method leaves the list untouched.
		Advice advice = getAdvices();
		if(advice instanceof CustomMessageClickAdvice) {
			((CustomMessageClickAdvice) advice).onMessageLongClickForShowMenu(fragment, message,menu);
		}
	}

	/**pointcut
	 * 
	 * 处理菜单的点击事件
	 * 
	 * @param fragment 
	 * @param message
	 * @param menu 点击的menuItem内容
	 * @return true-处理了该消息，不再进行后续处理；false-不处理该消息，进行后续处理
	 */
	public boolean onMessageMenuClick(Fragment fragment, YWMessage message, String menu) {
		// The advice is handed the managed pointcut fragment; the fragment argument of this method
		// is not forwarded.
		Advice advice = getAdvices();
		if(advice instanceof CustomMessageClickAdvice) {
			return ((CustomMessageClickAdvice) advice).onMessageMenuClick(pointcut, message, menu);
		}
		return false;
	}

	/**pointcut
	 * 加载异步任务
	 */
	public void loadAsyncTask() {
		// No arguments reach the advice, so it works only from its own state. When there is no
		// match, the call does nothing.
		Advice advice = getAdvices();
		if (advice instanceof CustomLoadAsynTaskAdvice) {
			((CustomLoadAsynTaskAdvice)advice).loadAsyncTask();
		}
	}
	
	/**pointcut
	 * fragment 初始化。fragment对应的聊天窗口。
	 * @param fragment
	 * @param conversation
	 */
	public void onFragmentInit(Fragment fragment, YWConversation conversation){
		// The lifecycle hooks test CustomFragmentLifeCycleAdvice. init receives the fragment and
		// the conversation, which onInitStarted and onInitFinished do not get.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).init(fragment,conversation);
		}
	}
	
	/**pointcut
	 * 返回键被按下时调用
	 * @param fragment
	 */
	public boolean onBackPressed(Fragment fragment) {
		// Null is checked before the type test, and both paths return false. False means no advice
		// consumed the back press.
		Advice advice = getAdvices();
		if (advice == null) {
			return false;
		}
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			return ((CustomFragmentLifeCycleAdvice)advice).onBackPressed(fragment);
		}
		return false;
	}

	/**pointcut
	 * 自定义Fragment背景图Id(ResId)
	 * @return 为0采用默认配置
	 */
	public int getChattingBackgroundResId() {
		// Returns 0 to select the default background. This hook shares an interface with
		// getChattingBackgroundColorId.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBackgroundAdvice) {
			return ((CustomChattingBackgroundAdvice)advice).getChattingBackgroundResId();
		}
		return 0;
	}

	/**pointcut
	 * 自定义Fragment背景颜色Id
	 * @return 为0采用默认配置
	 */
	public int getChattingBackgroundColorId() {
		// Falls back to 0, the same as the background image hook.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBackgroundAdvice) {
			return ((CustomChattingBackgroundAdvice)advice).getChattingBackgroundColorId();
		}
		return 0;
	}
	
	/**pointcut
	 * 发送消息前调用
	 * @param conversation 会话
	 * @param msg 发送的消息
	 */
	public void beforeSendMessage(YWConversation conversation, YWMessage msg) {
		// Receives the conversation and the outgoing message before sending. Nothing flows back,
		// so the advice cannot stop the send through a return value.
		Advice advice = getAdvices();
		if (advice instanceof CustomerReplyBarSenderMessageAdvice) {
			CustomerReplyBarSenderMessageAdvice customerReplyBarSenderMessageAdvice = (CustomerReplyBarSenderMessageAdvice)advice;
			customerReplyBarSenderMessageAdvice.beforeSendMessage(conversation, msg);
		}
	}

	/**pointcut
	 * 发送消息后调用
	 * @param conversation
	 * @param msg 发送的消息
	 */
	public void afterSendMessage(YWConversation conversation, YWMessage msg) {
		// After-send counterpart on the same CustomerReplyBarSenderMessageAdvice, with no return
		// value.
		Advice advice = getAdvices();
		if (advice instanceof CustomerReplyBarSenderMessageAdvice) {
			CustomerReplyBarSenderMessageAdvice customerReplyBarSenderMessageAdvice = (CustomerReplyBarSenderMessageAdvice)advice;
			customerReplyBarSenderMessageAdvice.afterSendMessage(conversation, msg);
		}
	}
	
	/**pointcut
	 * 自定义底部View。
	 * @param fragment 聊天Fragment上下文
	 * @param conversation 会话
	 * @param intent 聊天窗口上下文
	 * @return 默认返回0，即：不自定义底部聊天窗口。
	 */
	public int getCustomBottomLayoutId(Fragment fragment,YWConversation conversation, Intent intent) {
		// Pairs with onCustomBottomLayoutInflated on the same interface, which receives the
		// inflated view. Returns 0 when no advice matches.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingFragmentCommonAdvice) {
			CustomChattingFragmentCommonAdvice customChattingFragmentCommonAdvice = (CustomChattingFragmentCommonAdvice)advice;
			return customChattingFragmentCommonAdvice.getCustomBottomLayoutId(fragment,conversation,intent);
		}
		return 0;
	}
	
	/**pointcut
	 * 在自定义底部View inflate之后调用
	 * @param fragment 聊天Fragment上下文
	 * @param conversation 会话
	 * @param view 底部view
	 */
	public void onCustomBottomLayoutInflated(Fragment fragment, YWConversation conversation,View view) {
		// Gives the advice the inflated bottom view together with the fragment and conversation.
		// Without the interface, nothing happens.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingFragmentCommonAdvice) {
			CustomChattingFragmentCommonAdvice customChattingFragmentCommonAdvice = (CustomChattingFragmentCommonAdvice)advice;
			customChattingFragmentCommonAdvice.onCustomBottomLayoutInflated(fragment,conversation,view);
		}
	}

	/**pointcut
	 * Fragment的生命周期
	 * @param context 上下文
	 * @param intent 上下文
	 */
	public void onStart(Fragment context, Intent intent,ChattingDetailPresenter presenter) {
		// This is the only lifecycle hook that passes the ChattingDetailPresenter through to the
		// advice.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onStart(context,intent,presenter);
		}
	}
	
	/**pointcut
	 * Fragment的生命周期
	 * 初始化完成时调用
	 */
	public void onInitFinished(IMChattingBizService chattingBizService) {
		// onInitStarted and onInitFinished both hand over an IMChattingBizService and carry no
		// fragment or conversation.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onInitFinished(chattingBizService);
		}
	}

	/**pointcut
	 * 开始初始化时调用
	 */
	public void onInitStarted(IMChattingBizService chattingBizService) {
		// Start-of-init counterpart of onInitFinished, and a silent no-op when the advice is not a
		// lifecycle advice.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onInitStarted(chattingBizService);
		}
	}
	
	/**pointcut
	 * 返回自定义的view
	 * @param context aop上下文
	 * @param intent 上下文
	 * @return 返回自定义的view
	 */
	public View getChattingFragmentCustomViewAdvice(Fragment context, Intent intent) {
		// Returns null when there is no match. Whether the view is used at all is decided by
		// isUseChattingCustomViewAdvice on the same interface.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingCustomViewAdvice) {
			CustomChattingCustomViewAdvice customChattingCustomViewAdvice = (CustomChattingCustomViewAdvice)advice;
			return customChattingCustomViewAdvice.getChattingFragmentCustomViewAdvice(context, intent);
		}
		return null;
	}
	
	/**pointcut
	 * 使用自定义View
	 * @param context aop上下文
	 * @param intent 上下文
	 * @return false：不需要使用自定义view，true：需要使用自定义view
	 */
	public boolean isUseChattingCustomViewAdvice(Fragment context, Intent intent) {
		// Returns false when there is no match, which per the javadoc means no custom view is
		// used.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingCustomViewAdvice) {
			CustomChattingCustomViewAdvice customChattingCustomViewAdvice = (CustomChattingCustomViewAdvice)advice;
			return customChattingCustomViewAdvice.isUseChattingCustomViewAdvice(context, intent);
		}
		return false;
	}
	
	/**
	 * 从url中获取商品信息
	 * @param context
	 * @param message
	 * @param url
	 * @param conversation
	 * @return
	 */
	public GoodsInfo getGoodsInfoFromUrl(Fragment context, YWMessage message, String url,YWConversation conversation) {
		// Returns null when CustomUrlViewAdvice is absent. getCustomUrlView on the same interface
		// supplies the matching view.
		Advice advice = getAdvices();
		if (advice instanceof CustomUrlViewAdvice) {
			CustomUrlViewAdvice customUrlViewAdvice = (CustomUrlViewAdvice)advice;
			return customUrlViewAdvice.getGoodsInfoFromUrl(context,message,url,conversation);
		}
		return null;
	}

	/**pointcut
	 * 需要在url聊天框展示的自定义view
	 * @param context
	 * @param mseeage
	 * @param url
	 * @param conversation
	 * @return
	 */
	public View getCustomUrlView(Fragment context, YWMessage mseeage, String url,YWConversation conversation) {
		// Gets the same four inputs as getGoodsInfoFromUrl, and returns null when the advice does
		// not implement CustomUrlViewAdvice.
		Advice advice = getAdvices();
		if (advice instanceof CustomUrlViewAdvice) {
			CustomUrlViewAdvice customUrlViewAdvice = (CustomUrlViewAdvice)advice;
			return customUrlViewAdvice.getCustomUrlView(context,mseeage,url,conversation);
		}
		return null;
	}

	/**pointcut
	 * 不带头像的自定义消息view
	 * @param context
	 * @param mseeage
	 * @param conversation
	 * @return
	 */
	public View getCustomMessageViewWithoutHead(Fragment context, YWMessage mseeage, YWConversation conversation) {
		// Uses an interface separate from CustomMessageAdvice, so a head-less custom view can be
		// supplied without enabling the other custom-message hooks.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageViewWithoutHeadAdvice) {
			CustomMessageViewWithoutHeadAdvice customMessageViewWithoutHeadAdvice = (CustomMessageViewWithoutHeadAdvice)advice;
			return customMessageViewWithoutHeadAdvice.getCustomMessageViewWithoutHead(context,mseeage,conversation);
		}
		return null;
	}
	
	/**pointcut
	 * 是否使用InCall语音模式
	 * @param context
	 * @param message
	 * @return false采用默认的扬声器模式，true采用InCall语音模式
	 */
	public boolean useInCallMode(Fragment context, YWMessage message) {
		// Returns false, the speaker mode per the javadoc, whenever CustomAudioModeAdvice is not
		// present.
		Advice advice = getAdvices();
		if (advice instanceof CustomAudioModeAdvice) {
			CustomAudioModeAdvice customAudioModeAdvice = (CustomAudioModeAdvice)advice;
			return customAudioModeAdvice.useInCallMode(context,message);
		}
		return false;
	}
	
	/**pointcut
	 * 在图片预览中，点击标题栏按钮
	 * @param context 上下文Fragment
	 * @param bitmap 图片
	 * @param message 当前消息
	 * @return 是否已经处理了点击事件（true为已经处理，false为未处理）
	 */
	public boolean onImagePreviewTitleButtonClick(Fragment context,Drawable bitmap, YWMessage message) {
		// The drawable is passed straight through. Returns false when there is no match, meaning
		// this manager did not handle the title button click.
		Advice advice = getAdvices();
		if (advice instanceof CustomImagePreviewTitleAdvice) {
			CustomImagePreviewTitleAdvice customImagePreviewTitleAdvice = (CustomImagePreviewTitleAdvice)advice;
			return customImagePreviewTitleAdvice.onImagePreviewTitleButtonClick(context,bitmap,message);
		}
		return false;
	}
	
	/**
	 * 删除原有的menu项，可以根据业务需求增加menu项
	 * @param menuList
	 * @param contact 发给谁
	 * @param message
	 * @return
	 */
	public List<String> getMenuList(List<String> menuList, IYWContact contact,
			YWMessage message) {
		// Returns null when there is no match, not the given menuList, so callers must fall back
		// to their own list on null.
		Advice advice = getAdvices();
		if (advice instanceof CustomImagePreviewTitleAdvice) {
			CustomImagePreviewTitleAdvice customImagePreviewTitleAdvice = (CustomImagePreviewTitleAdvice)advice;
			return customImagePreviewTitleAdvice.getMenuList(menuList,contact,message);
		}
		return null;
	}

	/**
	 * Acts on an entry chosen from the list built by getMenuList. Both methods share
	 * CustomImagePreviewTitleAdvice with getImageSavePath, so the preview menu, its actions and
	 * the save path are customized together.
	 */
	public boolean onItemClick(IYWContact yWContact, YWMessage message, String menuItem) {
		Advice advice = getAdvices();
		if (advice instanceof CustomImagePreviewTitleAdvice) {
			CustomImagePreviewTitleAdvice customImagePreviewTitleAdvice = (CustomImagePreviewTitleAdvice)advice;
			return customImagePreviewTitleAdvice.onItemClick(yWContact,message,menuItem);
		}
		return false;
	}
	
    /**pointcut
     * 配置聊天窗口的系统消息/提示内容（不是聊天正文消息）
     * @param context 聊天窗口Fragment
     * @param baseAdapter 聊天窗口Adapter
     * @param message 消息
     * @param conversation 会话
     * @param holder 外层View
     */
	public void configureChattingSystemTipsLayout(
			Fragment context,BaseAdapter baseAdapter, YWMessage message,
			YWConversation conversation,View holder) {
		// The advice configures the holder view in place. When there is no match, this method
		// leaves the holder unchanged.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingSystemTipsLayoutAdvice) {
			CustomChattingSystemTipsLayoutAdvice customChattingSystemTipsLayoutAdvice = (CustomChattingSystemTipsLayoutAdvice) advice;
			customChattingSystemTipsLayoutAdvice.configureChattingSystemTipsLayout(context,baseAdapter,message,conversation,holder);
		}
	}
	
    /**pointcut
     * 点击“ 立即购买”事件
     * @param context 聊天窗口Fragment
     * @param itemId 商品id
     * @param conversation 会话
     */
	public boolean onBuyGoodsClick(Fragment context, String itemId, YWConversation conversation) {
		// Returns false when there is no match, meaning no advice took the buy click.
		Advice advice = getAdvices();
		if (advice instanceof OnBuyGoodsClickAdvice) {
			OnBuyGoodsClickAdvice onBuyGoodsClickAdvice = (OnBuyGoodsClickAdvice) advice;
			return onBuyGoodsClickAdvice.onBuyGoodsClick(context,itemId,conversation);
		}
		return false;
	}
	
	/**
	 * Four overloads ask CustomSendMessageWhenOpenChattingAdvice for content to send when the chat
	 * opens: as a String, as a list, and as a single YWMessage with or without the
	 * getMessageFromUri flag. Each returns null when there is no match.
	 */
	public String messageToSendWhenOpenChatting(Fragment context, YWConversation conversation) {
		Advice advice = getAdvices();
		if (advice instanceof CustomSendMessageWhenOpenChattingAdvice) {
			CustomSendMessageWhenOpenChattingAdvice customSendMessageWhenOpenChattingAdvice = (CustomSendMessageWhenOpenChattingAdvice)advice;
			return customSendMessageWhenOpenChattingAdvice.messageToSendWhenOpenChatting(context, conversation);
		}
		return null;
	}
	
	/**
	 * Forwards the flag and the profile update time untouched. Returns null when no advice
	 * matches, which is distinct from an empty list.
	 */
	public List<YWMessage> messageToSendWhenOpenChatting(Fragment context, YWConversation conversation,
			boolean getMessageFromUri, long userContactProfileUpdateTime) {
		Advice advice = getAdvices();
		if (advice instanceof CustomSendMessageWhenOpenChattingAdvice) {
			CustomSendMessageWhenOpenChattingAdvice customSendMessageWhenOpenChattingAdvice = (CustomSendMessageWhenOpenChattingAdvice)advice;
			return customSendMessageWhenOpenChattingAdvice.messageToSendWhenOpenChatting(context, conversation, getMessageFromUri, userContactProfileUpdateTime);
		}
		return null;
	}
	
	/**
	 * Single-message form without the getMessageFromUri flag; returns null when there is no match.
	 */
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment context, YWConversation conversation) {
		Advice advice = getAdvices();
		if (advice instanceof CustomSendMessageWhenOpenChattingAdvice) {
			CustomSendMessageWhenOpenChattingAdvice customSendMessageWhenOpenChattingAdvice = (CustomSendMessageWhenOpenChattingAdvice)advice;
			return customSendMessageWhenOpenChattingAdvice.ywMessageToSendWhenOpenChatting(context, conversation);
		}
		return null;
	}
	
	/**
	 * Same as the two-argument single-message form, plus the getMessageFromUri flag passed
	 * through.
	 */
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment context, YWConversation conversation,
			boolean getMessageFromUri) {
		Advice advice = getAdvices();
		if (advice instanceof CustomSendMessageWhenOpenChattingAdvice) {
			CustomSendMessageWhenOpenChattingAdvice customSendMessageWhenOpenChattingAdvice = (CustomSendMessageWhenOpenChattingAdvice)advice;
			return customSendMessageWhenOpenChattingAdvice.ywMessageToSendWhenOpenChatting(context, conversation, getMessageFromUri);
		}
		return null;
	}
	
	/**pointcut
	 * 自定义聊天图片的保存路径
	 * @param context 聊天窗口管理Fragment
	 * @param message 消息
	 */
	public String getImageSavePath(Fragment context, YWMessage message) {
		// Returns null when there is no match, so the caller has to choose its own save path.
		Advice advice = getAdvices();
		if (advice instanceof CustomImagePreviewTitleAdvice) {
			CustomImagePreviewTitleAdvice customImagePreviewTitleAdvice = (CustomImagePreviewTitleAdvice) advice;
			return customImagePreviewTitleAdvice.getImageSavePath(context,message);
		}
		return null;
	}

	/**pointcut
	 * 聊天页面，调用 v.setvalue()之后，会设置一些默认的属性值，需要在v.setValue()之后重新设置一些值，用该aop
	 * @param msg
	 * @param layoutParent 消息的父View
	 * @param context 窗口管理Fragment
	 * @param conversation
	 */
	public void modifyLeftItemParentViewAfterSetValue(YWMessage msg,
			RelativeLayout layoutParent,Fragment context, YWConversation conversation) {
		// Must run after the item's setValue, so the advice's changes override the defaults
		// written there. If it ran earlier, setValue would overwrite them.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			((CustomChattingBubbleStyleAdvice)advice).modifyLeftItemParentViewAfterSetValue(msg, layoutParent, context,conversation);
		}
	}
	
	/**
	 * 聊天页面，调用 v.setvalue()之后，会设置一些默认的属性值，需要在v.setValue()之后重新设置一些值，用该aop
	 * @param msg
	 * @param layoutParent 消息的父View
	 * @param context 窗口管理Fragment
	 * @param conversation
	 */
	public void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout layoutParent,Fragment context, YWConversation conversation) {
		// Right-side counterpart, with the same requirement to run after setValue.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			((CustomChattingBubbleStyleAdvice)advice).modifyRightItemParentViewAfterSetValue(msg, layoutParent, context, conversation);
		}
	}
	
	/**
	 * Fragment的生命周期函数 onActivityCreated
	 * @param savedInstanceState
	 * @param fragment
	 */
	public void onActivityCreated(Bundle savedInstanceState,Fragment fragment, YWConversation conversation) {
		// onActivityCreated, onResume, onStop, onDestroy and the void onActivityResult all forward
		// the conversation along with the fragment to CustomFragmentLifeCycleAdvice.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onActivityCreated(savedInstanceState,fragment,conversation);
		}
	}

	/**
	 * Fragment的生命周期函数 onResume
	 * @param fragment
	 */
	public void onResume(Fragment fragment, YWConversation conversation) {
		// Passes the call through to the lifecycle advice's onResume, and does nothing without
		// that interface.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onResume(fragment,conversation);
		}
	}
	
	/**
	 * Fragment的生命周期函数 onDestroy
	 * @param fragment
	 */
	public void onDestroy(Fragment fragment, YWConversation conversation) {
		// Separate from onFragmentDestory above, which calls a different, argument-less advice
		// method.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onDestroy(fragment,conversation);
		}
	}
	
	/**
	 * Fragment的生命周期函数 onStop
	 * @param fragment
	 */
	public void onStop(Fragment fragment, YWConversation conversation) {
		// Passes the call through to the lifecycle advice's onStop, and does nothing without that
		// interface.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onStop(fragment,conversation);
		}
	}
	
	
	/**
	 * Fragment的生命周期函数 onActivityResult
	 * @param fragment
	 */
	public void onActivityResult(Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data) {
		// Void lifecycle variant. The boolean overload further down uses
		// CustomChattingActivityResultAdvice instead and can report whether the result was
		// consumed.
		Advice advice = getAdvices();
		if (advice instanceof CustomFragmentLifeCycleAdvice) {
			((CustomFragmentLifeCycleAdvice)advice).onActivityResult(fragment,conversation, requestCode,resultCode,data);
		}
	}
	
	/**
	 * 自定义消息view类型的个数
	 * @return
	 */
	public int getCustomViewTypeCount() {
		// getCustomViewTypeCount, getCustomViewType, needHideHead, needHideName and getCustomView
		// all come from CustomMessageAdvice, so their values need to agree. Without that interface
		// there are 0 extra types here and getCustomViewType returns -1.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).getCustomViewTypeCount();
		}
		return 0;
	}
	
	/**
	 * 消息展示在左侧还是右侧
	 * @param message 消息
	 * @param availableAccountId 账号id
	 * @return 默认返回0
	 */
	public int getMessageShowAtLeftOrRight(Fragment context,YWMessage message,YWConversation conversation,String availableAccountId) {
		// The advice receives the fragment, message, conversation and account id to decide the
		// side for each message. Returns 0 when there is no match.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).getMessageShowAtLeftOrRight(context,message,conversation,availableAccountId);
		}
		return 0;
	}

	/**
	 * 获取消息的自定义view类型
	 * @param message 消息
	 * @return -1表示系统默认展示的内容就可以了
	 */
	public int getCustomViewType(YWMessage message) {
		// Returns -1 when there is no match, meaning default display per the javadoc. A type
		// returned by the advice is the kind of value needHideHead, needHideName and getCustomView
		// take as their argument.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).getCustomViewType(message);
		}
		return -1;
	}
	
	/**
	 * 是否隐藏头像
	 * @param index 自定义view类型
	 * @return false，默认显示
	 */
	public boolean needHideHead(int index) {
		// Returns false when there is no match, so the avatar stays shown.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).needHideHead(index);
		}
		return false;
	}
	
	/**
	 * 默认展示气泡名字，返回true，不展示气泡名字
	 * @param index
	 * @return false，默认显示
	 */
	public boolean needHideName(int index) {
		// Returns false when there is no match, so the name stays shown.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).needHideName(index);
		}
		return false;
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param customViewType 对应的view类型
	 * @param aliAvatar 头像加载辅助对象
	 * @return 返回自己的自定义view
	 */
	public View getCustomView(Fragment context,YWMessage message,View currentv, int customViewType, YWContactHeadLoadHelper aliAvatar) {
		// currentv is forwarded unchanged, along with the view type and the avatar helper. Returns
		// null without CustomMessageAdvice.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).getCustomView(context,message,currentv,customViewType,aliAvatar);
		}
		return null;
	}
	
	

	/**
	 * 该回调已经过时
	 */
	@Deprecated
	public boolean needHideChattingReplyBar() {
		// No-argument form. The conversation-aware overload further down calls a different method
		// on the same interface.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needHideChattingReplyBar();
		}
		return false;
	}
	
	/**
	 * 是否隐藏表情按钮
	 */
	public boolean needHideFaceView() {
		// The reply-bar hide flags default to false, so nothing is hidden unless
		// CustomChattingReplyBarAdvice says so.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needHideFaceView();
		}
		return false;
	}
	
	/**
	 * 是否隐藏扩展按钮
	 */
	public boolean needHideExpandView(Fragment chattingFragment, YWConversation conversation) {
		// Among the hide flags, only this one and needHideSelfHelpMenu receive the fragment and
		// the conversation.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needHideExpandView(chattingFragment, conversation);
		}
		return false;
	}
	
	/**
	 * 是否隐藏语音按钮
	 */
	public boolean needHideVoiceView() {
		// Returns false when there is no match, so the voice button is kept.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needHideVoiceView();
		}
		return false;
	}
	
	/**
	 * 是否需要隐藏ReplyBar
	 * @param conversation 会话
	 */
	public boolean needHideChattingReplyBar(YWConversation conversation) {
		// Per-conversation form of the reply-bar hide check, returning false when there is no
		// match.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needHideChattingReplyBar(conversation);
		}
		return false;
	}
	
	/**
	 * 如果不需要系统默认的ReplyBar，可以通过自定义ReplyBar
	 * @param fragment Fragment
	 * @return
	 */
	public View getCustomReplyBarView(Fragment fragment, YWConversation conversation) {
		// Returns null when there is no match, meaning no replacement bar is supplied.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getCustomReplyBarView(fragment, conversation);
		}
		return null;
	}
	
	/**pointcut
	 * 返回ReplyBar（ChattingReplyBar）高度，DP为单位
	 * @return
	 */
	public int getCustomChattingReplyBarHeight() {
		// Returns 0 when there is no match, which here stands for no custom height in dp.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getCustomChattingReplyBarHeight();
		}
		return 0;
	}
	
	/**pointcut
	 * 返回 ReplyBar 中文字输入框（EditWidget）高度，DP为单位
	 * @return
	 */
	public int getCustomChattingInputEditTextHeight() {
		// Uses the same 0 fallback as the reply-bar height, but for the input field height.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getCustomChattingInputEditTextHeight();
		}
		return 0;
	}
	
	/**
	 * 发送按钮显示时需要隐藏的view
	 * @return 需要隐藏的view的组合，默认为3
	 */
	public int getGoneViewWhenSendBtnVisible() {
		// Falls back to 3 rather than 0, so the default set of views to hide still applies without
		// an advice.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getGoneViewWhenSendBtnVisible();
		}
		return 3;
	}
	
	
	/**pointcut
	 * 消息气泡右侧，文字颜色
	 * @return
	 */
	public int getCustomRightTextColorId() {
		// The text color hooks fall back to 0, which by the convention of getCustomTextColor below
		// means the SDK chooses the color.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTextColorAdvice) {
			return ((CustomChattingTextColorAdvice)advice).getCustomRightTextColorId();
		}
		return 0;
	}
	
	/**pointcut
	 * 消息气泡左侧，文字颜色
	 * @return
	 */
	public int getCustomLeftTextColorId() {
		// Falls back to 0 for the left text color.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTextColorAdvice) {
			return ((CustomChattingTextColorAdvice)advice).getCustomLeftTextColorId();
		}
		return 0;
	}
	
	/**pointcut
	 * 消息气泡右侧，链接文字颜色
	 * @return
	 */
	public int getCustomRightLinkTextColorId() {
		// Falls back to 0 for the right link color.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTextColorAdvice) {
			return ((CustomChattingTextColorAdvice)advice).getCustomRightLinkTextColorId();
		}
		return 0;
	}
	

	/**pointcut
	 * 消息气泡左侧，链接文字颜色
	 * @return
	 */
	public int getCustomLeftLinkTextColorId() {
		// Falls back to 0 for the left link color.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTextColorAdvice) {
			return ((CustomChattingTextColorAdvice)advice).getCustomLeftLinkTextColorId();
		}
		return 0;
	}
	
	
	/**pointcut
	 * 消息气泡 文字 颜色
	 * @param conversation 会话
	 * @param isLeft 是否是对方消息，false表示自己消息
	 * @param messageStype 消息类型
	 * @return 0表示需要SDK默认选择颜色，否则需要自定义颜色。
	 */
	public int getCustomTextColor(YWConversation conversation,boolean isLeft,int messageStype) {
		// Unlike the four fixed-side getters above, this hook receives the side and the message
		// type, so one method can cover every bubble.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingTextColorAdvice) {
			return ((CustomChattingTextColorAdvice)advice).getCustomTextColor(conversation,isLeft,messageStype);
		}
		return 0;
	}
	
	/**pointcut
	 * 向黑名单联系人发送消息时的提示
	 */
	public String getTipsForSendingMsgToBlackContact(Fragment context, YWConversation conversation) {
		// Returns null when there is no match. The tips hooks here all share
		// CustomChattingCommonTips.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingCommonTips) {
			return ((CustomChattingCommonTips)advice).getTipsForSendingMsgToBlackContact(context, conversation);
		}
		return null;
	}
	
	/**
	 * 自定义时间提示文字
	 * @param context
	 * @param conversation
	 * @param msgCreatTime
	 * @param defaulTime 是系统默认的提示时间
	 * @return
	 */
	public String getCustomTimeString(Fragment context, YWConversation conversation, long msgCreatTime,String defaulTime) {
		// Returns null when there is no match, not defaulTime, so the caller must use its own
		// default string when it gets null.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingCommonTips) {
			return ((CustomChattingCommonTips)advice).getCustomTimeString(context,conversation,msgCreatTime,defaulTime);
		}
		return null;
	}
	
	/**
	 * aop for android
	 * 自定义系统消息内容
	 * @param fragment
	 * @param yWConversation 当前对话
	 * @param messageId sdk系统默认的messageID
	 * @return
	 */
	public String getSystemMessageContent(Fragment fragment,
			YWConversation yWConversation, String messageId) {
		// Falls back to an empty string, unlike the neighbouring tips hooks, which return null.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingCommonTips) {
			return ((CustomChattingCommonTips)advice).getSystemMessageContent(fragment,yWConversation,messageId);
		}
		return "";
	}
	
	/**
	 * aop for android
	 * 该消息离线发送开关
	 * @param fragment
	 * @param yWConversation 当前对话
	 * @param ywMessage 需要发送的消息
	 * @return
	 */
	public boolean onSendMessageOffline(Fragment fragment,
			YWConversation yWConversation, YWMessage ywMessage) {
		// Returns false when there is no match. The switch lives on the tips interface, so
		// enabling offline sending requires implementing CustomChattingCommonTips.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingCommonTips) {
			return ((CustomChattingCommonTips)advice).onSendMessageOffline(fragment,yWConversation,ywMessage);
		}
		return false;
	}

	/**pointcut
	 * 是否开启双击放大字体功能
	 * @return
	 */
	public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
		// Falls back to true, so double-tap text enlargement stays on unless
		// CustomMessageClickAdvice returns false.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageClickAdvice) {
			return ((CustomMessageClickAdvice) advice).enableDoubleClickEnlargeMessageText(fragment);
		}
		return true;
	}
	
	/**
	 * aop for android
	 * 表情按钮的背景
	 * @return
	 */
	public int getFaceViewBgResId() {
		// The reply-bar background getters return 0 when there is no match, which is never a valid
		// resource id.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getFaceViewBgResId();
		}
		return 0;
	}
	
	
	/**
	 * 设置chattingReplyBar的隐藏
	 * @param visibility
	 */
	public void setChattingReplyBarVisibility(int visibility) {
		// The operation hooks act on the reply bar through CustomChattingReplyBarOperationAdvice.
		// When there is no match, they change nothing.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarOperationAdvice) {
			((CustomChattingReplyBarOperationAdvice)advice).setVisibility(visibility);
		}
	}
	
	/**
	 * 隐藏弹出右侧菜单的按钮，即左侧按钮
	 */
	public void hideChattingReplyBarShowMenuButton() {
		// Does nothing without the operation advice.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarOperationAdvice) {
			((CustomChattingReplyBarOperationAdvice)advice).hideReplyBarShowMenuButton();
		}
	}
	
	/**
	 * 显示弹出右侧菜单的按钮，即左侧按钮
	 */
	public void showChattingReplyBarShowMenuButton() {
		// Inverse of hideChattingReplyBarShowMenuButton, on the same interface.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarOperationAdvice) {
			((CustomChattingReplyBarOperationAdvice)advice).showReplyBarShowMenuButton();
		}
	}
	
	/**
	 * 初始化chattingReplyBar
	 * @param fragment 聊天窗口
	 * @param chattingReplyBar
	 */
	public void initChattingReplyBar(Fragment fragment, View chattingReplyBar, YWConversation conversation) {
		// Passes the reply bar view, the fragment and the conversation to the operation advice,
		// and does nothing otherwise.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarOperationAdvice) {
			((CustomChattingReplyBarOperationAdvice)advice).initReplyBar(fragment,chattingReplyBar,conversation);
		}
	}
	
	/**
	 * aop for android
	 * ExpandView 被点击了的背景
	 * @return
	 */
	public int getExpandViewCheckedBgResId() {
		// The checked and unchecked expand backgrounds come as a pair, and both return 0 when
		// there is no match.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getExpandViewCheckedBgResId();
		}
		return 0;
	}
	
	
	/**
	 * Unchecked counterpart of getExpandViewCheckedBgResId, with the same 0 fallback.
	 */
	public int getExpandViewUnCheckedBgResId() {
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getExpandViewUnCheckedBgResId();
		}
		return 0;
	}
	
	/**
	 * aop for android
	 * send button的背景
	 * @return
	 */
	public int getSendButtonBgId() {
		// Falls back to 0 for the send button background.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getSendButtonBgId();
		}
		return 0;
	}
	
	
	/**
	 * aop for android
	 * 展示voice View 的背景
	 * @return
	 */
	public int getVoiceViewBgResId() {
		// Falls back to 0 for the voice view background.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getVoiceViewBgResId();
		}
		return 0;
	}
	

	/**
	 * aop for android
	 * 键盘输入button的背景
	 * @return
	 */
	public int getKeyboardViewBgResId() {
		// Falls back to 0 for the keyboard button background.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).getKeyboardViewBgResId();
		}
		return 0;
	}
	
	/**
	 * aop for android
	 * 只支持语音消息
	 * @return
	 */
	public boolean onlySupportAudio() {
		// Returns false when there is no match, so text input is not restricted.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).onlySupportAudio();
		}
		return false;
	}
	
	/**
	 * aop for android, 自定义绘制录音按钮
	 */
	public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
		// Hands the canvas and the button to the advice. Without the advice, this method draws
		// nothing.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			((CustomChattingReplyBarAdvice)advice).onCustomDrawRecordButton(canvas,recordButton);
		}
	}
	
	/**
	 * aop for android，设置audio图片
	 */
	public void onSetAudioContentImage(ImageView ivContent, int audioPointDuration, int status) {
		// Passes the duration and status ints untouched to the advice. Without it, this method
		// leaves the image view unchanged.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			((CustomChattingReplyBarAdvice)advice).onSetAudioContentImage(ivContent,audioPointDuration,status);
		}
	}
	
	/**
	 * adjust 插件，传入一个插件列表，可以在列表中添加订制的插件，或者修改原有插件的属性
	 */
	public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment contxt, YWConversation conversation, List<YWInputViewPlugin> defultPlugins) {
		// When there is no match, returns the defultPlugins reference itself, so the caller keeps
		// working with its own list.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).adjustCustomInputViewPlugins(contxt,conversation,defultPlugins);
		}
		return defultPlugins;
	}
	
	/**
	 * 在onActivityResult方法中添加扩展行为，用户可以截获操作的返回结果
	 * @param reqCode
	 * @param resCode
	 * @param data
	 * @param outMessages
	 * @return
	 */
	public boolean onActivityResult(int reqCode, int resCode, Intent data, List<YWMessage> outMessages) {
		// Boolean overload of onActivityResult. The advice gets the caller's outMessages list
		// along with the result data; returns false when there is no match.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingActivityResultAdvice) {
			return ((CustomChattingActivityResultAdvice)advice).onActivityResult(reqCode,resCode,data,outMessages);
		}
		return false;
	}
	
	/**
	 * 是否需要自定义气泡的背景图片。
	 * @return 需要自定义时，返回true
	 */
	public boolean needCustomBubbleImageView() {
		// Shares CustomChattingBubbleStyleAdvice with getBubbleRoundRadius. Returns false when
		// there is no match.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).needCustomBubbleImageView();
		}
		return false;
	}

	/**
	 * 获取图片的圆角半径
	 * @return 默认为10
	 */
	public int getBubbleRoundRadius() {
		// Falls back to 10, a nonzero radius, unlike the float getRoundRadiusDps, which falls back
		// to -1.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getBubbleRoundRadius();
		}
		return 10;
	}
	
	/**
	 * 是否在按下回车键时发送消息
	 * @return 默认false
	 */
	public boolean sendMsgOnReturnKeyPressed() {
		// Returns false when there is no match, so the return key does not send unless
		// CustomMessageSendAdvice says so.
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageSendAdvice) {
			return ((CustomMessageSendAdvice)advice).sendMsgOnReturnKeyPressed();
		}
		return false;
	}

	/**
	 * 是否需要展示名字
	 * @param conversation
	 * @param isLeft
	 * @return false 表示不需要展示
	 */
	public boolean needShowName(YWConversation conversation, boolean isLeft) {
		// Mind the polarity: false here means the name is not shown, whereas false from
		// needHideName means it is shown, so the two fallbacks point in opposite directions.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingMessageItemAdvice) {
			return ((CustomChattingMessageItemAdvice)advice).needShowName(conversation,isLeft);
		}
		return false;
	}
	
	/**
	 * 自助菜单是否需要隐藏掉
	 * @param fragment 窗口管理类
	 */
	public boolean needHideSelfHelpMenu(Fragment fragment,YWConversation conversation) {
		// Lives on CustomChattingReplyBarAdvice, while getCustomSelfHelpMenu at the end uses
		// CustomChatSelfHelpMenuAdvice, so hiding the menu and replacing it are enabled
		// separately.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needHideSelfHelpMenu(fragment,conversation);
		}
		return false;
	}
	
	
	/**
	 * 是否需要对齐ReplyBar
	 * @return
	 */
	public boolean needAlignReplyBar() {
		// Falls back to true, so the reply bar is aligned unless an advice turns it off.
		Advice advice = getAdvices();
		if (advice instanceof CustomChattingReplyBarAdvice) {
			return ((CustomChattingReplyBarAdvice)advice).needAlignReplyBar();
		}
		return true;
	}

	/**
	 * 处理设备图片消息的ViewHolder
	 * @param simpleViewHolder 视图元素集合
	 * @param message 消息信息
	 * @param isMine 是否是自己发的消息
	 * @param index
	 */
	public void handleViewHolderForDeviceImageView(ChattingDetailAdapter.SimpleViewHolder simpleViewHolder, YWMessage message, boolean isMine, int index) {
		// Void hook on CustomQianniuChattingUIAdvice. The view holder, isMine and index are
		// forwarded untouched.
		Advice advice = getAdvices();
		if (advice instanceof CustomQianniuChattingUIAdvice) {
			((CustomQianniuChattingUIAdvice)advice).handleViewHolderForDeviceImageView(simpleViewHolder,message,isMine,index);
		}
	}
	
	/**
	 * Lets CustomMessageAdvice take over resending a message, returning false when there is no
	 * match.
	 */
	public boolean onResendMessage(Fragment fragment, YWMessage message, YWConversation cons){
		Advice advice = getAdvices();
		if (advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice)advice).onResendMessage(fragment, message, cons);
		}
		return false;
	}
	
	/**
	 * 自定义 千牛气泡UI的左侧头像信息
	 * @param dh 千牛自定义头像View
	 * @param message 消息对象
	 * @param loginName 当前的用户
	 * @param conversation 会话
	 * @param context fragment
	 */
	public boolean handleMyComputerChatUILeftHead(WXNetworkImageView dh, YWMessage message, String loginName, YWConversation conversation, Fragment context) {
		Advice advice = getAdvices();
		if (advice instanceof CustomQianniuChattingUIAdvice) {
			// The debug log says "success" as soon as the advice type matches, before the advice
			// runs. It does not reflect the boolean the advice returns.
			if(SysUtil.isDebug()){
				Log.d("PointcutManager@dv","handleMyComputerChatUILeftHead success ->> ");
			}
			return ((CustomQianniuChattingUIAdvice)advice).handleMyComputerChatUILeftHead(dh,message,loginName,conversation,context);
		}
		// Reached only when the advice lacks CustomQianniuChattingUIAdvice, and logged only while
		// SysUtil.isDebug() is true.
		if(SysUtil.isDebug()){
			Log.d("PointcutManager@dv","handleMyComputerChatUILeftHead fail ->> ");
		}
		return false;
	}

	/**
	 * 拦截右侧头像信息处理
	 * @param dh 千牛自定义头像View
	 * @param message 消息对象
	 * @param loginName 当前的用户
	 * @param conversation 会话
	 * @param context fragment
	 * @return 处理成功后，返回true
	 */
	public boolean handleMyComputerChatUIRightHead(WXNetworkImageView dh, YWMessage message, String loginName, YWConversation conversation, Fragment context) {
		// Right-head counterpart, with the same logging and the same false fallback.
		Advice advice = getAdvices();
		if (advice instanceof CustomQianniuChattingUIAdvice) {
			if(SysUtil.isDebug()){
				Log.d("PointcutManager@dv","handleMyComputerChatUIRightHead success ->> ");
			}
			return ((CustomQianniuChattingUIAdvice)advice).handleMyComputerChatUIRightHead(dh,message,loginName,conversation,context);
		}
		if(SysUtil.isDebug()){
			Log.d("PointcutManager@dv","handleMyComputerChatUIRightHead fail ->> ");
		}
		return false;
	}

	/**
	 * 自定义 千牛chatting UI的 左侧的头像点击事件
	 * @param message 消息对象
	 * @param loginName 当前的用户
	 * @param conversation 会话
	 * @param context fragment context
	 * @return 返回点击事件
	 */
	public View.OnClickListener getMyComputerChatUILeftHeadClickListener(YWMessage message, String loginName, YWConversation conversation, Fragment context) {
		// Returns a null listener when there is no match, so the caller must guard before
		// installing it.
		Advice advice = getAdvices();
		if (advice instanceof CustomQianniuChattingUIAdvice) {
			if(SysUtil.isDebug()){
				Log.d("PointcutManager@dv","getMyComputerChatUILeftHeadClickListener success ->> ");
			}
			return ((CustomQianniuChattingUIAdvice)advice).getMyComputerChatUILeftHeadClickListener(message,loginName,conversation,context);
		}
		if(SysUtil.isDebug()){
			Log.d("PointcutManager@dv","getMyComputerChatUILeftHeadClickListener fail ->> ");
		}
		return null;
	}

	/**
	 * 自定义 千牛chatting UI的 右侧的头像点击事件
	 * @param message 消息对象
	 * @param loginName 当前的用户
	 * @param conversation 会话
	 * @param context fragment context
	 * @return 返回点击事件
	 */
	public View.OnClickListener getMyComputerChatUIRightHeadClickListener(YWMessage message, String loginName, YWConversation conversation, Fragment context) {
		// Right-side listener, with the same null fallback and debug logging.
		Advice advice = getAdvices();
		if (advice instanceof CustomQianniuChattingUIAdvice) {
			if(SysUtil.isDebug()){
				Log.d("PointcutManager@dv","getMyComputerChatUIRightHeadClickListener success ->> ");
			}
			return ((CustomQianniuChattingUIAdvice)advice).getMyComputerChatUIRightHeadClickListener(message,loginName,conversation,context);
		}
		if(SysUtil.isDebug()){
			Log.d("PointcutManager@dv","getMyComputerChatUIRightHeadClickListener fail ->> ");
		}
		return null;
	}
	
	/**
	 * 开启商品收藏
	 */
	public boolean isEnableFavorGoods() {
		// Returns false when there is no match, so goods favoriting stays off.
		Advice advice = getAdvices();
		if (advice instanceof CustomFavorGoodsAdvice) {
			return ((CustomFavorGoodsAdvice)advice).isEnableFavorGoods();
		}
		return false;
	}
	
	
	/**pointcut
	 * 获取待插入的自定义/特殊消息展示的View,用于展现动态商品关注
	 * 
	 * @param cursor 自定义消息内容
	 * @param baseAdapter 消息展示的adapter
	 */
	public View getCustomGoodsFoucusView(String cursor, BaseAdapter baseAdapter) {
		// This and getCustomGoodsFocusView are two separate lookups on CustomGoodsFocusAdvice:
		// this one is keyed by a cursor string, the other by a message list and a position.
		Advice advice = getAdvices();
		if(advice instanceof CustomGoodsFocusAdvice) {
			return ((CustomGoodsFocusAdvice)advice).getCustomGoodsFoucusView(cursor, baseAdapter);
		}
		return null;
	}
	
	/**
	 * 获取商品关注消息的view内容
	 * @param messageList 待展示消息
	 * @param position 消息位置
	 * @param baseAdapter 消息展示的adapter
	 * @return 消息对应的view
	 */
	public View getCustomGoodsFocusView(List<YWMessage> messageList,
			int position, BaseAdapter baseAdapter) {
		// Forwards messageList and position without a bounds check; checking the index is left to
		// the advice.
		Advice advice = getAdvices();
		if (advice instanceof CustomGoodsFocusAdvice) {
			return ((CustomGoodsFocusAdvice) advice).getCustomGoodsFocusView(messageList, position, baseAdapter);
		}
		return null;
	}
	
	/**
	 * 是否开启商品关注功能
	 * @return true:开启商品关注，false：不开启
	 */
	public boolean enableCustomFocusAdvice() {
		// Returns false when there is no match. The other goods-focus hooks on this interface are
		// then no-ops or return null as well.
		Advice advice = getAdvices();
		if(advice instanceof CustomGoodsFocusAdvice) {
			return ((CustomGoodsFocusAdvice)advice).enableCustomFocusAdvice();
		}
		return false;
	}
	
	/**
	 * 启动查询商品请求
	 * @param fromId 消息内容来源
	 * @param baseAdapter 消息list展示的adapter
	 */
	public void startGetGoodsInfo(String fromId,BaseAdapter baseAdapter) {
		// Returns nothing, and the adapter is passed to the advice unchanged.
		Advice advice = getAdvices();
		if(advice instanceof CustomGoodsFocusAdvice) {
			((CustomGoodsFocusAdvice)advice).startGetGoodsInfo(fromId, baseAdapter);
		}
	}
	
	/**
	 * 自定义商品消息气泡背景，左右方向的气泡背景都改变
	 * @param conversation 消息所属会话
	 * @param message 消息的内容, null 可以不用
	 * @param isLeft 消息位置是否是左边，true：针对左边的item，false：针对右侧的item
	 * @return 气泡背景的resId
	 */
	public int getTBGoodsItemMsgBackgroundResId(YWConversation conversation,YWMessage message, boolean isLeft) {
		// Falls back to 0, whereas the other bubble background getters fall back to negative
		// values, so callers must treat 0 as unset here.
		Advice advice = getAdvices();
		if(advice instanceof CustomChattingBubbleStyleAdvice) {
			return ((CustomChattingBubbleStyleAdvice)advice).getTBGoodsItemMsgBackgroundResId(conversation, message, isLeft);
		}
		return 0;
	}
	
	/**
	 * Notifies OnEventAdvice with the fragment and the message; nothing is returned.
	 */
	public void onAudioStartPlay(Fragment context, YWMessage message) {
		Advice advice = getAdvices();
		if (advice instanceof OnEventAdvice) {
			((OnEventAdvice)advice).onAudioStartPlay(context, message);
		}
	}
	
	/**
	 * 处理时间戳消息的长按事件
	 * @param chattingFragment
	 * @param contact
	 * @return 如果result为true，则该长点击事件被拦截
	 */
	public boolean onTimeMsgLongClick(Fragment chattingFragment, IYWContact contact) {
		// Per the javadoc, true intercepts the long press. Returns false when there is no match,
		// so the press is not intercepted.
		Advice advice = getAdvices();
		if(advice instanceof CustomMessageAdvice) {
			return ((CustomMessageAdvice) advice).onTimeMsgLongClick(chattingFragment, contact);
		}
		return false;
	}

    /**
     * 自定义自助菜单
     * @param fragment
     * @param conversation
     * @return 自定义自助菜单，null表示不需要自定义
     */
    public View getCustomSelfHelpMenu(Fragment fragment, YWConversation conversation) {
        // Returns null when CustomChatSelfHelpMenuAdvice is absent, which per the javadoc means no
        // custom self-help menu.
        Advice advice = getAdvices();
        if(advice instanceof CustomChatSelfHelpMenuAdvice) {
            return ((CustomChatSelfHelpMenuAdvice) advice).getCustomSelfHelpMenu(fragment, conversation);
        }
        return null;
    }
}
