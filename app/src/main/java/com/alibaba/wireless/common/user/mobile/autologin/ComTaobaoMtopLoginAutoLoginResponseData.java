/*
 * Payload of an auto-login response, holding the returned login model.
 */
package com.alibaba.wireless.common.user.mobile.autologin;

import com.alibaba.wireless.common.user.mobile.api.LoginDataModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginAutoLoginResponseData implements IMTOPDataObject {
	public LoginDataModel model;
}
