package com.alibaba.wireless.msg.messagev2.manager;

import com.alibaba.wireless.msg.messagev2.businessmodel.BaseMessage;

/**
 * 消息通知目标
 * 
 *
 */
public interface NotifyPosition {
	/**
	 * 注册通知动作
	 * 
	 * @param messageArriveNotifyKey
	 * @param notifyAction
	 */
	public void register(String messageArriveNotifyKey, NotifyAction notifyAction);

	/**
	 * 通知
	 * 
	 * @param messageArriveNotifyKey
	 * @param message
	 */
	public void notifyChange(String messageArriveNotifyKey, BaseMessage message);

	/**
	 * 通知所有
	 * 
	 * @param message
	 */
	public void notifyAllChange(BaseMessage message);

	/**
	 * 注销通知动作
	 */
	public void unRegister(String messageArriveNotifyKey);

}
