/*
 * Connects the conversation-list fragment to whatever advice object getAdvices() supplies. Each
 * public method fetches that advice and tests with instanceof whether it implements one particular
 * advice interface. If it does, the method casts and forwards the call, usually with the stored
 * fragment as the first argument, and returns the advice's answer. If it does not, the method
 * returns a fixed default: null, 0, false, -1, true, an empty list or a color string, depending on
 * the method. Because one advice object may implement several interfaces, it can serve several
 * groups of hooks at once. Apart from the inherited pointcut, the class keeps no state.
 */
package com.alibaba.mobileim.aop.internal;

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
 * handle ConversationFragment PointCut
 */
public class ConversationFragmentPointcutManager extends PointcutManager<Fragment> {
    static {
        ReportUtil.addClassCallTime(-145030069);
    }

    /**
     * The fragment is handed to PointcutManager. Most methods below read the inherited pointcut
     * field, which this class's type argument types as Fragment, so calls such as getActivity() on
     * it compile without a cast.
     */
    public ConversationFragmentPointcutManager(Fragment pointcut) {
        super(pointcut);
    }

    /**
     * 获得会话Item的头像路径
     *
     * @return 头像路径，null表示不自定义
     */
    public String getConversationHeadPath(YWConversation conversation) {
        // If getAdvices() returns null, the instanceof test is false and the method falls through
        // to null, so a missing advice behaves like one that chooses not to customize.
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            return ((CustomConversationAdvice) advice).getConversationHeadPath(pointcut, conversation);
        }
        return null;
    }

    /**
     * 获取与conversationID对应的会话头像默认值
     *
     * @param conversation
     * @return 资源ID，未自定义时返回0
     */
    public int getConversationDefaultHead(YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            return ((CustomConversationAdvice) advice).getConversationDefaultHead(pointcut, conversation);
        }
        // Android never assigns 0 as a resource id, so a caller can test for 0 and keep its
        // built-in default head image.
        return 0;
    }

    /**
     * 会话Item中设置会话名称
     *
     * @param conversation
     * @return 自定义会话名称，null 表示不自定义
     */
    public String getCustomConversationName(YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            // This forwards to getConversationName on the advice, a method with a different name,
            // and passes the stored fragment first.
            return ((CustomConversationAdvice) advice).getConversationName(pointcut, conversation);
        }
        return null;
    }

    /**
     * 获取用户自定义的会话名
     *
     * @param conversation 会话
     * @return 会话名称，未自定义时返回null
     */
    public String getConversationNameV2(YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            // Both name lookups go to CustomConversationAdvice but call different methods on it.
            // This manager does not combine them or prefer one over the other.
            return ((CustomConversationAdvice) advice).getConversationNameV2(pointcut, conversation);
        }
        return null;
    }

    public void onCustomConversationItemClick(YWConversation conversation) {
        // The click is only reported. With no CustomConversationAdvice installed, the click is
        // dropped here without any effect.
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            ((CustomConversationAdvice) advice).onConversationItemClick(pointcut, conversation);
        }
    }

    public List<String> getCustomConversationLongClickMenuList(YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            return ((CustomConversationAdvice) advice).getLongClickMenuList(pointcut, conversation);
        }
        // Collections.emptyList() is immutable, so a caller that wants to append its own menu
        // entries to this fallback must copy the list first.
        return Collections.emptyList();
    }

    public void onCustomConversationItemLongClick(final Fragment fragment, final YWConversation conversation, final String menuItem) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            ((CustomConversationAdvice) advice).onConversationItemLongClick(pointcut, conversation, menuItem);
        }
    }


    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            // This passes the caller's fragment rather than the stored pointcut. Without the
            // advice, the answer is false.
            return ((CustomConversationAdvice) advice).onItemClick(fragment, conversation);
        }
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            return ((CustomConversationAdvice) advice).onConversationItemLongClick(fragment, conversation);
        }
        return false;
    }

    public View getCustomConversationListTitle() {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationTitleBarAdvice) {
            CustomConversationTitleBarAdvice advice2 = (CustomConversationTitleBarAdvice) advice;
            LayoutInflater mInflater;
            // The fragment must be attached when this runs: otherwise getActivity() returns null
            // and getSystemService throws. Taking the inflater from the activity means inflated
            // views use that activity's theme.
            mInflater = (LayoutInflater) pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return advice2.getCustomConversationListTitle(pointcut, pointcut.getActivity(), mInflater);
        }
        return null;
    }

    public void setCustomTitleProgressBar(View customLayout, boolean isTrue) {
        Advice advice = getAdvices();
        // Nothing is returned, so the advice must update customLayout in place to reflect the
        // progress state.
        if (advice instanceof CustomConversationTitleBarAdvice) {
            ((CustomConversationTitleBarAdvice) advice).setCustomTitleProgressBar(pointcut, customLayout, isTrue);
        }
    }

    public boolean needHideTitleView(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationTitleBarAdvice) {
            return ((CustomConversationTitleBarAdvice) advice).needHideTitleView(fragment);
        }
        return false;
    }

    /**
     * 是否隐藏无网络提示栏，默认为false
     */
    public boolean needHideNullNetWarn(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationTitleBarAdvice) {
            // This hook and needHideTitleView both read CustomConversationTitleBarAdvice, but each
            // call does its own lookup and check.
            return ((CustomConversationTitleBarAdvice) advice).needHideNullNetWarn(fragment);
        }
        return false;
    }

    public Intent getConversationItemClickIntent(Fragment fragment, YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationItemClickAdvice) {
            // If the advice does not implement CustomConversationItemClickAdvice, no Intent is
            // built and the caller receives null.
            return ((CustomConversationItemClickAdvice) advice).getConversationItemClickIntent(fragment, conversation);
        }
        return null;
    }

    /**
     * The five ad methods from here on all target CustomAdvAdvice and only forward. No order is
     * enforced here, so calling advShow before advInit, or after destoryAdv, reaches the advice
     * unchanged.
     */
    public void advInit(Activity activity, ListView listView) {
        Advice advice = getAdvices();
        if (advice instanceof CustomAdvAdvice) {
            ((CustomAdvAdvice) advice).advInit(activity, listView);
        }
    }

    public void advShow() {
        Advice advice = getAdvices();
        if (advice instanceof CustomAdvAdvice) {
            ((CustomAdvAdvice) advice).showAdv();
        }
    }

    public void advHidden() {
        Advice advice = getAdvices();
        if (advice instanceof CustomAdvAdvice) {
            ((CustomAdvAdvice) advice).hiddenAdv();
        }
    }

    public void advPlay() {
        Advice advice = getAdvices();
        if (advice instanceof CustomAdvAdvice) {
            ((CustomAdvAdvice) advice).advPlay();
        }
    }

    public void destoryAdv() {
        Advice advice = getAdvices();
        if (advice instanceof CustomAdvAdvice) {
            ((CustomAdvAdvice) advice).destoryAdv();
        }
    }

    public int getTribeConversationHead(YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice2) {
            // This reads CustomConversationAdvice2, not CustomConversationAdvice, so an advice
            // that implements only the latter still yields 0 here.
            return ((CustomConversationAdvice2) advice).getTribeConversationHead(pointcut, conversation);
        }
        return 0;
    }

    /**
     * 获得自定义置顶会话背景颜色
     *
     * @return String represent color or null
     */
    public String getCustomTopConversationBgColor() {
        Advice advice = getAdvices();
        if (advice instanceof CustomTopConversationBgAdvice) {
            return ((CustomTopConversationBgAdvice) advice).getCustomTopConversationColor();
        }
        // The fallback is a fixed color string in the same form the advice returns, so the default
        // path never yields null, although an advice still might.
        return "#F7F8FA";
    }

    /**
     * 是否开启会话搜索功能，默认为false
     *
     * @return true 开启搜索功能 false 关闭
     */
    public boolean enableSearchConversations(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentAdvice) {
            // The advice receives the stored pointcut; the answer is false whenever the search
            // advice is absent.
            return ((CustomConversationFragmentAdvice) advice).enableSearchConversations(pointcut);
        }
        return false;
    }

    /**
     * 开始搜索时获取搜索数据，未自定义时返回{@link #enableSearchConversations(Fragment)}的结果
     */
    public boolean initSearchData(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentAdvice) {
            return ((CustomConversationFragmentAdvice) advice).initSearchData(pointcut);
        }
        // When the search advice is absent, this repeats the lookup through
        // enableSearchConversations. If getAdvices() returns the same object again, that check
        // fails the same way and the result is false.
        return enableSearchConversations(fragment);
    }

    /**
     * 点击搜索时调用
     *
     * @return 返回true 自定义搜索界面， false 使用默认搜索界面
     */
    public boolean onBeginSearch(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentAdvice) {
            // A false fallback leaves the built-in search screen in charge.
            return ((CustomConversationFragmentAdvice) advice).onBeginSearch(pointcut);
        }
        return false;
    }

    public View getCustomSearchView(Fragment fragment, View.OnClickListener defaultCloseListener) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentAdvice) {
            // defaultCloseListener is passed through unchanged for the advice to attach if it
            // chooses. The fallback null means no custom search view is used.
            return ((CustomConversationFragmentAdvice) advice).getCustomSearchView(fragment, defaultCloseListener);
        }
        return null;
    }

    public int getInitScrollDistance(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentAdvice) {
            // With no CustomConversationFragmentAdvice, the distance is 0.
            return ((CustomConversationFragmentAdvice) advice).getInitScrollDistance(fragment);
        }
        return 0;
    }

    public View getCustomConversationView(Context context, YWConversation conversation, View convertView, ViewGroup parent) {
        Advice advice = getAdvices();
        if (advice instanceof CustomViewConversationAdvice) {
            // The advice receives convertView, so it may reuse the recycled row view, as list
            // adapters do. null tells the caller to build its standard row.
            return ((CustomViewConversationAdvice) advice).getCustomView(context, conversation, convertView, parent);
        }
        return null;
    }

    public void onActivityCreated_(Bundle savedInstanceState, Fragment fragment) {
        Advice advice = getAdvices();
        // The four lifecycle relays from here on target CustomConversationFragmentLifeCycleAdvice.
        // They only notify the advice and never call the fragment's own lifecycle methods.
        if (advice instanceof CustomConversationFragmentLifeCycleAdvice) {
            ((CustomConversationFragmentLifeCycleAdvice) advice).onActivityCreated(savedInstanceState, fragment);
        }
    }

    public void onResume_(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentLifeCycleAdvice) {
            ((CustomConversationFragmentLifeCycleAdvice) advice).onResume(fragment);
        }
    }

    public void onDestroy_(Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentLifeCycleAdvice) {
            ((CustomConversationFragmentLifeCycleAdvice) advice).onDestroy(fragment);
        }
    }

    /**
     * 会话Fragment初始化完成监听
     */
    public void onInitFinished(IYWConversationFragment aHelper) {
        Advice advice = getAdvices();
        // The advice receives the IYWConversationFragment helper itself rather than the stored
        // pointcut fragment.
        if (advice instanceof CustomConversationFragmentLifeCycleAdvice) {
            ((CustomConversationFragmentLifeCycleAdvice) advice).onInitFinished(aHelper);
        }
    }

    /**
     * 会话列表如果无数据时，可自定义一个空白页
     */
    public View getCustomEmptyViewInConversationUI(Context context) {
        Advice advice = getAdvices();
        if (advice instanceof CustomEmptyViewInConversationUIAdvice) {
            // With no CustomEmptyViewInConversationUIAdvice, the result is null and no custom
            // empty page is supplied.
            return ((CustomEmptyViewInConversationUIAdvice) advice).getCustomEmptyViewInConversationUI(context);
        }
        return null;
    }

    //////////////////////////convertview///////////////////////////////////////

    /**
     * 获取自定义Item样式的ViewType个数，默认0
     */
    public int getCustomItemViewTypeCount() {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationItemAdvice) {
            // The type count and getCustomItemViewType below share CustomConversationItemAdvice.
            // Without that advice, the count 0 and the type -1 agree that no custom rows exist.
            return ((CustomConversationItemAdvice) advice).getCustomItemViewTypeCount();
        }
        return 0;
    }

    /**
     * Item样式的viewType，返回-1表示使用默认Item
     */
    public int getCustomItemViewType(YWConversation conversation) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationItemAdvice) {
            return ((CustomConversationItemAdvice) advice).getCustomItemViewType(conversation);
        }
        return -1;
    }

    /**
     * 自定义Item界面实现
     */
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int position,
                                  YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationItemAdvice) {
            // The advice receives the recycled convertView, the row position and headLoadHelper. A
            // null result from either branch means no custom row.
            return ((CustomConversationItemAdvice) advice).getCustomItemView(fragment, conversation, convertView,
                    position, headLoadHelper, parent);
        }
        return null;
    }

    /**
     * 自定义会话标题
     */
    public void getCustomConversationTitleView(Fragment fragment, YWConversation conversation, TextView tvTitle) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationItemAdvice) {
            ((CustomConversationItemAdvice) advice).getCustomConversationTitleView(fragment, conversation, tvTitle);
        }
    }

    /**
     * 自定义会话列表界面最后一条聊天内容，可以修改最后聊天文字内容
     *
     * @return 返回null不做Customlize
     */
    public String getCustomLatestContent(Fragment fragment, YWConversation conversation, String orgContent) {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationItemAdvice) {
            // orgContent is passed along so the advice can build its text from the original
            // content.
            return ((CustomConversationItemAdvice) advice).getCustomLatestContent(fragment, conversation, orgContent);
        }
        return null;
    }

    /**
     * 获得 控制是否开启PullToRefresh，默认true
     */
    public boolean getPullToRefreshEnabled() {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice2) {
            return ((CustomConversationAdvice2) advice).getPullToRefreshEnabled();
        }
        // The fallback is true, the opposite of most boolean hooks in this class, so
        // pull-to-refresh stays on when no CustomConversationAdvice2 is installed.
        return true;
    }

    public int getCustomBackgroundResId() {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationFragmentBgAdvice) {
            // This checks CustomConversationFragmentBgAdvice only; 0 is not a valid resource id,
            // so it signals that no custom background was set.
            return ((CustomConversationFragmentBgAdvice) advice).getCustomBackgroundResId();
        }
        return 0;
    }

    /**
     * 是否使用圆角矩形头像，默认false
     * 请使用getRoundRectRadius方法设置头像的圆角大小
     */
    public boolean isNeedRoundRectHead() {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice2) {
            // The round-rect flag and getRoundRectRadius both read CustomConversationAdvice2 but
            // are queried separately. Without that advice they give false and 0.
            return ((CustomConversationAdvice2) advice).isNeedRoundRectHead();
        }
        return false;
    }

    /**
     * 圆角矩形头像radius大小，默认0
     */
    public int getRoundRectRadius() {
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice2) {
            return ((CustomConversationAdvice2) advice).getRoundRectRadius();
        }
        return 0;
    }

    /**
     * @return 如果返回false，则使用默认处理逻辑；否则根据返回值处理
     */
    public boolean handleMyComputerConversationUIHead(CeHeadImageView headView, YWMessage msg, String headUrl, YWConversation conversation, Fragment fragment) {
        Advice advice = getAdvices();
        if (advice instanceof CustomQianniuConversationUIAdvice) {
            // The advice receives the head view itself together with the message, the URL, the
            // conversation and the caller's fragment, so it can fill the view directly.
            return ((CustomQianniuConversationUIAdvice) advice).handleMyComputerConversationUIHead(headView,
                    msg, headUrl, conversation, fragment);
        }
        return false;
    }

    /**
     * 自定义PC在线通知view
     */
    public View getCustomPCOnlineNotifyView(Context activity) {
        Advice advice = getAdvices();
        if (advice instanceof CustomNotifyAdvice) {
            // Both notification views come from CustomNotifyAdvice. Each method looks the advice
            // up on its own and returns null when it is absent.
            return ((CustomNotifyAdvice) advice).getPCOnlineNotifyView(activity);
        }
        return null;
    }

    /**
     * 自定义消息提醒view
     */
    public View getNotifyAlertView(Context activity) {
        Advice advice = getAdvices();
        if (advice instanceof CustomNotifyAdvice) {
            // This method's fallback is also null, which leaves the default alert view to the
            // caller.
            return ((CustomNotifyAdvice) advice).getMsgNotifyAlertView(activity);
        }
        return null;
    }
}
