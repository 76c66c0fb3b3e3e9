package com.alibaba.mobileim.channel.cloud.common;

/**
 * 这个类是返回值中，code/retCode中result值的具体名字是根据方法来定的，这里统一管理一下<br>
 * 可以直接调用getRetCodeName来获得json中的result值的名字
 * 
 */
public class CloudJsonNameConst {
    /**
     * TCP responses carry the result under "code", HTTP responses under "retCode".
     */
    private static final String RET_CODE_TCP = "code";//between smartphone and tcp
    private static final String RET_CODE_HTTP = "retCode";//between smarphone and http   
    /**
     * Global switch read by callers; true by default.
     */
    public static boolean sUseTcp = true;
    
    public static String getRetCodeName(boolean isUseTcp){
        return isUseTcp?RET_CODE_TCP:RET_CODE_HTTP;          
    }
    
}
