/*
 * Process-wide static holder for one EgoAccount, null until setEgoAccount is called.
 */
package com.alibaba.mobileim.extra.flexgrid;

import com.alibaba.mobileim.channel.EgoAccount;

public final  class EgoContext {

    private static EgoAccount egoAccount;

	public static EgoAccount getEgoAccount() {
		return egoAccount;
	}

	public static void setEgoAccount(EgoAccount account) {
		EgoContext.egoAccount = account;
	}

}
