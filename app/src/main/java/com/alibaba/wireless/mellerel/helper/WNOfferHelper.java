/*
 * Turns raw offer numbers into short display strings and turns a page URL into offer list query
 * parameters, then into the JSON request string. getFansCount and getFansUnit are meant to be used
 * as a pair, one giving the number and the other its unit. buildOfferQueryParamsWithUrl fills a
 * WNOfferQueryParams that buildArgsStringWithParams then wraps in fixed request metadata. All
 * methods are static and share only constants.
 */
package com.alibaba.wireless.mellerel.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;

import java.math.BigDecimal;

public final class WNOfferHelper {
    private static final String SPACE_STRING = "";
    private static final int MAX_BOOK_COUNT = 10000;
    private static final int MAX_OFFER_PRICE = 10000;
    private static final float MAX_BOOK_COUNT_FLOAT = 10000f;
    private static final String TRADE_TIP = "成交";
    private static final String WAN_TIP = "万";
    private static final String TRADE_UNIT = "笔";

    public static final String NO_TRADE_TIP = "暂无价格";
    public static final String AUTH_PRICE_TIP = "授权可见";

    public static final String PIC_AUTH_URL = "res://wn/" + R.drawable.icon_wn_offer_picture_auth_lock;// 授权查看
    public static final String PIC_PLACE_HOLDER_URL = "res://wn/" + R.drawable.icon_wn_offer_place_holder;// 占位图

    /**
     * Rounding mode 4 is BigDecimal.ROUND_HALF_UP; for example, 123456 gives "12", 23456 gives
     * "2.3", 1500 gives "1.5", and below 1000 the plain number is returned.
     */
    public static String getFansCount(int fans) {
        String fan = "";
        int num = Integer.valueOf(fans);
        if (num >= (10 * MAX_BOOK_COUNT)) {
            fan = BigDecimal.valueOf(num / 10000.0).setScale(0, 4).toString();
        } else if (num >= MAX_BOOK_COUNT) {
            fan = BigDecimal.valueOf(num / 10000.0).setScale(1, 4).toString();
        } else if (num >= 1000) {
            fan = BigDecimal.valueOf(num / 1000.0).setScale(1, 4).toString();
        } else {
            fan = String.valueOf(fans);
        }
        // Drops a zero fraction so that 20000 gives "2" rather than "2.0"; the whole-number branch
        // produces no fraction to drop.
        if (fan.endsWith(".0")) {
            fan = fan.replace(".0", "");
        }
        return fan;
    }

    /**
     * Matches the thresholds in getFansCount: 10000 and above gives 万, 1000 to 9999 gives 千, and
     * anything lower, including negative counts, gives an empty unit.
     */
    public static String getFansUnit(int fans) {
        String result = "";
        int num = Integer.valueOf(fans);
        if (num >= (100 * MAX_BOOK_COUNT)) {
            result = WAN_TIP;
        } else if (num >= MAX_BOOK_COUNT) {
            result = WAN_TIP;
        } else if (num >= 1000) {
            result = "千";
        }
        return result;
    }

    public static String buildFriendlyOfferPrice(float offerPrice) {
        String formatString;
        // Prices strictly above 10000 are shown in units of ten thousand, so 25000 gives "￥2.50万",
        // while exactly 10000 stays "￥10000.00".
        if (offerPrice > MAX_OFFER_PRICE) {
            float bigPrice = offerPrice / MAX_BOOK_COUNT_FLOAT;
            formatString = "￥" + String.format("%.2f", bigPrice) + WAN_TIP;
        } else {
            formatString = "￥" + String.format("%.2f", offerPrice) + SPACE_STRING;
        }
        return formatString;
    }

    /**
     * The result is wrapped in the 成交 prefix and the 笔 suffix; 25000 gives "成交2.5万笔", 30000 gives
     * "成交3万笔", and 500 gives "成交500笔".
     */
    public static String buildFriendlyBookedCount(int bookedCount) {
        StringBuilder stringBuilder = new StringBuilder(TRADE_TIP);
        if (bookedCount >= MAX_BOOK_COUNT) {
            // Exact multiples of ten thousand use integer division so that no ".0" appears.
            if (bookedCount % MAX_BOOK_COUNT != 0) {
                float bigPrice = bookedCount / MAX_BOOK_COUNT_FLOAT;
                stringBuilder.append(String.format("%.1f", bigPrice) + WAN_TIP);
            } else {
                stringBuilder.append((bookedCount / MAX_BOOK_COUNT) + WAN_TIP);
            }
        } else {
            stringBuilder.append(bookedCount);
        }
        stringBuilder.append(TRADE_UNIT);

        return stringBuilder.toString();
    }

