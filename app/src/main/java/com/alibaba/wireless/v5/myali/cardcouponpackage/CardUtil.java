/*
 * Turns the row a user picks in a ROC-backed list into a launch of the shop card detail or receive
 * activity, and parses fastjson arrays for card data. Both navigation methods read the row's
 * fields by path from the controller's model at selectPosition, then pass status and ids through
 * validateShopCardParams before anything starts. That check shows its own toast on failure, so
 * callers just skip the launch. handleJSONArray and getValueFromJSONArray are separate helpers
 * that touch no shared state.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers that turn list rows and JSON into card page navigation.
 */
public class CardUtil {
    /**
     * Log tag, used only when getValueFromJSONArray fails to read a key.
     */
    private static final String TAG = "CardUtil";

    /**
     * Every element must be a JSONObject, or the cast throws ClassCastException. A null array
     * throws. An empty array gives an empty list. Each map is a shallow copy, so nested values are
     * shared with the source.
     */
    public static List<HashMap<Object, Object>> handleJSONArray(JSONArray jsonArray) {
        // Maps are added in array order, so index i of the result matches element i of the source.
        List<HashMap<Object, Object>> childs = new ArrayList<HashMap<Object, Object>>();
        for (Object o : jsonArray) {

            JSONObject jo = (JSONObject) o;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            // Keys are Strings in the JSONObject but are stored as Object keys, so lookups must
            // use the same String key.
            Set<Map.Entry<String, Object>> set = jo.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                map.put(entry.getKey(), entry.getValue());
            }
            childs.add(map);
        }

