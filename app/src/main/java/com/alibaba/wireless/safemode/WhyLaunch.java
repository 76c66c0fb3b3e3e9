/*
 * Checks whether the calling thread's message queue holds a pending activity-launch or
 * service-create message. It reads private MessageQueue and Message fields through reflection,
 * looking them up once in the static block. isActivity and isService both pass their message code
 * to containMessage.
 */
package com.alibaba.wireless.safemode;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Field;

/**
 * 判定是否是因为启动Activity、Service等重要组件而启动的Application。
 */
public class WhyLaunch {
	
	private static final int LAUNCH_ACTIVITY = 100;
	private static final int CREATE_SERVICE = 114;
    private static final int ENABLE_JIT = 132; 
	
	/**
	 * Stays null if the lookup failed. containMessage then throws inside its try block and returns
	 * false.
	 */
	static Field f_mMessages = null;
	static Field f_Message_next = null;
	
	static {
		Dog.watch(276, "com.alibaba.wireless:divine_ha");
		
		try {
			f_mMessages = MessageQueue.class.getDeclaredField("mMessages");
			f_mMessages.setAccessible(true);
		} catch (Exception e) {
			
			Log.d("WhyLaunch", "Failed to get mMessages Field.");
		}
		
		try {
			f_Message_next = Message.class.getDeclaredField("next");
			f_Message_next.setAccessible(true);
		} catch (Exception e) {
			
			Log.d("WhyLaunch", "Failed to get Message next Field.");
		}
	}
	
	public static boolean isActivity() {
		
		return containMessage(LAUNCH_ACTIVITY);
	}
	
	public static boolean isService() {
		
		return containMessage(CREATE_SERVICE);
	}
	
	private static boolean containMessage(int what) {

		Looper.getMainLooper();
		// myQueue gives the calling thread's queue, so this inspects the main queue only when
		// called on the main thread.
		MessageQueue queue = Looper.myQueue();

		try {
			
			// Walk the pending message list of the current queue
			Message msg = (Message) f_mMessages.get(queue);
			// Walks the singly linked pending list from its head. The first message with a
			// matching code returns true, reaching the end returns false, and any reflection error
			// also yields false.
			while (msg != null) {
				if (msg.what == what) {
					return true;
				}
				
				msg = (Message) f_Message_next.get(msg);
			}
		} catch (Exception e) {
		}
		
		return false;
	}
}
