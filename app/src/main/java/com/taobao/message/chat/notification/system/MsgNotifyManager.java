/*
 * Entry point for local message pushes. sendNotify tags the push for full-link tracing, then on a
 * background task fetches the conversation by its code. If the conversation has a non-empty view
 * map and the push switch allows it, the conversation goes to NotificationFactory, and
 * performNotify is called on the result. The manager is a process-wide singleton that lazily
 * caches the system NotificationManager used by cancelNotify and holds a static flag for whether
 * the message-center list is in front. Trace stages are recorded against the id stored in the
 * param bundle under "PushTraceId", so the factory and the fetch callbacks find it there.
 */
package com.taobao.message.chat.notification.system;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.inner.PushSwitch;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.pelviren.PushUtility;
import com.taobao.taobao.message.opentracing.OpenTracing;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgNotifyManager {
	private static final String TAG = "MsgNotify";
    public static final String KEY_FULL_CONTEXT = "full_context";
    public static final String KEY_REMIND_TYPE = "remindType";
    public static final String KEY_VIEW_MAP = "viewMap";
    /**
     * 机器人带来的remind
     */
    public static final int NOTIFY_ROBOT_REMIND = 3;
    /**
     * 忽略activity
     */
    public static final int NOTIFY_IGNORE_ACTIVITY = 2;
    /**
     * 有人@ --  给自己的remind类型
     */
    public static final int NOTIFY_ATMYSELF_REMIND = 1;
    public static final String PARAM_KEY_MSG_TYPE = "msg_type";
	private NotificationManager mNotifyManager;
    private static MsgNotifyManager instance = null;
    static final AtomicInteger mRequestCode = new AtomicInteger();
    private static boolean isInMsgCenterListActivity = false;
	private MsgNotifyManager() {

	}



	/**
	 * 获取NotifyManager
	 * @return
	 */
    public NotificationManager getNotifyManager() {
        // Fetched from the application context on the first call and reused afterwards.
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) Env
                .getApplication().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return mNotifyManager;
    }
    
    /**
     * 获取是否处于消息中心列表前台的标识
     * @return
     */
    public static boolean isInMsgCenterListActivity() {
		return isInMsgCenterListActivity;
	}

	/**
     * 设置是否处于消息中心列表前台的标识
     * @param isInMsgCenterListActivity
     */
	public static void setInMsgCenterListActivity(
			boolean isInMsgCenterListActivity) {
		MsgNotifyManager.isInMsgCenterListActivity = isInMsgCenterListActivity;
	}



	/**
	 * 获取单例对象
	 * @return
	 */
	public synchronized static MsgNotifyManager getInstance(){
        // The holder class is loaded, and the single instance created, only on the first call.
        return SingletonHolder.instance;
	}

    private static class SingletonHolder {
        private static MsgNotifyManager instance = new MsgNotifyManager();
    }
	

	/**
	 * 功能：发送Notification：被动推送消息
	 * @param type 使用时需要传入具体的业务CONVERSATION_TYPE--业务维度
	 * @param convCode -- 特定对话 conversationCode
	 * @param title
	 * @param content
	 * @param param
	 */
	public void sendNotify(final PushSwitch pushSwitch, final String convCode, final String type, final String title, final String content,
			final Bundle param, final FullLinkPushContext context) {

		MessageLog.d(TAG, "send Notify,convCode=", convCode, ",title=", title, ",content=", content, ",type=", type);

		OpenTracing.next(null, "Push", 1, new String[]{"pushType", "local", "content", content});

		//全链路监控打标
		if (param != null) {
			// Every call with a non-null bundle starts a fresh trace and writes its id into the
			// bundle; this must run before the next block, which reads that id back. With a null
			// bundle no tracing happens.
			String traceId = PushUtility.startTrace(PushUtility.getMap("source", "sync"));
			param.putString("PushTraceId", traceId);
		}

		if (param != null){
			PushUtility.traceId(param.getString("PushTraceId"), "AppPushCenter", null, null);
			PushUtility.appendArgsForTrace(param.getString("PushTraceId"), PushUtility.getMap("style", "localPush"));
		}

		BaseRunnable task = new BaseRunnable() {

			@Override
			public void execute() {
				//拉取会话信息
				IConversationServiceFacade conversationService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(),type).getConversationService();
				// The service is looked up per call for the current identifier and the given type;
				// if it is null the push is dropped without any log.
				if (conversationService != null) { // 考虑服务为空的情况
                    Map<String, Object> map = new HashMap<>();
                    map.put("needComposeData",true);
					// Only one conversation code is requested, so only the first result is used
					// below.
					conversationService.listConversationByCCodes(Collections.singletonList(convCode), map, new DataCallback<List<Conversation>>() {

						// The list delivered by onData is held here until onComplete; a later
						// onData replaces an earlier list.
						private List<Conversation> mData = null;

						@Override
						public void onData(List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation> datas) {
							mData = datas;
                        }

						@Override
						public void onComplete() {
							// The push is silently dropped when no conversation came back or its
							// view map is null or empty, since the notification classes build
							// their title from that map.
							if (null != mData && mData.size() > 0 && mData.get(0).getViewMap() != null && !mData.get(0).getViewMap().isEmpty()) {
								if (param != null){
									PushUtility.traceId(param.getString("PushTraceId"), "FetchConv", null, null);
								}
								// The push switch decides per conversation; a closed switch is
								// logged and nothing is shown.
								if (!PushSwitch.getSwitch(pushSwitch, mData.get(0))){
									MessageLog.e("BaseRunnable", " PushSwitch close " + mData.get(0).getChannelType() + " " +mData.get(0).getConversationCode());
									return;
								}
								showNotification(mData.get(0), title, content, param, context);
							}
						}

						@Override
						public void onError(String errorCode, String errorType, Object s) {
							if (param != null){
								// A failed fetch ends the trace at the FetchConv stage, and no
								// notification is shown.
								PushUtility.endTraceId(param.getString("PushTraceId"), "FetchConv", "FetchConvError", PushUtility.getMap("hitFilter", "0"), true);
							}
                            if(Env.isDebug()) {
                                MessageLog.e("MPMSGS.", "MsgNotification"," Notification Conversation Null");
                            }
						}
					});
				}
			}
		};
		// The fetch runs as a background task, so sendNotify returns before any notification is
		// built.
		Coordinator.doBackGroundTask(task);

	}
	
	private void showNotification(Conversation conversation, String title, String content, Bundle param, FullLinkPushContext context){
		// The factory returns null for unsupported entity types or construction errors, and then
		// nothing is posted; the value from performNotify is not used.
		INotification mmNotification = NotificationFactory.createNotification(conversation, title, content, param, context);

		if (mmNotification != null) {
			mmNotification.performNotify();
		}
	}


	/**
	 * 功能：取消与存在的NotificationId值匹配的notify， 如果不存在该NotificatinId的notify，
	 * 则不会有任何操作，但如果=0，则表示取消所有弹出的消息
	 * 
	 * @param NotifyId
	 */
	public void cancelNotify(int NotifyId) {
        if(Env.isDebug()) {
            MessageLog.d(TAG, "cancelNotify NotifyId=" + NotifyId + ", mNotifyManager=" + mNotifyManager);
        }
		// If the application is null the manager stays null and the call below throws, which the
		// catch only logs.
		if (this.mNotifyManager == null && Env.getApplication() != null) {
			this.mNotifyManager = (NotificationManager) Env.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		try{
			if (NotifyId == 0) {
				mNotifyManager.cancelAll();
			} else {
				mNotifyManager.cancel(NotifyId);
			}
		}catch (Exception e){
			MessageLog.e(TAG,"cacelNotify;"+e.getMessage());
		}
	}
}
