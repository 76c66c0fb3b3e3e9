/*
 * Parses an order string into trade fields and formats seven slots: trade number, out trade
 * number, user id, partner id, process time, business type and out trade type. analysis builds a
 * new instance from the string; the getters for the id fields go through the inherited getValue.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.dns.storage.DnsCache;
import com.alipay.android.msp.utils.LogUtil;

import java.net.URLDecoder;

/**
 * 定义日志写入字段对象trade
 */
public class LogFieldTrade extends LogField {

    private String tradeNo;

    private String outTradeNo;

    private String userId; // uid

    private String partnerId; // partnerAccount

    private String mBizType;

    /**
     * Holds the decimal text of the long given to setProcessTime; analysis never sets it.
     */
    private String processTime;

    private String outTradeType;

    public LogFieldTrade() {
        super("trade");
    }

    @Override
    public String format() {

        return format(tradeNo, outTradeNo, userId, partnerId, processTime, mBizType, outTradeType);
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return getDefault(7);
    }

    public String getTradeNo() {
        return getValue(tradeNo);
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOutTradeNo() {
        return getValue(outTradeNo);
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getUserId() {
        return getValue(userId);
    }

    public void setUserId(String uid) {
        userId = uid;
    }

    public String getPartnerId() {
        return getValue(partnerId);
    }

    public void setPartnerId(String partnerid) {
        partnerId = partnerid;
    }

    public void setProcessTime(long procTime) {
        processTime = procTime + "";
    }

    public String getBizType() {
        return mBizType;
    }

    public void setBizType(String mBizType) {
        this.mBizType = mBizType;
    }

    public String getOutTradeType() {
        return outTradeType;
    }

    public void setOutTradeType(String outTradeType) {
        this.outTradeType = outTradeType;
    }

    /**
     * 从订单串中解析交易字段，订单串为空时返回 null
     */
    public static LogFieldTrade analysis(String orderInfo) {
        // Empty or null input yields null, so callers must check before use.
        if (TextUtils.isEmpty(orderInfo)) {
            return null;
        }

        String bizType = null;
        String outTradeNo = null;
        String tradeNo = null;
        String bizScene = null;
        String partnerId = null;
        String apiName = null;
        String userId = null;
        String outTradeType = null;

        //不带详细订单信息的交易
        if (orderInfo.contains("h5_route_token")) {
            bizType = "out_trade";
            outTradeType = "3";
        } else if (orderInfo.contains("and_lite")) {
            bizType = "out_trade";
            if (orderInfo.contains("h5tonative")) {// h5 to native
                outTradeType = "2";
            } else { // native 发起
                outTradeType = "1";
            }
        }

        //带订单信息的交易
        String[] results = orderInfo.split("&");
        if (null != results) {
            for (String str : results) {
                String[] keyValue = str.split("=");
                if (null != keyValue && keyValue.length == 2) {
                    // The first three keys match ignoring case, the rest only in exact case; a
                    // later duplicate key overwrites an earlier one.
                    if (keyValue[0].equalsIgnoreCase("partner")) {
                        partnerId = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equalsIgnoreCase("out_trade_no")) {
                        outTradeNo = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equalsIgnoreCase("trade_no")) {
                        tradeNo = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equals("biz_type")) {
                        bizType = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equals("apiname")) {
                        apiName = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equals("biz_scene")) {
                        bizScene = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equals("user_id")) {
                        userId = keyValue[1].replace("\"", "");
                    } else if (keyValue[0].equals("ord_id_ext")) { //12306接入，显示orderId
                        outTradeNo = keyValue[1].replace("\"", "");
                        // An ord_id_ext pair fills the out trade number and sets its own business
                        // type, though later steps can still replace it.
                        bizType = "out_trade_12306";
                    } else if (keyValue[0].equals("bizcontext")) {
                        try {
                            LogUtil.record(1, "LogFieldTrade:analysis", "keyValue[1]=", keyValue[1]);
                            // A value starting with a quote loses its first and last characters
                            // and is URL-decoded as UTF-8 before being logged; decoding errors are
                            // caught and logged.
                            String bizContext = keyValue[1].startsWith("\"") ? URLDecoder.decode(keyValue[1].substring(1, keyValue[1].length() - 1), "UTF-8") : keyValue[1];
                            LogUtil.record(1, "LogFieldTrade\uff1aanalysis", "bizContext=", bizContext);
                        } catch (Exception e) {
                            LogUtil.printExceptionStackTrace(e);
                        }
                    }
                }
            }
        }
        // From here the business type is refined in a fixed order, each rule overriding earlier
        // ones: "h5tonative" anywhere, then the two known API names, then defaults for a still
        // empty type, then the scene suffix, then the render forms.
        if (orderInfo.contains("h5tonative")) {
            bizType = "out_trade_h5tonative";
        }

        if (!TextUtils.isEmpty(apiName)) {
            if (apiName.equals("com.alipay.paypwd.validate")) {
                bizType = "openService_pwd";
            } else if (apiName.equals("com.alipay.account.auth")) {
                bizType = "openService_auth";
            }
        }

        // Defaults apply only when no type was set: an out trade number gives "out_trade",
        // otherwise a trade number gives "trade".
        if (TextUtils.isEmpty(bizType) &&
                !TextUtils.isEmpty(outTradeNo)) { //没有bizType走普通就定义
            bizType = "out_trade";
        }

        if (TextUtils.isEmpty(bizType) &&
                !TextUtils.isEmpty(tradeNo)) {
            bizType = "trade";
        }

        if (!TextUtils.isEmpty(bizScene)) {
            // For example, partner="P"&out_trade_no="O1"&biz_scene="S" yields partner P, out trade
            // number O1 and business type "out_trade#S".
            bizType = bizType + "#" + bizScene;
        }
        // A "render:" prefix replaces the type with the text after its seven characters, so
        // "render:abc" gives "abc"; the exact string "render" gives "render".
        if (orderInfo.startsWith("render:")) {
            bizType = orderInfo.substring(7);
        }
        if (orderInfo.equals("render")) {
            bizType = "render";
        }

        LogFieldTrade trade = new LogFieldTrade();
        trade.setPartnerId(partnerId);
        trade.setOutTradeNo(outTradeNo);
        trade.setTradeNo(tradeNo);
        // The parsed trade number, which may be null, is also handed to DnsCache.
        DnsCache.saveTradeNo(tradeNo);
        trade.setBizType(bizType);
        trade.setUserId(userId);
        trade.setOutTradeType(outTradeType);

        return trade;
    }
}
