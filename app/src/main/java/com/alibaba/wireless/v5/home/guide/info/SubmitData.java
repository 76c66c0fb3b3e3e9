/*
 * Payload of the submit response: an error code, an overall success flag and booleans for
 * individual saved or sent parts of the submission.
 */
package com.alibaba.wireless.v5.home.guide.info;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitData implements IMTOPDataObject {

    public String errorCode;
    public boolean success;//业务成功
    public boolean savedIdentity;//是否存储了 idendity字段
    public boolean sentGuideMsg;
    public boolean savedBuyerLib;//1 成功 0 是表示 没有成功

}
