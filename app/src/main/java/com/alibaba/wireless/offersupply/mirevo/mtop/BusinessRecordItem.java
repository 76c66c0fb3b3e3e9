/*
 * One order entry within a day's business records: receiver, address, order id and a raw status
 * code, carried by the mtop layer as an IMTOPDataObject. Besides plain getters and setters, it
 * provides status2Lang, a static method that turns a status code into display text taken from
 * string resources. Every method first checks the static ISurgeon for its own key, "1" to "9", and
 * lets it answer when it supports that key.
 */
package com.alibaba.wireless.offersupply.mirevo.mtop;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.shopcart.common.ResourceUtil2;

public class BusinessRecordItem implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String receiver;
    private String address;
    private String orderId;
    private String status;

    /**
     * Maps a status code to localized text by exact, case-sensitive match. The input usually comes
     * from getStatus. Because it is static, the dispatch passes context and status with no
     * instance.
     */
    public static String status2Lang(Context context, String status) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"9")){
            return (String)surgeon.surgeon$dispatch("9",new Object[]{context,status});
        }
        // The literals sit on the left of equals, so a null status matches no branch and falls
        // through to the final return instead of throwing.
        if ("waitbuyerpay".equals(status)) {
            //等待买家付款
            return ResourceUtil2.getStringSafe(context, R.string.order_status1);
        } else if ("".equals(status)) {
            // An empty status string gets its own resource, order_status2, and is kept apart from
            // unknown codes.
            return ResourceUtil2.getStringSafe(context, R.string.order_status2);
        } else if ("waitsellersend".equals(status)) {
            //等待卖家发货
            return ResourceUtil2.getStringSafe(context, R.string.order_status3);
        } else if ("waitbuyerreceive".equals(status)) {
            //等待买家收货
            return ResourceUtil2.getStringSafe(context, R.string.order_status4);
        } else if ("success".equals(status)) {
            //交易成功
            return ResourceUtil2.getStringSafe(context, R.string.order_status5);
        } else {
            // Any code not listed, including null or a different letter case such as "SUCCESS",
            // produces an empty string rather than an error.
            return "";
        }
    }

    public String getAddress() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){
            return (String)surgeon.surgeon$dispatch("3",new Object[]{this});
        }
        return address;
    }

    public String getOrderId() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")){
            return (String)surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        return orderId;
    }

    public String getReceiver() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            return (String)surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return receiver;
    }

    /**
     * Returns the raw code as received, not display text. Pass it to status2Lang when it needs to
     * be shown.
     */
    public String getStatus() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"7")){
            return (String)surgeon.surgeon$dispatch("7",new Object[]{this});
        }
        return status;
    }

    public void setAddress(String address) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){
            surgeon.surgeon$dispatch("4",new Object[]{this,address});
        }else{
            this.address = address;
        }
    }

    public void setOrderId(String orderId) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"6")){
            surgeon.surgeon$dispatch("6",new Object[]{this,orderId});
        }else{
            this.orderId = orderId;
        }
    }

    public void setReceiver(String receiver) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{this,receiver});
        }else{
            this.receiver = receiver;
        }
    }

    public void setStatus(String status) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"8")){
            surgeon.surgeon$dispatch("8",new Object[]{this,status});
        }else{
            this.status = status;
        }
    }
}
