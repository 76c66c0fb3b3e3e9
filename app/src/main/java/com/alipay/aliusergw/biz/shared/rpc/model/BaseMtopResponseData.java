/*
 * Generic MTOP response body with a status code, message fields, an action type and a typed return
 * value.
 */
package com.alipay.aliusergw.biz.shared.rpc.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseMtopResponseData<T> implements IMTOPDataObject {
    public String actionType;
    public int code;
    public String message;
    public String msgCode;
    public String msgInfo;
    public T returnValue;
    
    public BaseMtopResponseData() {
        
    }
}
