/*
 * Supplies fixed settings through IChannelInfo: the guide window is off, SDK setup does nothing,
 * and the app key and API name are constant strings.
 */
package com.alipay.android.msp.pay.channel;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.framework.constraints.IChannelInfo;

public class WeiboChannelInfo implements IChannelInfo{

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}
	
	@Override
	public boolean isEnableGuideWindow() {
		return false;
	}

	@Override
	public void initChannelSdk() {
		
	}

	@Override
	public String getAppKey() {
		return "2013112000002139";
	}

	@Override
	public String getApiName() {
		return "com.alipay.weibopay";
	}

}
