/*
 * Routes calls from the conversation-list fragment to an optional advice object, so an integrating
 * app can override how the list looks and behaves. Each public method fetches the current advice
 * through getAdvices() and checks whether it implements one specific advice interface. If it does,
 * the call is forwarded, usually with the fragment held in the inherited pointcut field; if not,
 * the method returns a fixed default such as null, 0, -1, false, true, an empty list or a preset
 * colour string. Because the advice is looked up on every call and nothing is cached, one advice
 * object can implement several of these interfaces and so cover several groups of methods at once.
 */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomAdvAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice2;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomNotifyAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomQianniuConversationUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomTopConversationBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomViewConversationAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeHeadImageView;

import java.util.Collections;
import java.util.List;

/**
 * 监控会话列表fragment, target使用的是conversationFragment
 */
public class ConversationFragmentPointcutManager extends PointcutManager<Fragment> {

	static {
		// Runs once when the class is loaded and registers it with ReportUtil under a fixed
		// numeric id; it does not depend on any instance.
		ReportUtil.addClassCallTime(-694149057);
	}

	/**
	 * Hands the monitored fragment to PointcutManager; most methods below pass the inherited
	 * pointcut field to the advice as the fragment argument.
	 */
	public ConversationFragmentPointcutManager(Fragment pointcut) {
		super(pointcut);
	}

	/**
	 * 获取自定义的某一个会话的头像自定义，拦截器，
	 * 如果返回值为null则表示不加以处理
	 * {@link CustomConversationAdvice#getConversationHeadPath(Fragment, YWConversation)}
	 * @param conversation
	 * @return
	 */
	public String getConversationHeadPath(YWConversation conversation) {
		// The advice is fetched anew here rather than stored in a field, so a change in what
		// getAdvices() returns takes effect on the very next call.
		Advice advices = getAdvices(); 
		// instanceof is false for null, so a missing advice falls through to the default just like
		// an advice of another type.
		if (advices instanceof CustomConversationAdvice) {
			 return ((CustomConversationAdvice)advices).getConversationHeadPath(pointcut, conversation);
		}
		// A null result means no custom head path is supplied for this conversation.
		return null;
	}
	
