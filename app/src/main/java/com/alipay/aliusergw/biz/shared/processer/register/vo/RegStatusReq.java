/*
 * Serializable registration-status request that adds an SMS code and two environment JSON strings
 * to the common gateway request fields.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

public class RegStatusReq extends GwCommonReq implements Serializable {

    public String smsCode;
    public String alipayEnvJson;

    public String taobaoEnvJson;
}