        return childs;
    }

    /**
     * Status is fixed at "0", so this always opens the detail page whatever the row says. Only the
     * two ids are really checked.
     */
    public static void GotoShopCardDetailPage(Context context,ROCController controller,int selectPosition) {
        // The intent is built before validation; if validation fails it is simply dropped and no
        // activity starts.
        Intent intentToDetail = new Intent(context, ShopCardDetailActivity.class);
        String status = "0";
        // Each field is a fresh path lookup on the same row, so all six values come from
        // selectPosition.
        String sellerId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerId")));
        String buyerId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("buyerId")));
        String sellerCompanyName = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerCompanyName")));
        String sellerMemberId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerMemberId")));
        String buyerMemberId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("buyerMemberId")));
        // On failure the validator has already shown a toast, so this method returns silently.
        if (validateShopCardParams(context, status, sellerId, buyerId)) {
            intentToDetail.putExtra("status", status);
            intentToDetail.putExtra("sellerId", sellerId);
            intentToDetail.putExtra("buyerId", buyerId);
            intentToDetail.putExtra("sellerCompanyName", sellerCompanyName);
            intentToDetail.putExtra("sellerMemberId", sellerMemberId);
            intentToDetail.putExtra("buyerMemberId", buyerMemberId);
            context.startActivity(intentToDetail);
        }
    }


    /**
     * Picks the target page from the row's own status. The receive branch also sends "grade",
     * which the detail branch never reads.
     */
    public static void GotoShopCardPage(Context context, ROCController controller, int selectPosition) {
        // A row with no status is treated as "1" and so goes to the receive page.
        String status = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("status")));
        // isEmpty covers both null and "", so neither reaches parseInt in the validator.
        if(TextUtils.isEmpty(status)){
            status = "1";
        }
        // Only "0" (received) opens the detail page. Every other valid status (-2, -1, 1, 2) opens
        // the receive page.
        if("0".equals(status)){
            Intent intentToDetail = new Intent(context, ShopCardDetailActivity.class);
            String sellerId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerId")));
            String buyerId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("buyerId")));
            String sellerCompanyName = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerCompanyName")));
            String sellerMemberId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerMemberId")));
            String buyerMemberId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("buyerMemberId")));
            // Here status is exactly "0", so whether the launch happens depends on "0" matching an
            // accepted constant and on the two ids.
            if (validateShopCardParams(context, status, sellerId, buyerId)) {
                intentToDetail.putExtra("status", status);
                intentToDetail.putExtra("sellerId", sellerId);
                intentToDetail.putExtra("buyerId", buyerId);
                intentToDetail.putExtra("sellerCompanyName", sellerCompanyName);
                intentToDetail.putExtra("sellerMemberId", sellerMemberId);
                intentToDetail.putExtra("buyerMemberId", buyerMemberId);
                context.startActivity(intentToDetail);
            }
        }else{
            // Any status other than "0" lands here, including non-numeric text such as "abc",
            // which then fails validation with a status toast.
            Intent intentToReceive = new Intent(context, ShopCardReceiveActivity.class);
            String sellerId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerId")));
            String buyerId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("buyerId")));
            String sellerMemberId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerMemberId")));
            String buyerMemberId = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("buyerMemberId")));
            String sellerCompanyName = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("sellerCompanyName")));
            // grade is forwarded as read; it is not validated.
            String grade = StringUtils.toString(controller.getModel().getValueOfRow(selectPosition, new ROCXPath("grade")));
            if (validateShopCardParams(context, status, sellerId, buyerId)) {
                intentToReceive.putExtra("status", status);
                intentToReceive.putExtra("sellerMemberId", sellerMemberId);
                intentToReceive.putExtra("buyerMemberId", buyerMemberId);
                intentToReceive.putExtra("sellerId", sellerId);
                intentToReceive.putExtra("buyerId", buyerId);
                intentToReceive.putExtra("sellerCompanyName", sellerCompanyName);
                intentToReceive.putExtra("grade", grade);
                context.startActivity(intentToReceive);
            }
        }
    }

    /**
     * 验证进入 商家-卡券详情或商家-领卡页的参数
     */
    public static boolean validateShopCardParams(Context context, String status, String sellerId, String buyerId) {
        // Checks run in a fixed order, status first and then ids, and only the first failure shows
        // a toast. Example: status "x" gives a NumberFormatException and the toast "card status is
        // illegal". A valid status with sellerId "12a" fails isDigitsOnly and gives "card Ids is
        // illegal".
        try {
            // A null or non-numeric status throws NumberFormatException, which is caught below and
            // reported as an illegal status.
            int iStatus = Integer.parseInt(status);
            // The grouped case labels form the whitelist of accepted statuses. Any other integer
            // falls to default and is rejected.
            switch (iStatus) {
                case CardConstants.STATUS_USER_NO_ACCESS_THIS_LEVEL_CARD:
                case CardConstants.STATUS_RECEIVECAN_WITH_CONDITION:
                case CardConstants.SHOP_STATUS_RECEIVED:
                case CardConstants.SHOP_STATUS_RECEIVEING:
                case CardConstants.SHOP_STATUS_UNRECEIVE:
                    break;
                default:
                    // The toast uses the caller's context, so validation must run where a toast
                    // can be shown.
                    Toast.makeText(context, "card status is illegal", Toast.LENGTH_SHORT).show();
                    return false;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(context, "card status is illegal", Toast.LENGTH_SHORT).show();
            return false;
        }

        // isDigitsOnly returns true for an empty string, so empty or null ids are rejected first.
        if(TextUtils.isEmpty(sellerId) || TextUtils.isEmpty(buyerId)
                || !TextUtils.isDigitsOnly(sellerId) || !TextUtils.isDigitsOnly(buyerId)){
            Toast.makeText(context, "card Ids is illegal", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reaching here means both checks passed and no toast was shown.
        return true;
    }

    /**
     * Reads only the first element. Returns null when the array is empty or the key is absent. A
     * null array throws.
     */
    public static String getValueFromJSONArray(JSONArray cardsArray, String key) {
        // Stays null unless a value is found in the first element.
        String result = null;
        if (cardsArray.size() > 0) {
            // Throws ClassCastException if the first element is not a JSONObject, because that
            // cast is outside the try.
            JSONObject jsonObject = (JSONObject) cardsArray.get(0);
            try {
                // fastjson's getString returns null for a missing key and the toString form of a
                // non-string value.
                result = jsonObject.getString(key);
            } catch (JSONException e) {
                // The error is only logged and result stays null, so callers cannot tell a parse
                // error from an absent key.
                Log.e(TAG, "json parse error");
            }
        }
        return result;
    }
}
