package com.taobao.tao.powermsg.common;

/**
 * 消息体定义
 */
public class PowerMessage {

	/**
	 * 消息类型
	 */
	public int type = -1;
	/**
	 * type stays -1 until a subclass toData assigns it; data holds the bytes fromData parses.
	 */
	public byte[] data;
	
	public int bizCode;
	
	//消息from信息
	public String from;
	public String to;
	public String topic;
	
	//消息QOS级别
	public int qosLevel;
	
	//消息是否需要ack
	public boolean needAck;
	
	//消息时间戳 + 优先级
	public long timestamp;
	public int priority;
	public String userId;

	//消息标签
	public String[] tags;

	//消息id
	public String messageId;

	//是否发送全部标签
	public boolean sendFullTags;
	
	//数据转接口,由子类实现[此处非必需]
	public void toData(){
		
	};
	
	//数据转接口，由子类实现
	public void fromData(){
		
	};
}
