/*
 * Exposes the messaging service as static calls: getImpl builds one IPowerMsgService by reflection
 * on first use and caches it in the shared static field, and every other method calls getImpl and
 * forwards to the result. No setup call is needed first, because whichever method runs first
 * triggers creation; if creation fails, that call fails and later calls retry the load.
 */
package com.taobao.tao.powermsg.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * IPowerMsgService 外部访问门户类
 */
public class PowerMsgService{
    
	/**
	 * Built once by getImpl and shared by every static method below.
	 */
	private static IPowerMsgService instance;
	
    /**
     * 获取消息服务实现
     */
    public static synchronized IPowerMsgService getImpl(){
    	// Synchronized, so only one instance is ever created. The router is loaded by class name
    	// and needs a public no-arg constructor at runtime.
    	if(null == instance){
    		try {
    			// A failed cast to IPowerMsgService is a ClassCastException and is caught like a
    			// missing class, but Errors such as ExceptionInInitializerError are not Exceptions
    			// and propagate to the caller.
    			instance = (IPowerMsgService)Class.forName("com.taobao.tao.powermsg.PowerMsgRouter").newInstance();
			} catch (Exception e) {
				// On failure instance stays null, so the next call tries again. The forwarding
				// methods below then throw NullPointerException when they dereference it.
				e.printStackTrace();
			}
    	}
        
        // Returns null when loading failed, so outside callers of getImpl receive null here rather
        // than an exception.
        return instance;
    }
    
    /**
     * Each method below only forwards its arguments to the implementation and adds no checks.
     */
    public static int registerDispatcher(int bizCode , IPowerMsgDispatcher msgDispatcher){
    	return getImpl().registerDispatcher(bizCode, msgDispatcher);
    }
    
    public static int registerDispatcher(int bizCode , String channel , IPowerMsgDispatcher msgDispatcher){
    	return getImpl().registerDispatcher(bizCode, channel, msgDispatcher);
    }
    
    public static void setSubscribeMode(int bizCode , final String topicKey , int mode) {
    	getImpl().setSubscribeMode(bizCode, topicKey, mode);
    }
    
    public static void setMsgFetchMode(int bizCode , final String topicKey , int mode) {
    	getImpl().setMsgFetchMode(bizCode, topicKey, mode);
    }
    
    public static void subscribe(int bizCode , @NonNull final String topicKey, String channel, @Nullable IPowerMsgCallback complete , Object... args){
    	
    	getImpl().subscribe(bizCode, topicKey, channel, complete, args);
	}

	public static void unSubscribe(int bizCode , @NonNull final String topicKey, String channel, @Nullable IPowerMsgCallback complete , Object... args){
    	
    	getImpl().unSubscribe(bizCode, topicKey, channel, complete, args);
	}

	public static void subscribe(int bizCode , @NonNull final String topicKey, String channel, String from, String bizTag, String extra, @Nullable IPowerMsgCallback complete , Object... args){
		getImpl().subscribe(bizCode, topicKey, channel, from, bizTag, extra, complete, args);
	}

	public static void subscribe(int bizCode , @NonNull final String topicKey, String channel, String from, String bizTag, @Nullable IPowerMsgCallback complete , Object... args){
		getImpl().subscribe(bizCode, topicKey, channel, from, bizTag, null, complete, args);
	}

	/**
	 * Overloads are picked by how many String arguments come before the callback: two pick the
	 * channel-only form above, three pick this one, four the form with channel, and five the form
	 * with extra. This form passes both channel and extra on as null.
	 */
	public static void subscribe(int bizCode , @NonNull final String topicKey, String from, String bizTag, @Nullable IPowerMsgCallback complete , Object... args){
		getImpl().subscribe(bizCode, topicKey, null, from, bizTag, null, complete, args);
	}

	public static void unSubscribe(int bizCode , @NonNull final String topicKey, String channel, String from, String bizTag, String extra, @Nullable IPowerMsgCallback complete , Object... args){
		getImpl().unSubscribe(bizCode, topicKey, channel, from, bizTag, extra, complete, args);
	}

	public static void unSubscribe(int bizCode , @NonNull final String topicKey, String channel, String from, String bizTag, @Nullable IPowerMsgCallback complete , Object... args){
		getImpl().unSubscribe(bizCode, topicKey, channel, from, bizTag, null, complete, args);
	}

	/**
	 * Same as the subscribe form with three strings: both channel and extra reach the
	 * implementation as null.
	 */
	public static void unSubscribe(int bizCode , @NonNull final String topicKey, String from, String bizTag, @Nullable IPowerMsgCallback complete , Object... args){
		getImpl().unSubscribe(bizCode, topicKey, null, from, bizTag, null, complete, args);
	}
    

	// 发送消息
    public static void sendMessage(int bizCode, @NonNull final PowerMessage message, @Nullable IPowerMsgCallback complete  , Object... args){
    	
    	// Takes any PowerMessage, including subclasses, while TextPowerMessage also has its own
    	// sendText route below.
    	getImpl().sendMessage(bizCode, message, complete, args);;
    }
    
    // 发送消息
    public static void sendText(int bizCode, @NonNull final TextPowerMessage message, @Nullable IPowerMsgCallback complete  , Object... args){
    	
    	getImpl().sendText(bizCode, message, complete, args);;
    }
    
    // 请求服务信息
    public static void sendRequest(int bizCode, @NonNull final String topic , int mode , int count ,int delayTime ,@Nullable IPowerMsgCallback complete , Object... args){
    	
    	getImpl().sendRequest(bizCode, topic , mode , count ,delayTime , complete , args);;
    }
    
    // 拉取消息
    public static void pullMessages(int bizCode, @NonNull final String topicKey , int delayTime , @Nullable IPowerMsgCallback complete , Object... args){
    	
    	getImpl().pullMessages(bizCode, topicKey , delayTime , complete ,args);
    }
    
    //点赞消息
    public static void countValue(int bizCode, @NonNull final String topic , @NonNull final Map<String , Double> value , boolean unique , @Nullable IPowerMsgCallback complete , Object... args){
    	
    	// The map of Double amounts and the unique flag are handed over as given, with no copying
    	// here.
    	getImpl().countValue(bizCode, topic , value , unique , complete , args);
    }
    
    /**
     * 主动获取stash消息
     * @param bizCode 业务线创建的bizCode 请勿与其他业务线冲突
     * @param topicKey 活动组id
     */
    // 上报消息
    public static void report(int bizCode, PowerMessage message, int type){
    	// Unlike the send methods, message carries no @NonNull hint, so a null one is forwarded as
    	// is.
    	getImpl().report(bizCode, message, type);
    }
    
    /**
     * Still forwards to the implementation; the annotation only makes compilers warn at call
     * sites.
     */
    @Deprecated
    public static void getStashMessages(int bizCode, @NonNull final String topicKey){
    	
        getImpl().getStashMessages(bizCode, topicKey);
    }
   
}
