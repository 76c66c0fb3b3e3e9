package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 配置回执请求参数
 */
public class ConfigReceiptInputDO implements IMTOPDataObject {
    
    /**
     * Public non-static finals, so every instance carries these request settings and none can be
     * reassigned after construction.
     */
    public final String API_NAME = "mtop.auks.mc.receipt";
    
    public final String VERSION = "1.0";
    
    public final boolean NEED_ECODE = false;
    
    public final boolean NEED_SESSION = false;
    
    public String token; //标识请求方身份
    
    public String gid; //回执ID
    
    public String err; //异常消息

    public String cversion;//当前或失败的配置版本号
    
    public String gname; //配置组名
    
    public ConfigReceiptInputDO() {
    }
    
    /**
     * @param gname 配置组名
     * @param cversion 当前或失败的配置版本号
     * @param token 标识请求方身份
     * @param gid 回执ID
     * @param err 异常消息
     */
    public ConfigReceiptInputDO(String gname, String cversion, String token, String gid, String err) {
        // Argument order is gname, cversion, token, gid, err. All five are Strings, so a swapped
        // pair still compiles.
        super();
        this.gname = gname;
        this.cversion = cversion;
        this.token = token;
        this.gid = gid;
        this.err = err;
    }

}
