package com.taobao.wswitch.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReceiptInfo implements Serializable, IMTOPDataObject{
	/**
	 * Keep this fixed: changing it makes previously serialized ReceiptInfo data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4198816716389627477L;
	public String g; // 配置组名
    /**
     * Boxed Longs, so unset values are null, as after the no-arg constructor.
     */
    public Long v;// 配置版本号或失败的版本号 
    public Long t;// 收到下发配置的时间，毫秒
    public Long i; //配置下发请求ID
    public String e; //失败异常

    public ReceiptInfo() {
    }
    
    /**
     * @param groupName 配置组名
     * @param version 配置版本号或失败的版本号
     * @param time 收到下发配置的时间，毫秒
     * @param id 配置下发请求ID
     * @param error 失败异常
     */
    public ReceiptInfo(String groupName, Long version, Long time, Long id, String error) {
        super();
        this.g = groupName;
        this.v = version;
        this.t = time;
        this.i = id;
        this.e = error;
    }
}
