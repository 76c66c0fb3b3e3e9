/*
 * Claims a coupon from a template click, with the same lookup and request building as
 * CouponApplyHandler. Before sending, it reads the item's applied flag and does nothing when that
 * flag is true. The response goes to a CouponApplyResultListener built from the context JSON, the
 * tag id and the event's data object; on success it sets that flag on the same item. As a result,
 * only the first successful tap on a coupon sends a request.
 */
package coupon2;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

//物料：券模板点击处理事件触发器
public final class CouponClickHandler extends AbsDinamicEventHandler {
    public CouponClickHandler() {
    }

    public void handleEvent(View view, String eventName, Object args, Object context, Object data) {
        super.handleEvent(view, eventName, args, context, data);
        // When the user is not logged in, the handler only starts login and does not replay the
        // click.
        if (!MemberServiceHolder.getInstance().isLogin()) {
            MemberServiceHolder.getInstance().login(true);
        } else {
            ArrayList arrayList = (ArrayList) args;
            // args must be an ArrayList holding the tag id as a String at index 0.
            String couponTagId = (String) arrayList.get(0);
            if (TextUtils.isEmpty(couponTagId)) {
                return;
            } else {
                JSONObject jContext = (JSONObject) context;
                JSONArray arrays = jContext.getJSONArray("promotionItems");

                for (int i = 0; i < arrays.size(); ++i) {
                    JSONObject promotionItem = arrays.getJSONObject(i);
                    String couponTagId0 = promotionItem.getString("couponTagId");
                    if (couponTagId.equals(couponTagId0)) {
                        // 已领取过，直接return
                        Boolean result = promotionItem.getBoolean("applied");
                        if (result != null && result) {
                            return;
                        }

                        CouponApplyRequest m = new CouponApplyRequest();
                        // Numeric fields that are missing or malformed throw NumberFormatException
                        // before any request is sent.
                        m.setCouponId(Long.parseLong(promotionItem.getString("couponId")));
                        m.setCouponType(Integer.parseInt(promotionItem.getString("couponType")));
                        m.setCreatorId(Long.parseLong(promotionItem.getString("creatorId")));
                        m.setBizId(promotionItem.getString("bizId"));
                        m.setPromotionInfoType(promotionItem.getString("promotionInfoType"));
                        m.setCouponTagId(Long.parseLong(couponTagId0));
                        // The arguments follow the listener constructor's order: promotion JSON,
                        // tag id, then the card context taken from data.
                        NetClient.getInstance().asyncConnectWithParams(m, CouponApplyRequest.class, new CouponApplyResultListener(context, couponTagId, data), null);
                        // Only the first item with a matching tag id is used.
                        break;
                    }
                }

            }
        }
    }
}