    public static WNOfferQueryParams buildOfferQueryParamsWithUrl(String url) {
        // For an empty or non-hierarchical URL, such as a mailto: form, bare params are returned
        // without the page size, page index or sort defaults applied below.
        if (TextUtils.isEmpty(url)) {
            return new WNOfferQueryParams();
        }

        Uri uri = Uri.parse(url);
        if (uri == null || !uri.isHierarchical()) {
            return new WNOfferQueryParams();
        }

        WNOfferQueryParams queryParams = new WNOfferQueryParams();
        // The defaults are a page of 20 starting at index 1, and sortType falls back to
        // wangpu_score when it is absent or empty.
        queryParams.setPageCount(20);
        queryParams.setPageIndex(1);
        String sortType = uri.getQueryParameter("sortType");
        if (TextUtils.isEmpty(sortType)) {
            sortType = "wangpu_score";
        }
        queryParams.setSortType(sortType);
        String title = uri.getQueryParameter("title");
        queryParams.setTitle(title);

        String catId = uri.getQueryParameter("catId");
        queryParams.setCatId(catId);

        String catPid = uri.getQueryParameter("catPid");
        queryParams.setCatPid(catPid);

        String isUserDefined = uri.getQueryParameter("isUserDefined");
        // Any value other than a case-insensitive "true" sets false; an absent value leaves the
        // field at whatever WNOfferQueryParams defaults to.
        if (!TextUtils.isEmpty(isUserDefined)) {
            queryParams.setUserDefined(Boolean.valueOf(isUserDefined));
        }

        String mobileOfferFilter = uri.getQueryParameter("mobileOfferFilter");
        if (!TextUtils.isEmpty(mobileOfferFilter)) {
            queryParams.setMobileOfferFilter(Boolean.parseBoolean(mobileOfferFilter));
        }

        String keywords = uri.getQueryParameter("keywords");
        queryParams.setKeywords(keywords);

        String offerType = uri.getQueryParameter("offerType");
        if (!TextUtils.isEmpty(offerType)) {
            // A non-numeric offerType makes Integer.parseInt throw NumberFormatException, which
            // reaches the caller.
            queryParams.setOfferType(Integer.parseInt(offerType));
        }

        String scene = uri.getQueryParameter("scene");
        queryParams.setScene(scene);

        return queryParams;
    }

    /**
     * queryParams must be non-null. Request metadata sits at the top level and the list settings
     * sit under appdata.
     */
    public static String buildArgsStringWithParams(String memberId, WNOfferQueryParams queryParams) {
        JSONObject wrapJsonObject = new JSONObject();
        wrapJsonObject.put("type", "view");

        wrapJsonObject.put("version", "1.0.0");
        wrapJsonObject.put("memberId", memberId);

        wrapJsonObject.put("resourceName", "view");
        wrapJsonObject.put("appName", "offerlist");

        JSONObject appJsonObject = new JSONObject();
        appJsonObject.put("isNative", true);
        appJsonObject.put("showTitle", true);
        appJsonObject.put("count", queryParams.getPageCount());
        appJsonObject.put("sortType", queryParams.getSortType());
        appJsonObject.put("pageIndex", queryParams.getPageIndex());
        // catId and catPid are written only when non-empty, while every other field is put
        // unconditionally.
        if (!TextUtils.isEmpty(queryParams.getCatId())) {
            appJsonObject.put("catId", queryParams.getCatId());
        }
        if (!TextUtils.isEmpty(queryParams.getCatPid())) {
            appJsonObject.put("catPid", queryParams.getCatPid());
        }
        appJsonObject.put("scene", queryParams.getScene());
        appJsonObject.put("offerType", queryParams.getOfferType());
        appJsonObject.put("keywords", queryParams.getKeywords());
        appJsonObject.put("isUserDefined", queryParams.isUserDefined());
        appJsonObject.put("mobileOfferFilter", queryParams.isMobileOfferFilter());

        wrapJsonObject.put("appdata", appJsonObject);

        return wrapJsonObject.toJSONString();
    }

    private WNOfferHelper() {
    }
}
