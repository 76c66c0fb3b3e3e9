/*
 * Names of four dsync commands; interface fields are implicitly public, static and final.
 */
package com.alibaba.wireless.dcenter.core;

public interface IDServiceDispatchConsts {

	public String DSYNC_REGISTER = "dsyncRegister";
	public String DSYNC_UNREGISTER = "dsyncUnregister";
	public String DSYNC_NOTIFY = "dsyncNotifyData";
	public String DSYNC_CLEAR = "dsyncClearData";
}