	/**
	 * 获取自定义的某一个会话的默认头像
	 * {@link CustomConversationAdvice#getConversationDefaultHead(Fragment, YWConversation)}
	 * @param conversation
	 * @return
	 */
	public int getConversationDefaultHead(YWConversation conversation) {
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationAdvice) {
			return ((CustomConversationAdvice)advices).getConversationDefaultHead(pointcut, conversation);
		}
		// 0 is the fallback when no advice supplies a default head; Android never assigns 0 as a
		// resource id, so 0 cannot be mistaken for a real drawable.
		return 0;
	}
	
	/**
	 * 获取自定义的某一个会话的名字
	 *  {@link CustomConversationAdvice#getConversationName(Fragment, YWConversation)}
	 * @return
	 */
	public String getCustomConversationName(YWConversation conversation) {
		Advice advices = getAdvices(); 
		// Uses the same interface as getConversationNameV2 below; the two methods differ only in
		// which advice method they call, and both return null without that interface.
		if (advices instanceof CustomConversationAdvice) {
			 return ((CustomConversationAdvice)advices).getConversationName(pointcut, conversation);
		}
		return null;
	}
	
	/**
	 * 获取自定义的会话名字
	 * {@link CustomConversationAdvice#getConversationNameV2(Fragment, YWConversation)}
	 * @param conversation
	 * @return
	 */
	public String getConversationNameV2(YWConversation conversation) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationAdvice) {
			 return ((CustomConversationAdvice)advices).getConversationNameV2(pointcut, conversation);
		}
		return null;
	}
	
	/**
	 * 定制点击会话
	 * {@link CustomConversationAdvice#onConversationItemClick(Fragment, YWConversation)}
	 * @param conversation
	 */
	public void onCustomConversationItemClick(YWConversation conversation) {
		Advice advices = getAdvices(); 
		// There is no return value, so when the advice type is absent the click is not reported
		// anywhere by this method.
		if (advices instanceof CustomConversationAdvice) {
			((CustomConversationAdvice)advices).onConversationItemClick(pointcut, conversation);
		}
	}
	
	/**
	 * 长按会话对应的dialog列表
	 * {@link CustomConversationAdvice#getLongClickMenuList(Fragment, YWConversation)}
	 * @param conversation
	 */
	public List<String> getCustomConversationLongClickMenuList(YWConversation conversation) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationAdvice) {
			return ((CustomConversationAdvice)advices).getLongClickMenuList(pointcut, conversation);
		}
		// Collections.emptyList() is immutable, so a caller that tries to add menu entries to this
		// default result gets an UnsupportedOperationException.
		return Collections.emptyList();
	}
	
	/**
	 * 长按会话对应的dialog
	 * {@link CustomConversationAdvice#onConversationItemLongClick(Fragment, YWConversation, String)}
	 * @param conversation
	 * @param menuItem
	 */
	public void onCustomConversationItemLongClick(Fragment target, YWConversation conversation, String menuItem) {
		Advice advices = getAdvices();
		// The target parameter is not forwarded; the advice always receives pointcut, so target
		// and pointcut name the same fragment only when the caller passes the monitored fragment.
		if (advices instanceof CustomConversationAdvice) {
			( (CustomConversationAdvice) advices).onConversationItemLongClick(pointcut, conversation, menuItem);
		}
	}
	/**
	 * 点击会话。一旦有定制化的处理，则不再进行后面的操作
	 * {@link CustomConversationAdvice#onItemClick(Fragment, YWConversation)}
	 * @param target
	 * @param conversation
	 * @return true 如果有定制化处理
	 */
	public boolean onItemClick(Fragment target, YWConversation conversation) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationAdvice) {
			// Unlike most methods here, this forwards the caller's target rather than pointcut. A
			// true result means the advice has handled the click.
			return ((CustomConversationAdvice)advices).onItemClick(target, conversation);
		}
		return false;
	}
	/**
	 * 长按会话。一旦有定制化的处理，则不再进行后面的操作
	 * {@link CustomConversationAdvice#onConversationItemLongClick(Fragment, YWConversation)}
	 * @param target
	 * @param conversation
	 * @return true 如果有定制化处理
	 */
	public boolean onConversationItemLongClick(Fragment target, YWConversation conversation) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationAdvice) {
			// Same pattern as onItemClick: target is forwarded as given, and false is returned
			// when no CustomConversationAdvice is present.
			return ((CustomConversationAdvice)advices).onConversationItemLongClick(target, conversation);
		}
		return false;
	}
	/**
	 * 定制标题
	 * {@link CustomConversationTitleBarAdvice#getCustomConversationListTitle(Fragment, Activity, LayoutInflater)}
	 * @return
	 */
	public View getCustomConversationListTitle() {
		Advice advices = getAdvices(); 
		if ((advices instanceof CustomConversationTitleBarAdvice)) {
			CustomConversationTitleBarAdvice customTitle = (CustomConversationTitleBarAdvice)advices;
			// pointcut.getActivity() is dereferenced here and again on the next line, so this must
			// only be called while the fragment is attached to an activity; a detached fragment
			// yields null and the call throws a NullPointerException.
			LayoutInflater mInflater = (LayoutInflater) pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// The inflater comes from the activity's system services, so views it inflates use the
			// activity context and its theme.
			return customTitle.getCustomConversationListTitle(pointcut, pointcut.getActivity(), mInflater);
		}
		return null;
	}
	
	/**
	 * 是否隐藏titlebar
	 * {@link CustomConversationTitleBarAdvice#needHideTitleView(Fragment)}
	 * @param target
	 * @return
	 */
	public boolean needHideTitleView(Fragment target) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationTitleBarAdvice) {
			// A false default means the title bar stays visible when no title-bar advice is
			// installed.
			return ((CustomConversationTitleBarAdvice)advices).needHideTitleView(target);
		}
		return false;
	}
	
	/**
	 * 是否不显示联网警告条
	 * {@link CustomConversationTitleBarAdvice#needHideNullNetWarn(Fragment)}
	 * @param target
	 * @return
	 */
	public boolean needHideNullNetWarn(Fragment target) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationTitleBarAdvice) {
			// A false default means the no-network warning keeps showing when no title-bar advice
			// is installed.
			return ((CustomConversationTitleBarAdvice)advices).needHideNullNetWarn(target);
		}
		return false;
	}
	
	/**
	 * 标题栏显示/隐藏【连接中】
	 * {@link CustomConversationTitleBarAdvice#setCustomTitleProgressBar(Fragment, View, boolean)}
	 * @param view 标题栏
	 * @param visible 进度条显示则为true
	 */
	public void setCustomTitleProgressBar(View view, boolean visible) {
		Advice advices = getAdvices();
		// Only forwards the visibility flag; without the title-bar advice this method leaves the
		// progress indicator untouched.
		if (advices instanceof CustomConversationTitleBarAdvice) {
			((CustomConversationTitleBarAdvice)advices).setCustomTitleProgressBar(pointcut, view, visible);
		}
	}
	
	/**
	 * 获取点击会话时使用的Intent
	 * {@link CustomConversationItemClickAdvice#getConversationItemClickIntent(Fragment, YWConversation)}
	 * @param target
	 * @param conversation
	 * @return 如果返回null，则表示不进行处理
	 */
	public Intent getConversationItemClickIntent(Fragment target, YWConversation conversation) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationItemClickAdvice) {
			// Both target and conversation are forwarded unchanged; a null result means no custom
			// intent is supplied.
			return ((CustomConversationItemClickAdvice)advices).getConversationItemClickIntent(target, conversation);
		}
		return null;
	}
	
	/**
	 * 初始化广告
	 * {@link CustomAdvAdvice#advInit(Activity, ListView)}
	 * @param mContext
	 * @param mListView
	 */
	public void advInit(Activity mContext, ListView mListView) {
		Advice advices = getAdvices(); 
		// advInit, advShow, advHidden, advPlay and destoryAdv all test for CustomAdvAdvice.
		// advInit passes the activity and list view it receives straight through, not pointcut,
		// and without that advice all five calls do nothing.
		if (advices instanceof CustomAdvAdvice) {
			((CustomAdvAdvice)advices).advInit(mContext, mListView);
		}
	}
	
	/**
	 * 展示广告
	 * {@link CustomAdvAdvice#showAdv()}
	 */
	public void advShow() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomAdvAdvice) {
			((CustomAdvAdvice)advices).showAdv();
		}
	}
	
	/**
	 * 隐藏广告
	 * {@link CustomAdvAdvice#hiddenAdv()}
	 */
	public void advHidden() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomAdvAdvice) {
			((CustomAdvAdvice)advices).hiddenAdv();
		}
	}
	
	/**
	 * 播放广告
	 * {@link CustomAdvAdvice#advPlay()}
	 */
	public void advPlay() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomAdvAdvice) {
			((CustomAdvAdvice)advices).advPlay();
		}
	}
	
	/**
	 * 关闭广告
	 * {@link CustomAdvAdvice#destoryAdv()}
	 */
	public void destoryAdv() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomAdvAdvice) {
			((CustomAdvAdvice)advices).destoryAdv();
		}
	}
	
	
	/**
	 * get tribe conversation head
	 * {@link CustomConversationAdvice2#getTribeConversationHead(Fragment, YWConversation)}
	 * 
	 * @param conversation
	 * @return
	 */
	public int getTribeConversationHead(YWConversation conversation) {
		Advice advices = getAdvices(); 
		// Tribe heads come from CustomConversationAdvice2, which also supplies the round-corner
		// settings below; a return of 0 means no custom tribe head.
		if (advices instanceof CustomConversationAdvice2) {
			 return ((CustomConversationAdvice2)advices).getTribeConversationHead(pointcut, conversation);
		}
		return 0;
	}
	
	/**
	 * 获取置顶会话背景色
	 * {@link CustomTopConversationBgAdvice#getCustomTopConversationColor()}
	 * @return 默认返回颜色"#f4fbff"
	 */
	public String getCustomTopConversationBgColor() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomTopConversationBgAdvice) {
			 return ((CustomTopConversationBgAdvice)advices).getCustomTopConversationColor();
		}
		// A fixed colour string in #RRGGBB form; without CustomTopConversationBgAdvice every call
		// returns this same value.
		return "#f4fbff";
	}
	
	/**
	 * 联系人头像模式，true为圆角模式。
	 * {@link CustomConversationAdvice2#isNeedRoundRectHead()}
	 * @return
	 */
	public boolean isNeedRoundRectHead() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationAdvice2) {
			 // False by default, so without CustomConversationAdvice2 heads are not drawn in
			 // round-corner mode.
			 return ((CustomConversationAdvice2)advices).isNeedRoundRectHead();
		}
		return false;
	}
	
	/**
	 * 如果isNeedRoundRectHead为true，则此属性生效，表示圆角半径
	 * {@link CustomConversationAdvice2#getRoundRectRadius()}
	 * @return
	 */
	public int getRoundRectRadius() {
		Advice advices = getAdvices(); 
		// The radius only matters when isNeedRoundRectHead() is true; the default 0 pairs with
		// that method's false default, and a radius of 0 gives no rounding anyway.
		if (advices instanceof CustomConversationAdvice2) {
			 return ((CustomConversationAdvice2)advices).getRoundRectRadius();
		}
		return 0;
	}
	
	/**
	 * 是否启用下拉刷新，默认为true
	 * {@link CustomConversationAdvice2#getPullToRefreshEnabled()}
	 */
	public boolean getPullToRefreshEnabled() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationAdvice2) {
			 return ((CustomConversationAdvice2)advices).getPullToRefreshEnabled();
		}
		// Unlike the other boolean hooks, the fallback here is true: pull-to-refresh stays enabled
		// unless an advice returns false.
		return true;
	}
	
	/**
	 *获取会话列表的背景图。
	 *{@link CustomConversationFragmentBgAdvice#getCustomBackgroundResId()} 
	 */
	public int getCustomBackgroundResId() {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationFragmentBgAdvice) {
			 // A return of 0 means no custom background resource, since 0 is never a real resource
			 // id.
			 return ((CustomConversationFragmentBgAdvice)advices).getCustomBackgroundResId();
		}
		return 0;
	}

	/**
	 * 是否启用会话搜索
	 * {@link CustomConversationFragmentAdvice#enableSearchConversations(Fragment)}
	 *
	 */
	public boolean enableSearchConversations(Fragment fragment) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationFragmentAdvice) {
			 // The fragment argument is ignored here; the advice always receives pointcut.
			 return ((CustomConversationFragmentAdvice)advices).enableSearchConversations(pointcut);
		}
		return false;
	}
	
	/**
	 * 初始化搜索数据，未定制时返回enableSearchConversations的结果
	 * {@link CustomConversationFragmentAdvice#initSearchData(Fragment)}
	 *
	 */
	public boolean initSearchData(Fragment fragment) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationFragmentAdvice) {
			 return ((CustomConversationFragmentAdvice)advices).initSearchData(pointcut);
		}
		// The fallback calls enableSearchConversations, which repeats the same type check. Unless
		// getAdvices() returns a different object on that second call, it also fails the check and
		// returns false.
		return enableSearchConversations(fragment);
	}
	/**
	 * 开始搜索
	 * {@link CustomConversationFragmentAdvice#onBeginSearch(Fragment)}
	 *
	 */
	public boolean onBeginSearch(Fragment fragment) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationFragmentAdvice) {
			 // The advice receives pointcut, not the fragment argument; false is returned when no
			 // CustomConversationFragmentAdvice is present.
			 return ((CustomConversationFragmentAdvice)advices).onBeginSearch(pointcut);
		}
		return false;
	}
	
	/**
	 * 自定义searchview,如果返回null,则显示默认样式
	 * {@link CustomConversationFragmentAdvice#getCustomSearchView(Fragment, View.OnClickListener)}
	 * @param fragment
	 * @param searchListener
	 * @return
	 */
	public View getCustomSearchView(Fragment fragment, View.OnClickListener searchListener) {
		Advice advices = getAdvices(); 
		if (advices instanceof CustomConversationFragmentAdvice) {
			 // Unlike the other search hooks, this forwards the fragment argument itself along
			 // with the click listener, so the custom view can start a search through it.
			 return ((CustomConversationFragmentAdvice)advices).getCustomSearchView(fragment, searchListener);
		}
		return null;
	}
	

	/**
	 * 获取自定义的View
	 * {@link CustomViewConversationAdvice#getCustomView(Context, YWConversation, View, ViewGroup)}
	 * @return
	 */
	public View getCustomConversationView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
		Advice advices = getAdvices();
		if(advices instanceof CustomViewConversationAdvice) {
			// convertView and parent are forwarded unchanged, so the advice can reuse convertView
			// the way ListView recycling expects.
			return ((CustomViewConversationAdvice)advices).getCustomView(context, conversation, convertView, parent);
			
		}
			return null;
	}
	
	public void onActivityCreated_(Bundle savedInstanceState, Fragment fragment) {
		// The methods whose names end in an underscore forward onActivityCreated, onResume and
		// onDestroy to CustomConversationFragmentLifeCycleAdvice. They pass the fragment argument
		// rather than pointcut, and without that advice they do nothing.
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationFragmentLifeCycleAdvice) {
			( (CustomConversationFragmentLifeCycleAdvice) advices).onActivityCreated(savedInstanceState, fragment);
		}
		
	}
	
	/**
	 * 会话列表恢复执行。
	 * {@link CustomConversationFragmentLifeCycleAdvice#onResume(Fragment)}
	 */
	public void onResume_(Fragment fragment) {
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationFragmentLifeCycleAdvice) {
			( (CustomConversationFragmentLifeCycleAdvice) advices).onResume(fragment);
		}
	}
	
	/**
	 * fragment被销毁时使用
	 * {@link CustomConversationFragmentLifeCycleAdvice#onDestroy(Fragment)}
	 */
	public void onDestroy_(Fragment fragment) {
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationFragmentLifeCycleAdvice) {
			( (CustomConversationFragmentLifeCycleAdvice) advices).onDestroy(fragment);
		}
	}
	
	/**
	 * IYWConversationFragment初始化完成的回调
	 * {@link CustomConversationFragmentLifeCycleAdvice#onInitFinished(IYWConversationFragment)}
	 * @param customConversationFragment
	 */
	public void onInitFinished(IYWConversationFragment customConversationFragment) {
		Advice advices = getAdvices();
		// Takes the IYWConversationFragment interface instead of a Fragment, so the advice is
		// handed that interface object once initialisation has finished.
		if(advices instanceof CustomConversationFragmentLifeCycleAdvice) {
			( (CustomConversationFragmentLifeCycleAdvice) advices).onInitFinished(customConversationFragment);
		}
	}
	
	public View getCustomEmptyViewInConversationUI(Context context) {
		Advice advices = getAdvices();
		// A null result means no custom empty view is supplied for the conversation screen.
		if(advices instanceof CustomEmptyViewInConversationUIAdvice) {
			return ((CustomEmptyViewInConversationUIAdvice) advices).getCustomEmptyViewInConversationUI(context);
		}
		return null;
	}
	
	/**
	 * 获取一共有多少类型的item。自定义getCustomItemView的重要依据。
	 * 默认为0
	 * @return
	 */
	public int getCustomItemViewTypeCount() {
		Advice advices = getAdvices();
		// The type count and the type values work as a pair. Without CustomConversationItemAdvice
		// the count is 0 and every conversation reports -1, a value outside any 0-based range, so
		// no conversation maps to a custom type. An advice reporting a count of 2 would, by the
		// same 0-based convention, return 0 or 1.
		if(advices instanceof CustomConversationItemAdvice) {
			return ((CustomConversationItemAdvice) advices).getCustomItemViewTypeCount();
		}
		return 0;
	}
	
	/**
	 * 获取不同的item类型值，与上一函数相呼应
	 * 默认为-1
	 * @param conversation
	 * @return
	 */
	public int getCustomItemViewType(YWConversation conversation) {
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationItemAdvice) {
			// Falls back to -1, which together with the zero count above means no custom item
			// type.
			return ((CustomConversationItemAdvice) advices).getCustomItemViewType(conversation);
		}
		return - 1;
	}
	
	/**
	 * 可自定义会话对应item视图。
	 * {@link CustomConversationItemAdvice#getCustomItemView(Fragment, YWConversation, View, int, YWContactHeadLoadHelper, ViewGroup)}
	 * @param target
	 * @param conversation
	 * @param convertView
	 * @param pos
	 * @param headLoadHelper
	 * @param parent
	 * @return
	 */
	public View getCustomItemView(Fragment target, YWConversation conversation, View convertView, int pos, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationItemAdvice) {
			// All six arguments are forwarded unchanged, including the list position and the
			// head-load helper; a null result means no custom item view.
			return ((CustomConversationItemAdvice) advices).getCustomItemView(target, conversation, convertView, pos, headLoadHelper, parent);
		}
		return null;
		
	}
	
	/**
	 * 获取会话TitleView。
	 * {@link CustomConversationItemAdvice#getCustomConversationTitleView(Fragment, YWConversation, TextView)}
	 * @param target
	 * @param conversation
	 * @param conversationTitle
	 */
	public void getCustomConversationTitleView(Fragment target, YWConversation conversation, TextView conversationTitle) {
		Advice advices = getAdvices();
		// Returns nothing, so any customisation has to be applied to the conversationTitle
		// TextView that is passed in.
		if(advices instanceof CustomConversationItemAdvice) {
			( (CustomConversationItemAdvice) advices).getCustomConversationTitleView(target, conversation, conversationTitle);
		}
	}
	
	/**
	 * 获取最后一条消息内容
	 * {@link CustomConversationItemAdvice#getCustomLatestContent(Fragment, YWConversation, String)}
	 * @param target
	 * @param conversation
	 * @param latestContent
	 * @return
	 */
	public String getCustomLatestContent(Fragment target, YWConversation conversation, String latestContent) {
		Advice advices = getAdvices();
		if(advices instanceof CustomConversationItemAdvice) {
			// The original latestContent is handed to the advice. The default is null rather than
			// latestContent, so a caller that gets null back has to keep its own text.
			return ( (CustomConversationItemAdvice) advices).getCustomLatestContent(target, conversation, latestContent);
		}
		return null;
	}
	
	
	
	/**
	 * 自定义处理"我的电脑"会话的头像
	 * {@link CustomQianniuConversationUIAdvice#handleMyComputerConversationUIHead(CeHeadImageView, YWMessage, String, YWConversation, Fragment)}
	 * 
	 * @param ceHeadImageView
	 * @param lastMsg
	 * @param defaultDrawable
	 * @param conversation
	 * @param target
	 * @return
	 */
	public boolean handleMyComputerConversationUIHead(
			CeHeadImageView ceHeadImageView, YWMessage lastMsg,
			String defaultDrawable, YWConversation conversation, Fragment target) {
		Advice advices = getAdvices();
		if(advices instanceof CustomQianniuConversationUIAdvice) {
			// target comes last in the argument list, matching the advice method's order; a false
			// result means the head was not handled here.
			return ( (CustomQianniuConversationUIAdvice) advices).handleMyComputerConversationUIHead(ceHeadImageView, lastMsg, defaultDrawable, conversation, target);
		}
		return false;
	}
	
	/**
	 * 获取PC在线通知View
	 * 
	 * @param mContext
	 * @return 如果返回的view不为null，则显示自己定制的view。否则用默认的
	 */
	public View getCustomPCOnlineNotifyView(Context mContext) {
		Advice advices = getAdvices();
		if(advices instanceof CustomNotifyAdvice) {
			// A null result means no custom view is supplied for the PC-online notice.
			return ( (CustomNotifyAdvice) advices).getPCOnlineNotifyView(mContext);
		}
		return null;
	}
}
