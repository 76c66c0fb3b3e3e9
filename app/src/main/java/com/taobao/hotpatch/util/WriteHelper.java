/*
 * Holds per-call state for a patched method: replacement arguments, a result, and whether to
 * return early.
 */
package com.taobao.hotpatch.util;

public abstract  class WriteHelper{
	protected Object mInstance = new Object();
	/**
	 * Starts as a fresh placeholder object, so an unset result is not null.
	 */
	private Object mResult = new Object();
	private boolean isEarlyReturn = false;
	private Object[] args; 
	private boolean need_parse = true;
	private boolean isSetArgs = false;

	public boolean isSetArgs() {
		return isSetArgs;
	}

	public void setSetArgs(boolean isSetArgs) {
		this.isSetArgs = isSetArgs;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object... args) {
		 this.args = args;
		 // Setting arguments also marks them as set.
		 isSetArgs = true;
	}

	public boolean isNeed_parse() {
		return need_parse;
	}


	
	public Object getResult() {
		return mResult;
	}

	public void setResult(Object mResult) {
		 this.mResult = mResult;
		// Storing any result, even null, also flags an early return.
		isEarlyReturn = true;
	}

	

	public boolean isEarlyReturn() {
		return isEarlyReturn;
	}


	public void setEarlyReturn(boolean isEarlyReturn) {
		this.isEarlyReturn = isEarlyReturn;
	}

	
}
