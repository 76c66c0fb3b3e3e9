/*
 * YWIMKit is the public entry point of the IM kit. It hands out core services (login, tribe,
 * conversation, contact, cache, debug tool, amp bridge) by asking getIMCore() on every call, and
 * passes UI entry points (chat and conversation intents and fragments, custom views, popups)
 * through to YWUIAPI. Its own logic covers three things. It sets the launcher badge count, gated
 * by the global SDK config. It builds the @-message list intent through the tribe plugin factory.
 * It creates a search object through the support plugin factory.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.ShortcutBadgerWrapper;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IYWCustomChatActivityListener;
import com.alibaba.mobileim.utility.IYWDebugToolService;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportSearch;
import com.alibaba.mobileim.xplugin.tribe.TribePluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeKit;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;
import com.alibaba.wxlib.util.SysUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class YWIMKit extends YWUIAPI {

	protected YWIMKit(String userId, String appKey) {
		super(userId, appKey);
	}

	/**
	 * Same as the two-argument constructor, but also forwards cookieTime to the superclass, which
	 * decides how it is used.
	 */
	protected YWIMKit(String userId, String appKey, long cookieTime) {
		super(userId, appKey, cookieTime);
	}

	/**
	 * Each service getter looks up the core again on every call rather than caching it, so it
	 * returns whatever core the superclass holds at that moment.
	 */
	public IYWLoginService getLoginService() {
		return getIMCore().getLoginService();
	}

	public IYWTribeService getTribeService() {
		return getIMCore().getTribeService();
	}

	public IYWConversationService getConversationService() {
		return getIMCore().getConversationService();
	}

	public IYWContactService getContactService() {
		return getIMCore().getContactService();
	}
	
	/**
	 * Overridden so the core is reachable through this class; the instance itself still comes from
	 * the superclass.
	 */
	@Override
	public YWIMCore getIMCore() {
		return super.getIMCore();
	}

    /**
     * 显示自定义view
     * @param contentView 自定义view
     */
    @Override
    public void showCustomView(View contentView) {
        super.showCustomView(contentView);
    }

    /**
     * 隐藏自定义view
     */
    @Override
    public void hideCustomView() {
        super.hideCustomView();
    }
    
    /**
     * 显示浮动窗口
     * 
     * @param contentView 初始化窗口所用到的view
     */
    @Override
    public void showCustomPopupWindow(View contentView) {
        super.showCustomPopupWindow(contentView);
    }
    
    /**
     * 隐藏浮动窗口
     */
    @Override
    public void dismissCustomPopupWindow() {
        super.dismissCustomPopupWindow();
    }

	@Override
	public Intent getChattingActivityIntent(String targetUserId, String appKey) {
		return super.getChattingActivityIntent(targetUserId, appKey);
	}

    /**
     * 获取打开群聊天界面的Intent
     * 
     * @param tribeId 群id
     */
    @Override
    public Intent getTribeChattingActivityIntent(long tribeId) {
        return super.getTribeChattingActivityIntent(tribeId);
    }

	@Override
	public Intent getChattingActivityIntent(EServiceContact eServiceContact) {
		return super.getChattingActivityIntent(eServiceContact);
	}

    /**
     * Calls the two-argument overload with an empty appKey, so getChattingActivityIntent("u1")
     * becomes getChattingActivityIntent("u1", ""). The call is virtual, so a subclass override of
     * the two-argument form also applies here.
     */
    @Override
    public Intent getChattingActivityIntent(String targetUserId) {
        return getChattingActivityIntent(targetUserId, "");
    }

    /**
     * 获取会话界面的Fragment
     * @param targetKey 目标userId
     * @param appKey 目标userId所属appKey，默认为空
     */
    @Override
    public Fragment getChattingFragment(String targetKey, String appKey) { 
		return super.getChattingFragment(targetKey, appKey);
	}

    /**
     * 获取打开Tribe聊天界面的Fragment
     * 
     * @param tribeId 群id
     */
    @Override
    public Fragment getTribeChattingFragment(long tribeId) {
        return super.getTribeChattingFragment(tribeId);
    }

	@Override
	public Fragment getChattingFragment(EServiceContact eServiceContact) {
		return super.getChattingFragment(eServiceContact);
	}

    /**
     * Same pattern as the intent overload: getChattingFragment("u1") becomes
     * getChattingFragment("u1", "").
     */
    @Override
    public Fragment getChattingFragment(String targetKey) { 
		return getChattingFragment(targetKey, "");
	}

    /**
     * Returns ChattingFragment.class directly instead of delegating, unlike the conversation and
     * contacts class getters.
     */
    @Override
    public Class<? extends Fragment> getChattingFragmentClass() {
        return ChattingFragment.class;
    }

	@Override
	public Intent getConversationActivityIntent() {
		return super.getConversationActivityIntent();
	}

	@Override
	public Fragment getConversationFragment() {
		return super.getConversationFragment();
	}

	@Override
	public Class<? extends Fragment> getConversationFragmentClass() {
		return super.getConversationFragmentClass();
	}

	/**
	 * Returns nothing; callers that need the contacts UI use getYWContactsFragmentMgr or
	 * getContactsFragmentClass instead.
	 */
	@Override
	@Deprecated
	public void getContactsFragment() {
	    super.getContactsFragment();
	}
	
	@Override
	public IYWContactsFragmentMgr getYWContactsFragmentMgr() {
		return super.getYWContactsFragmentMgr();
	}

	@Override
	public Class<? extends Fragment> getContactsFragmentClass() {
		return super.getContactsFragmentClass();
	}

    /**
     * 获取登录的账号
     */
    public List<String> getLoginAccountList() {
        // A static lookup through YWAPI, so the list does not depend on which account this kit
        // instance belongs to.
        return YWAPI.getLoginAccountList();
    }
    
	/**
	 * 设置图标小红点
	 */
	public void setShortcutBadger(int count) {
		// Only positive counts are checked against the config. A count of 0 or below always
		// reaches the badger, so clearing still works when badges are disabled. For example, count
		// 3 with badges disabled returns here, while count 0 still calls applyCount with 0.
		if (count > 0 && !YWAPI.getYWSDKGlobalConfig().enableShortcutBadger()) {
			return;
		}
		// Any Throwable from the launcher badge code is caught and printed, so a failed badge
		// update never reaches the caller.
		try {
			ShortcutBadgerWrapper.applyCount(IMChannel.getApplication(),
					count);
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public IYWCacheService getCacheService() {
		return getIMCore().getCacheService();
	}
	
    public Intent getAtMsgListActivityIntent(Context context,
            YWConversation conversation){
        // Stays null when the tribe plugin is missing in a non-debug build, so callers must handle
        // a null intent.
        Intent intent = null;
        IXTribePluginKitFactory factory = TribePluginKitFactoryMgr.getInstance()
                .getPluginFactory();
        if (factory != null) {
            // A new tribe kit is created on every call; nothing is kept between calls.
            IXTribeKit kit = factory.createTribeKit();
            intent = kit.getAtMsgListActivityIntent(context);
            Bundle bundle = new Bundle();
            bundle.putString("conversationId",
                    conversation.getConversationId());
            // The conversation must be non-null and have a YWTribeConversationBody; any other body
            // type makes this cast throw ClassCastException.
            bundle.putLong(
                    "extraTribeId",
                    ((YWTribeConversationBody) conversation
                            .getConversationBody()).getTribe().getTribeId());
            // extraUserId is set only when the conversation implements ITribeConversation, and is
            // then the long user id from the user context; otherwise null is stored under that
            // key.
            String userId = null;
            if (conversation instanceof ITribeConversation) {
                userId = getUserContext().getLongUserId();
            }
            bundle.putString("extraUserId", userId);
            // The user context goes both inside the bundle and directly on the intent, so the
            // target can read it from either place.
            bundle.putParcelable("user_context", getUserContext());
            intent.putExtra("bundle", bundle);
            intent.putExtra("user_context", getUserContext());
        } else {
            // Debug builds fail fast with the plugin-not-found hint, while release builds fall
            // through and return null.
            if (SysUtil.isDebug()) {
                throw new IllegalStateException(
                        TribePluginKitFactoryMgr.getInstance()
                                .getPluginNotFoundHint());
            }
        }
        return intent;
    }

	
	/**
	 * 设置自定Chatting界面ActivityListener监听
	 */
	@Override
	public void setCustomChatActivityListener(IYWCustomChatActivityListener listener) {
	    super.setCustomChatActivityListener(listener);
	}
	
	
	/**
	 * 获取自定义单聊Chatting界面Activity的Intent
	 */
    @Override
    public Intent getP2PCustomChatActivityIntent(String targetUserId, String appKey) {
        return super.getP2PCustomChatActivityIntent(targetUserId, appKey);
    }
    
    /**
     * 获取自定义群聊Chatting界面Activity的Intent
     */
    @Override
    public Intent getTribeCustomChatActivityIntent(long tribeId) {
        return super.getTribeCustomChatActivityIntent(tribeId);
    }

	public IYWDebugToolService getDebugToolService() {
		return getIMCore().getDebugToolService();
	}

	/**
	 * 获取搜索服务。
	 * 返回 IXSupportSearch 对象。
	 * 若插件不存在，则返回 null。
	 */
	public IXSupportSearch getSearchService() {
		// Returns null when no support plugin factory is registered. Otherwise a new search object
		// is created through a new support kit on every call.
		IXSupportSearch result = null;
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory != null) {
			result = factory.createSupportKit().createSearch();
		}
		return result;
	}

	/**
	 * 获取ampsdk服务。
	 * 返回 IXAmpSdkBridge 对象。
	 */
	public IXAmpSdkBridge getAmpSdkBridge() {
		return getIMCore().getAmpSdkBridge();
	}

}
