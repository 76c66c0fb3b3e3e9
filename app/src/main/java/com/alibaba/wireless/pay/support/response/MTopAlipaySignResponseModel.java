/*
 * Carries the answer to the Alipay sign call, made up of a status code and the signature string,
 * and decides whether signing succeeded. isSuccess requires both a non-empty result and, through
 * the private isSignSuccess, a status of exactly 0. As in the request class, each method defers to
 * surgeon$dispatch when InstrumentAPI.support accepts its id for the static $surgeonFlag hook.
 */
package com.alibaba.wireless.pay.support.response;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MTopAlipaySignResponseModel implements IMTOPDataObject {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts at -1, so a response whose status is never set counts as not signed.
     */
    private int resultStatus = -1;

    /**
     * 支付签名串
     */
    private String result;

    public int getResultStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return resultStatus;
    }

    public String getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return result;
    }

    /**
     * 判断后台是否请求成功并且刚签名成功
     * @return isSignSuccess
     */
    private boolean isSignSuccess(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Only 0 is success; the -1 default and every other code return false.
        if(resultStatus==0){
            return true;
        }

        return false;
    }

    /**
     * 判断是否mtop是否请求成功并拿到签名
     * @return 是否获取到无线支付订单签名
     */
    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // TextUtils.isEmpty treats null and "" alike, so status 0 with a null result still gives
        // false; the result check runs first and short-circuits the status check.
        if(!TextUtils.isEmpty(result)&&isSignSuccess()){
            return true;
        }
        return false;
    }

    public void setResultStatus(int resultStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, resultStatus});
            return;
        }
        this.resultStatus = resultStatus;
    }

    public void setResult(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, result});
            return;
        }
        this.result = result;
    }




}
