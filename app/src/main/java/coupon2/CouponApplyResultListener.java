/*
 * Handles the network result of a claim started by CouponClickHandler. It keeps the promotion
 * JSON, the tag id and the card context given at construction. When the response code is success
 * or the per-person limit, it posts a task that finds the item with that tag id, sets its applied
 * flag, and passes the card's root view, the promotion data and the card context to d.a. Transport
 * errors are only logged. Unparsable bodies and other codes change nothing and show no toast.
 */
package coupon2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.d;

import logging.AppLog;
import logging.GlobalFlags;

public final class CouponApplyResultListener implements NetDataListener {
    /**
     * This is the same JSONObject the click handler searched, so the applied flag set here is what
     * that handler reads later to skip repeat claims.
     */
    public final Object promotionData;
    public final String couponTagId;
    /**
     * This is the event's data argument, later cast to DinamicContext; any other type makes the
     * posted task throw and print the trace.
     */
    public final Object context;

    public CouponApplyResultListener(Object promotionData, String couponTagId, Object context) {
        this.promotionData = promotionData;
        this.couponTagId = couponTagId;
        this.context = context;
    }

    public void onProgress(String phase, int progress, int total) {
    }

    public void onDataArrive(NetResult netResult) {
        GlobalFlags.isDebuggable();

        // Any errCode other than "SUCCESS" only logs the description under the tag
        // "ListDataFetch".
        if (!"SUCCESS".equals(netResult.errCode)) {
            String logContent = "refreshUI error " + netResult.description;
            AppLog.logInfo("ListDataFetch", logContent);
        } else {
            byte[] jsonByte = netResult.bytedata;
            if (jsonByte != null) {
                // Starting empty means any parse failure, such as a missing data or model object,
                // matches neither accepted code, so no update runs.
                String code = "";

                try {
                    // The bytes are decoded with the platform default charset.
                    String strRet = new String(jsonByte);
                    JSONObject jResponse = JSON.parseObject(strRet);
                    JSONObject jData = jResponse.getJSONObject("data");
                    JSONObject jModel = jData.getJSONObject("model");
                    code = jModel.getString("code");
                } catch (Exception e) {
                }
                // A code of "APPLY_COUPON_PERSON_COUNT_EXCEED" is handled like success, so an item
                // the user already holds is still marked applied.
                if ("APPLY_COUPON_SUCCESS".equals(code) || "APPLY_COUPON_PERSON_COUNT_EXCEED".equals(code)) {
                    // 在主线程把对应的券标记为已领取并刷新视图
                    Handler_.getInstance().post(new Runnable() {
                        public void run() {
                            try {
                                Object context = CouponApplyResultListener.this.promotionData;
                                Object cardContext = CouponApplyResultListener.this.context;
                                JSONObject jData = (JSONObject) context;
                                JSONArray arrays = jData.getJSONArray("promotionItems");

                                for (int i = 0; i < arrays.size(); ++i) {
                                    JSONObject promotionItem = arrays.getJSONObject(i);
                                    String couponTagId0 = promotionItem.getString("couponTagId");
                                    if (CouponApplyResultListener.this.couponTagId.equals(couponTagId0)) {
                                        // The flag is written before d.a runs, so that call sees
                                        // the updated item.
                                        promotionItem.put("applied", Boolean.valueOf(true));
                                        d.a(((DinamicContext) cardContext).getRootView(), CouponApplyResultListener.this.promotionData, cardContext);
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        }
    }
}
