package com.alibaba.wireless.common.user.mobile.logut.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 退出返回BDO
 */
public class ComTaobaoMtopLoginLogoutResponseData implements IMTOPDataObject{

}
