/*
 * Keeps the developer-registered profile, cross-app profile and head-click callbacks that the
 * contact service exposes, and leaves data operations such as syncing and caching to subclasses.
 * Each setter overwrites its field without a null check, so passing null clears it. Each getter
 * returns the last value set, or null if nothing was set. The pairs of "developer define" and
 * plain getters read the same field, so the two always agree.
 */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 联系人的相关服务实现
 */
public abstract class YWContactManager extends IYWContactService {

	/**
	 * Read by both getContactProfileCallback and getDeveloperDefineContactProfileCallback.
	 */
	private IYWContactProfileCallback mContactProfileCallback;
	private IYWCrossContactProfileCallback mCrossContactProfileCallback;
	/**
	 * Set through setContactProfileCallbackEx but read only by getContactProfileCallbackEx, which
	 * IYWContactService does not declare; callers need a YWContactManager reference to read it.
	 */
	private IYWProfileCallbackEx mContactProfileCallbackEx;
	/**
	 * Kept apart from mContactHeadClickListener, so setting one leaves the other as it was.
	 */
	private IYWContactHeadClickCallback mContactHeadClickCallback;
	private IYWContactHeadClickListener mContactHeadClickListener;

	static {
		ReportUtil.addClassCallTime(898435042);
	}

	public IYWContactProfileCallback getContactProfileCallback() {
		return mContactProfileCallback;
	}
	
    public IYWProfileCallbackEx getContactProfileCallbackEx() {
        return mContactProfileCallbackEx;
    }

    /**
	 * 获取开发者设置联系人的回调方法
	 */
	public IYWContactProfileCallback getDeveloperDefineContactProfileCallback() {
		return mContactProfileCallback;
	}

	public void setContactProfileCallback(IYWContactProfileCallback mContactProfileCallback) {
		this.mContactProfileCallback = mContactProfileCallback;
	}

	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		return mCrossContactProfileCallback;
	}

	/**
	 * 获取开发者设置的跨应用联系人回调方法
	 */
	public IYWCrossContactProfileCallback getDeveloperDefineCrossContactProfileCallback() {
		return mCrossContactProfileCallback;
	}

	public void setCrossContactProfileCallback(IYWCrossContactProfileCallback mCrossContactProfileCallback) {
		this.mCrossContactProfileCallback = mCrossContactProfileCallback;
	}
	
    @Override
    public void setContactProfileCallbackEx(IYWProfileCallbackEx mContactProfileCallback) {
        this.mContactProfileCallbackEx = mContactProfileCallback;
    }

    /**
	 * 获取联系人的头像点击事件回调
	 * @return 头像点击事件回调
	 */
	public IYWContactHeadClickCallback getContactHeadClickCallback() {
		return mContactHeadClickCallback;
	}

	public void setContactHeadClickCallback(IYWContactHeadClickCallback mContactHeadClickCallback) {
		this.mContactHeadClickCallback = mContactHeadClickCallback;
	}
	
	@Override
	public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
		this.mContactHeadClickListener = listener;
	}
	
	/**
	 * Not declared in IYWContactService, so reading the listener requires a YWContactManager
	 * reference.
	 */
	public IYWContactHeadClickListener getContactHeadClickListener() {
		return mContactHeadClickListener;
	}

	public abstract void asynchronousSyncContactsToCacheAndDB(final List<IYWDBContact> contacts,
			final IWxCallback callback);

	public abstract void loadContactInfo(List<String> contacts, IWxCallback callback);
	
	public abstract ContactsCache getContactsCache();
}
