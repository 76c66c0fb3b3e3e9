/*
 * Base class for a live-room module that receives events from LiveEventCenter and messages from
 * PowermsgCenter, then routes each one by its integer type to a handler registered in per-type
 * maps, falling back to the deprecated overridable hooks. onCreateView registers both listeners
 * and onDestroy unregisters them and clears the maps, so the two calls should be paired. Message
 * listening is skipped entirely when handleMessage is false.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

/**
 * 模块基类
 * 
 */
public abstract class IFrame {

	protected boolean mLandscape = false;
	public EventCenter mEventCenter;
	/**
	 * 模块要处理的消息集合
	 */

	protected ArrayMap<Integer, IMessageHandler> acceptMsgTypes = new ArrayMap<>();
	protected ArrayMap<Integer, IEventHandler> acceptEventTypes = new ArrayMap<>();

	protected Context mContext;

	/**
	 * Fixed at construction, this flag decides whether onCreateView and onDestroy register and
	 * unregister the PowermsgCenter listener.
	 */
	protected boolean handleMessage;

	protected boolean mIsResumed = false;

	public IFrame(Context context, boolean landscape, boolean handleMessage) {
		this.mContext = context;
		this.mLandscape = landscape;
		this.handleMessage = handleMessage;
	}

	public IFrame(Context context, boolean landscape) {
		// The two-argument form always enables message handling.
		this(context, landscape, true);
	}

	public void setEventCenter(EventCenter eventCenter) {
		mEventCenter = eventCenter;
	}

	public EventCenter getEventCenter() {
		return mEventCenter;
	}

	@Deprecated
	public boolean acceptMessage(int msgType) {
		return false;
	}

	@Deprecated
	public void handleMessage(int msgType, Object msg) {
	}

	@Deprecated
	public void onEvent(InteractiveEvent event) {
	}

	/**
	 * 创建视图时注册事件与消息监听
	 * 
	 */
	public void onCreateView(ViewGroup parent) {
		LiveEventCenter.getDefault().register(mEventListener);
		if (handleMessage) {
			PowermsgCenter.getInstance().register(mMessageListener);
		}
	}

	/**
	 * 模块接收数据的回调
	 * 
	 * 
	 * @param state
	 *            当前的状态值
	 */
	public abstract void onDataArrive(int state);

	/**
	 * 向服务器发送消息
	 * 
	 * @param msgType
	 *            消息类型
	 * @param data
	 *            消息内容
	 */
	public void postMsg(int msgType, String data) {
		// Nothing is sent when there is no live data model or video info, and the callbacks ignore
		// both success and failure.
		TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
		if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
			InteractBusiness.sendStudioMessage(liveDataModel.mVideoInfo.topic, msgType, data, null, new ISendStudioMessageCallback() {
				@Override
				public void onSuccess(int requestCode) {
				}

				@Override
				public void onFail(int requestCode) {
				}
			});
		}
	}

	public IFrame addMsgHandler(int msgType, IMessageHandler listener) {
		// put replaces any earlier handler for the same type, so each type holds at most one
		// handler.
		acceptMsgTypes.put(msgType, listener);
		return this;
	}

	public IFrame removeMsgHandler(int msgType) {
		acceptMsgTypes.remove(msgType);
		return this;
	}

	public <T> void postEvent(int type, T value) {
		// The event goes to the global default center, so every registered frame receives it,
		// including this one.
		LiveEventCenter.getDefault().post(new InteractiveEvent<>(type, value));
	}

	public IFrame addEventHandler(int type, IEventHandler listener) {
		acceptEventTypes.put(type, listener);
		return this;
	}

	public IFrame removeEventHandler(int type) {
		acceptEventTypes.remove(type);
		return this;
	}

	public void onStart() {
	}

	public void onResume() {
		mIsResumed = true;
	};

	public void onPause() {
		mIsResumed = false;
	};

	public void onStop() {
	};

	/**
	 * 模块被销毁时的回调
	 */
	public void onDestroy() {
		LiveEventCenter.getDefault().unregister(mEventListener);
		if (handleMessage) {
			PowermsgCenter.getInstance().unregister(mMessageListener);
		}
		// 清空缓存的事件回调
		if (acceptEventTypes != null)
			acceptEventTypes.clear();
		// 清空缓存的消息回调
		if (acceptMsgTypes != null)
			acceptMsgTypes.clear();
		// After destroy, isResumed reports false whenever the AB upgrade is hit.
		mIsResumed = false;
	}

	/**
	 * 在模块被释放前的数据重置
	 */
	public abstract void reset();

	public interface IMessageHandler {
		public void onMessage(int msgType, Object msg);
	}

	public interface IEventHandler {
		public void onEvent(int type, InteractiveEvent event);
	}

	public boolean isResumed() {
		// When the upgrade is not hit, this returns true even after onPause, so callers treat the
		// module as always resumed.
		if (LiveSDKABManager.getInstance().hitUpgrade()) {
			return mIsResumed;
		}
		return true;
	}

	/**
	 * This listener is created with the instance and reads the outer maps at dispatch time, so
	 * handlers added after registration still take effect.
	 */
	private PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {

		@Override
		public void onMessage(int msgType, Object value) {
			// A mapped handler takes precedence, and the deprecated handleMessage runs only for
			// types with no handler.
			if (acceptMsgTypes != null && acceptMsgTypes.get(msgType) != null) {
				acceptMsgTypes.get(msgType).onMessage(msgType, value);
			} else {
				IFrame.this.handleMessage(msgType, value);
			}
		}

		@Override
		public boolean acceptType(int msgType) {
			// A type is accepted either through an acceptMessage override or through a mapped
			// handler. For example, type 5 with a handler mapped dispatches to that handler, while
			// type 5 unmapped with acceptMessage(5) true goes to handleMessage.
			if (acceptMessage(msgType)) {
				return true;
			}
			return acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(msgType) != null;
		}
	};

	private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
		@Override
		public void onEvent(InteractiveEvent event) {
			// Events have no acceptType filter, so each posted event reaches this listener;
			// unmapped types fall through to the deprecated onEvent.
			if (acceptEventTypes != null && acceptEventTypes.get(event.getType()) != null) {
				acceptEventTypes.get(event.getType()).onEvent(event.getType(), event);
			} else {
				IFrame.this.onEvent(event);
			}
		}
	};

}
