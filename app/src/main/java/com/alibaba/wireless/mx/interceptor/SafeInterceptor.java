/*
 * Decorates one interceptor so that any Throwable it raises is printed and turned into the neutral
 * answer: null for interceptMtop and false for intercept. Callers can then keep iterating.
 */
package com.alibaba.wireless.mx.interceptor;

public class SafeInterceptor implements IInterceptor{

	private IInterceptor interceptor;
	
	public SafeInterceptor(IInterceptor interceptor){
		this.interceptor = interceptor;
	}
	
	
	public String interceptMtop(Object... params) {
		try{
			return interceptor.interceptMtop(params);
		}catch(Throwable e){
			e.printStackTrace();
		}

		return null;
	}


	public boolean intercept(String url, Object... params) {
		try{
			return interceptor.intercept(url, params);
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		return false;
	}
}
