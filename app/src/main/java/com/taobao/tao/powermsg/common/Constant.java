/*
 * Fixed string keys and grouped int codes for messages, subscriptions and results. The nested
 * classes hold only constants, so callers read them as Constant.Group.NAME and no instance is ever
 * needed.
 */
package com.taobao.tao.powermsg.common;

/**
 * 业务使用常量定义
 */
public class Constant {
    
    public static final String KEY_CODE = "code";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    
    /**
     * SubType is an inner class rather than a static nested one, but its fields are compile-time
     * constants, so Constant.SubType.textMsg still reads without any enclosing instance.
     */
    public final class SubType{
    	
    	//文本消息类型
        public static final int textMsg = 101;
        
        //点亮类型
        public static final int dig = 102;
    }
    
    /**
     * The values do not follow declaration order: unreliable is 0, reliable_duplicate is 1 and
     * reliable is 2, so compare by value, not by position.
     */
    public static class QosLevel{
    	public static final int reliable_duplicate = 1;
    	public static final int unreliable = 0;
    	public static final int reliable = 2;
    }
    
    public static class SubscribeMode {
    	
    	//常规订阅
    	public static final int MODE_NORMAL = 20000;
    	
    	//订阅一次
    	public static final int MODE_DELAY_ONCE = 20001;
    	
    }
    
    public static class RequestMode {
    	
    	//拉取消息
    	public static final int pullMsg = 401;
    	
    	//拉取统计数据
    	public static final int pullStat = 402;
    	
    	//拉取用户列表
    	public static final int pullUserList = 403;
    }
    
    /**
     * Success is split across two distinct values, SUCCESS (1000) and RESPONSE_SUCCESS (-40000). A
     * check against one will not match the other, and the negative codes share no range with the
     * positive ones.
     */
    public static class Code{
    	
    	//通用成功
    	public static final int SUCCESS = 1000;
    	
    	//通用错误
    	public static final int ERROR = 2000;
    	
    	//协议解析错误
    	public static final int PROTOCOL_PARSE_ERROR = 2001;
    	
    	//子类型未注册
    	public static final int SUBTYPE_NOT_FOUND = 2011;
    	
    	//用户未登录
    	public static final int USER_SESSION_ERROR = 2021;
    	
    	//已存在
    	public static final int EXIST = -1001;
    	
    	//处理中
    	public static final int PENDING = -1002;
    	
    	//请求成功
    	public static final int RESPONSE_SUCCESS = -40000;
    	
    	//请求超时
    	public static final int TIMEOUT = -40001;
    	
    	//寻址冲刷
    	public static final int CMD_FLUSH = 30001;
    	
    	//Banned
    	public static final int CMD_BANNED = 30000;
    	
    	//流控
    	public static final int CMD_FLOW = 30002;
    	
    	//流控错误, 请求过多
        public static final int FLOW_CONTROL_ERROR = 4001;
        
    }
}
