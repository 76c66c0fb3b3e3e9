package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;

/**
 * Registration status result; h5Url carries a web page address for the given action type, token
 * the registration token the next step (password or e-mail registration) takes.
 */
public class RegStatusRes extends GwCommonRes implements Serializable {
    public String actionType;

    public String h5Url;

    public String token;
}
