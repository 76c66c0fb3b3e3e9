/*
 * Serializable registration result that adds a web page URL and the registered phone number to the
 * common gateway result fields.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;

public class RegisterRes extends GwCommonRes implements Serializable {
    //h5的url
    public String h5Url;
    // The phone number the account was registered with.
    public String mobileNo;
    
    @Override
    public String toString(){
        // Prints the URL, status and memo for logging; mobileNo is left out.
        return "h5=" + h5Url + ";;"+ "resultStatus = " + resultStatus + ";;"+ "memo = " + memo;
    }
}
