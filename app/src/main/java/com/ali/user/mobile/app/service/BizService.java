package com.ali.user.mobile.app.service;

import com.ali.user.mobile.core.config.GWUrlConfig;
import com.ali.user.mobile.rpc.InvocationHandlerSelector;
import com.ali.user.mobile.rpc.RpcFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * basis rpc access service , this class support all the service module to access rpc interface
 * @param <T>   rpc interface
 */
public abstract class BizService<T> {
	
	/**
	 * rpc proxy interface instance
	 */
	protected T mRpcProxy;

	/**
	 * constructor
	 */
	public BizService(){
		// Only a direct generic subclass works, such as "class X extends BizService<Api>";
		// otherwise the cast to ParameterizedType fails with ClassCastException.
		Type[] types = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments();
		//need has a reqeust interface
		//try to get generic type info
		if(types.length != 1){
			throw new IllegalArgumentException("only and must set one type interface for the this rpc class");
		}

        // The handler is picked from the gateway URL read at construction, so a later URL change
        // does not reach proxies already built.
        InvocationHandler handler = InvocationHandlerSelector.getHandler(GWUrlConfig.getGWUrl(), (Class) types[0]);
		mRpcProxy = (T)RpcFactory.getRpcProxy((Class)types[0],handler);
	}
}
