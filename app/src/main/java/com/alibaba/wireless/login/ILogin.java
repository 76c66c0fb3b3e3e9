/*
 * Declares one login operation, performed with a supplied Android Activity and returning nothing.
 */
package com.alibaba.wireless.login;

import android.app.Activity;

public interface ILogin {
	
	public void login(Activity activity);
}
