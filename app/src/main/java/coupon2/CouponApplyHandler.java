/*
 * Handles a Dinamic template event that claims a coupon. A user who is not logged in only gets the
 * login flow. Otherwise the tag id from the first event argument selects the matching entry in the
 * context's promotionItems array, a request is built from that entry and sent asynchronously, and
 * a CouponClaimListener reports the outcome as a toast. Unlike CouponClickHandler, it neither
 * reads nor sets an applied flag on the item.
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

//物料：领取券触发器
public final class CouponApplyHandler extends AbsDinamicEventHandler {
    public CouponApplyHandler() {
    }

    public void handleEvent(View view, String eventName, Object args, Object context, Object data) {
        super.handleEvent(view, eventName, args, context, data);
        //如果没有登录，则先登录
        if (!MemberServiceHolder.getInstance().isLogin()) {
            // The event ends after starting login, so the tap is not replayed once login
            // completes.
            MemberServiceHolder.getInstance().login(true);
        } else {
            // args must be an ArrayList whose first element is a String; another type throws
            // ClassCastException and an empty list throws IndexOutOfBoundsException.
            ArrayList argsList = (ArrayList) args;
            String couponTagId = (String) argsList.get(0);
            if (TextUtils.isEmpty(couponTagId)) {
                return;
            } else {
                JSONObject jData = (JSONObject) context;
                // If promotionItems is absent, fastjson returns null here and the size call below
                // throws.
                JSONArray arrays = jData.getJSONArray("promotionItems");

                for (int i = 0; i < arrays.size(); ++i) {
                    JSONObject promotionItem = arrays.getJSONObject(i);
                    String couponTagId0 = promotionItem.getString("couponTagId");
                    // Calling equals on the argument value means an item with no couponTagId is
                    // skipped rather than throwing.
                    if (couponTagId.equals(couponTagId0)) {
                        // 构造领券请求
                        CouponApplyRequest m = new CouponApplyRequest();
                        // A missing or non-numeric couponId, couponType or creatorId throws
                        // NumberFormatException, and no request is sent.
                        m.setCouponId(Long.parseLong(promotionItem.getString("couponId")));
                        m.setCouponType(Integer.parseInt(promotionItem.getString("couponType")));
                        m.setCreatorId(Long.parseLong(promotionItem.getString("creatorId")));
                        m.setBizId(promotionItem.getString("bizId"));
                        m.setPromotionInfoType(promotionItem.getString("promotionInfoType"));
                        m.setCouponTagId(Long.parseLong(couponTagId0));
                        //通过网络请求框架进行领券
                        NetClient.getInstance().asyncConnectWithParams(m, CouponApplyRequest.class, new CouponClaimListener(), null);
                        // Only the first matching item is claimed, and no request goes out when
                        // nothing matches.
                        break;
                    }
                }
            }
        }
    }
}
