/*
 * Turns the claim response for CouponApplyHandler into a toast and changes no data. A transport
 * failure shows the fixed failure text. A parsed body shows the server message when one exists;
 * otherwise it shows a fixed success or failure text, chosen by the response code. A null body
 * shows nothing.
 */
package coupon2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtils;

import logging.AppLog;
import logging.GlobalFlags;

//物料：领取券响应处理接口
public final class CouponClaimListener implements NetDataListener {
    public CouponClaimListener() {
    }

    public void onProgress(String phase, int progress, int total) {
    }

    public void onDataArrive(NetResult netResult) {
        GlobalFlags.isDebuggable();

        //onDataArrive函数是在请求结束返回时执行的函数
        if (!"SUCCESS".equals(netResult.errCode)) {
            //如果请求失败,则log下原因，提示用户'领取失败
            String logContent = "refreshUI error " + netResult.description;
            AppLog.logInfo("ListDataFetch", logContent);
            ToastUtils.showToastSafe(0, "领取失败", false);
        } else {
            byte[] jsonByte = netResult.bytedata;
            // With no body bytes, no toast appears at all.
            if (jsonByte != null) {
                String message = "";//返回到领取字符串变量(用以展示到界面上)
                String code = "";//返回到领取码

                try {
                    // The bytes are decoded with the platform default charset.
                    String strRet = new String(jsonByte);
                    JSONObject jResponse = JSON.parseObject(strRet);
                    JSONObject jData = jResponse.getJSONObject("data");
                    JSONObject jModel = jData.getJSONObject("model");
                    code = jModel.getString("code");
                    message = jModel.getString("message");
                } catch (Exception e) {
                    // Clearing the code sends every parse failure to the failure branch. For
                    // example, a body without a model object leaves the message empty, so "领取失败"
                    // is shown.
                    code = "";
                }
                //如果码是成功或则已经领过
                if ("APPLY_COUPON_SUCCESS".equals(code) || "APPLY_COUPON_PERSON_COUNT_EXCEED".equals(code)) {
                    //有message则展示message，否则展示"领取成功"
                    ToastUtils.showToastSafe(0, TextUtils.isEmpty(message) ? "领取成功" : message, false);
                } else {//其他情况有message则展示message，否则提示"领取失败"
                    ToastUtils.showToastSafe(0, TextUtils.isEmpty(message) ? "领取失败" : message, false);
                }
            }
        }
    }
}
