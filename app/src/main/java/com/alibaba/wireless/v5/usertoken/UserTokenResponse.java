/*
 * Response wrapper whose getData narrows BaseOutDo's payload to UserTokenData, filled through
 * setData.
 */
package com.alibaba.wireless.v5.usertoken;

import com.alibaba.wireless.launch.home.usertoken.UserTokenData;
import mtopsdk.mtop.domain.BaseOutDo;

public class UserTokenResponse extends BaseOutDo{
	private UserTokenData data;

	@Override
	public UserTokenData getData(){
		return data;
	}

	public void setData(UserTokenData data) {
		this.data = data;
	}

	
}
