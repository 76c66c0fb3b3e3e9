package com.alibaba.wireless.mx.interceptor;

/**
 * Turns any Throwable from the wrapped interceptor into null or false, after printing the stack
 * trace.
 */
public class SafeInterceptor implements IInterceptor{

	private IInterceptor interceptor;
	
	public SafeInterceptor(IInterceptor interceptor){
		this.interceptor = interceptor;
	}
	
	
	public String interceptMtop(Object... params) {
		try{
			String url = interceptor.interceptMtop(params);
			return url;
		}catch(Throwable e){
			e.printStackTrace();
		}

		return null;
	}


	public boolean intercept(String url, Object... params) {
		try{
			boolean intercept = interceptor.intercept(url, params);
			return intercept;
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		return false;
	}
}
