/*
 * Base class for request objects that carry their parameters in two parallel forms: a string map
 * returned by getParams and a JSON object serialized by getRequestParamForTcpChannel. The instance
 * initializer seeds both forms with fixed routing values, and callers then add fields through the
 * add methods, most of which write the same key to both forms. The credential helpers join a
 * static prefix, the caller's value, a sequence number and a sign, hash the result with
 * WXUtil.getMD5Value, and store the digest. Subclasses write their own fields into the same two
 * protected containers.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *Netsdk请求的基类
 *
 */
public abstract class CloudBaseRequest {
    private static final String APPID = "wx_android";

    /**
     * 封装静态路由参数
     */
    private static final String WXOUT = "mobile";
    private static final String TAG = "CloudBaseRequest";
    /**
     * Static and not final; the initializer copies its current value into each new request, so a
     * change affects only requests built afterwards.
     */
    private static String currentVersion = "2";
    /**
     * 静态token
     */
    private static final String tokenStatic = "<TOKEN_SALT>";
    /**
     * 静态pwdToken
     */
    private static final String pwdTokenStatic = "<PWD_SALT>";

    /**
     * 手动模式
     */
    public static final int OP_TYPE_MANUAL = 0;
    /**
     * 自动
     */
    public static final int OP_TYPE_AUTO = 1;

    /**
     * String form of the request; numeric values are stored here as decimal text.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    /**
     * JSON form for the TCP channel; keys mostly match params, but some setters fill only one of
     * the two forms.
     */
    protected JSONObject jsonObject = new JSONObject();

    static {
        ReportUtil.addClassCallTime(904442347);
    }

    {
        // Runs before any subclass constructor body, so every request starts with these defaults;
        // the JSON gets actor as an empty string and optype 0 (manual), while params gets neither
        // until they are set.
        params.put("version", currentVersion);
        params.put("appid", APPID);
        params.put("out", WXOUT);
        params.put("charset", "UTF-8");
        try {
            jsonObject.put("actor","");
            // The JSON appid is read from IMChannel when the request is built, while params uses
            // the fixed APPID constant.
            jsonObject.put("appid",IMChannel.getAppId());
            jsonObject.put("device", WXType.WXDevType.androidphone.getValue());
            jsonObject.put("optype",0);
            jsonObject.put("out",WXOUT);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }

    /**
     * Private sink for the hashed token; only the three-argument addToken reaches it, and each
     * call overwrites the previous token in both forms.
     */
    private void addToken(String token) {
        params.put("token", token);
        try {
            jsonObject.put("token",token);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }


    /**
     * 手动 自动 模式 0:手动  1:自动
     *
     */
    @Deprecated
    public void addOpType(String optype) {
        // Writes only params; addopType is the JSON counterpart.
        params.put("optype", optype);
    }

    /**
     * 手动 自动 模式 0:手动  1:自动
     *
     */
    public void addopType(int optye){
        // Writes only the JSON optype, replacing the default 0 set by the initializer.
        try {
            jsonObject.put("optype", optye);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }

    public void addActor(String actor) {
        params.put("actor", actor);
        try {
            jsonObject.put("actor",actor);
        } catch (JSONException  je) {
            je.printStackTrace();
        }

    }

    /**
     * 一个网络结束的标志符 复杂的网络过程需要传入这个key值
     *
     */
    public void addKey(String key) {
        params.put("key", key);
        try {
            jsonObject.put("key",key);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }

    /**
     * 当前的时间
     *
     */
    public void addNow(long now) {
        // params gets the decimal text of now, while the JSON keeps it as a number.
        params.put("now", String.valueOf(now));
        try {
            jsonObject.put("now",now);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
    public String getRequestParamForTcpChannel(){
        return jsonObject.toString();
    }

    /**
     * Stores a value that is already prepared; subclasses widen this to public, and some change
     * which form it writes.
     */
    protected void addPwd(String pwd) {
        params.put("pwd", pwd);
        try {
            jsonObject.put("pwd",pwd);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }

    public void addQpwd(String qpwd) {
        params.put("qpwd", qpwd);
        try {
            jsonObject.put("qpwd",qpwd);
        } catch (JSONException  je) {
            je.printStackTrace();
        }
    }

    /**
     * Hashes the static token prefix, oToken, APPID, sequence in decimal and sign, joined in that
     * order, and stores the digest as token in both forms.
     */
    public void addToken(String oToken, long sequence, String sign) {
        StringBuilder builder = new StringBuilder();
        builder.append(tokenStatic).append(oToken).append(APPID).append(sequence).append(sign);
        addToken(WXUtil.getMD5Value(builder.toString()));
    }

    /**
     * Same scheme as addToken but with the password prefix and without APPID; the stored value is
     * an underscore followed by the digest.
     */
    public void addPwd(String oPwd, long sequence, String sign) {
        StringBuilder builder = new StringBuilder();
        builder.append(pwdTokenStatic).append(oPwd).append(sequence).append(sign);
        addPwd("_" + WXUtil.getMD5Value(builder.toString()));
    }

    public void addQpwd(long sequence, String sign,String orgPwd) {
        StringBuilder builder = new StringBuilder();
        // orgPwd is hashed first and the digest's first character is dropped before it joins the
        // prefix, sequence and sign; the outer digest is then stored with a leading underscore.
        builder.append(pwdTokenStatic).append(WXUtil.getMD5Value(orgPwd).substring(1));
        builder.append(sequence).append(sign);
        addQpwd("_" + WXUtil.getMD5Value(builder.toString()));
    }
}
