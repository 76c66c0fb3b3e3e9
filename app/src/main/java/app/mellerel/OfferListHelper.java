/*
 * Turns an offer-list page URL into query parameters and formats numbers for display.
 * parseOfferParams reads the URL's query parameters into a WNOfferQueryParams, and buildQueryJson
 * serializes that object into the request JSON. formatTradeCount, formatPrice, formatCompactNumber
 * and compactUnit turn counts and prices into short strings with Chinese units.
 * formatCompactNumber and compactUnit split a number into its digits and its unit, so callers join
 * the results of two calls. Every method first asks InstrumentAPI whether its own id is supported,
 * and if so it returns the $surgeonFlag dispatch result and skips its body.
 */
package app.mellerel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.math.BigDecimal;

import json.JsonParams;
import com.alibaba.wireless.mellerel.model.WNOfferQueryParams;

public final class OfferListHelper {
    /**
     * Shared by every method here, and each method passes it to InstrumentAPI.support with its own
     * string id, "1" to "6".
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Resource URLs built from drawable ids for the image loader.
     */
    public static final String authLockImageUrl = "res://wn/" + R.drawable.icon_wn_offer_picture_auth_lock;
    public static final String placeholderImageUrl = "res://wn/" + R.drawable.icon_wn_offer_place_holder;

    /**
     * data must be non-null; catId and catPid are only included when non-empty, while other fields
     * are written even if null.
     */
    public static String buildQueryJson(String memberId, WNOfferQueryParams data) {
        WNOfferQueryParams shareData = data;
        // When id "6" is supported, memberId and data go to the dispatcher, its result is cast to
        // String, and nothing below runs.
        boolean support = InstrumentAPI.support($surgeonFlag, "6");
        Object[] objArr = {memberId, shareData};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("6", objArr);
        }
        // Only memberId varies among the top-level fields; everything taken from data goes into
        // the nested object stored under the key "appdata".
        JSONObject q = JsonParams.of("type", "view", "version", "1.0.0");
        q.put("memberId", memberId);
        q.put("resourceName", "view");
        q.put("appName", "offerlist");
        JSONObject appData = new JSONObject();
        appData.put("isNative", (Object) true);
        appData.put("showTitle", (Object) true);
        // The page size is sent under the key "count", and parseOfferParams always sets it to 20.
        appData.put("count", Integer.valueOf(data.getPageCount()));
        appData.put("sortType", data.getSortType());
        appData.put("pageIndex", Integer.valueOf(data.getPageIndex()));
        if (!TextUtils.isEmpty(data.getCatId())) {
            appData.put("catId", data.getCatId());
        }
        if (!TextUtils.isEmpty(data.getCatPid())) {
            appData.put("catPid", data.getCatPid());
        }
        appData.put("scene", data.getScene());
        appData.put("offerType", Integer.valueOf(data.getOfferType()));
        appData.put("keywords", data.getKeywords());
        appData.put("isUserDefined", Boolean.valueOf(data.isUserDefined()));
        appData.put("mobileOfferFilter", Boolean.valueOf(data.isMobileOfferFilter()));
        q.put("appdata", appData);
        return q.toJSONString();
    }

    /**
     * Below 10000 the raw count is shown; exact multiples of 10000 avoid a decimal, e.g. 20000
     * gives "成交2万笔" and 12345 gives "成交1.2万笔".
     */
    public static String formatTradeCount(int count) {
        int i = count;
        boolean support = InstrumentAPI.support($surgeonFlag, "4");
        Object[] objArr = {count};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("4", objArr);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("成交");
        // Negative counts also land here and print unchanged, e.g. -5 gives "成交-5笔". In the next
        // branch %.1f can round up, e.g. 99990 gives "成交10.0万笔".
        if (i < 10000) {
            builder.append(i);
        } else if (i % 10000 != 0) {
            // Uses the default locale, so the decimal separator may not be a dot.
            builder.append(String.format("%.1f", Float.valueOf(((float) i) / 10000.0f)) + "万");
        } else {
            builder.append((i / 10000) + "万");
        }
        builder.append("笔");
        return builder.toString();
    }

    /**
     * The comparison widens to double, but the division stays in float and %.2f uses the default
     * locale, e.g. 99999.99 prints "￥10.00万" and -5 prints "￥-5.00".
     */
    public static String formatPrice(float price) {
        boolean support = InstrumentAPI.support($surgeonFlag, "3");
        Object[] objArr = {price};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("3", objArr);
        }
        // Strictly above 10000, so 10000 itself prints as "￥10000.00"; 12345 prints as "￥1.23万".
        if (((double) price) > 10000.0d) {
            return "￥" + String.format("%.2f", Float.valueOf(price / 10000.0f)) + "万";
        }
        return String.format("￥%.2f", Float.valueOf(price));
    }

    /**
     * Empty or non-hierarchical URLs give a default WNOfferQueryParams; otherwise page 1 and sort
     * "wangpu_score" unless a sortType is given.
     */
    public static WNOfferQueryParams parseOfferParams(String url) {
        boolean support = InstrumentAPI.support($surgeonFlag, "5");
        Object[] objArr = {url};
        if (support) {
            return (WNOfferQueryParams) $surgeonFlag.surgeon$dispatch("5", objArr);
        }
        if (TextUtils.isEmpty(url)) {
            return new WNOfferQueryParams();
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:x" are not hierarchical and fall through to a default object
        // without page settings.
        if (uri != null && uri.isHierarchical()) {
            WNOfferQueryParams createNew = new WNOfferQueryParams();
            // The page size is fixed here rather than read from the URL.
            createNew.setPageCount(20);
            createNew.setPageIndex(1);
            String sortDefault = uri.getQueryParameter("sortType");
            if (TextUtils.isEmpty(sortDefault)) {
                sortDefault = "wangpu_score";
            }
            createNew.setSortType(sortDefault);
            createNew.setTitle(uri.getQueryParameter("title"));
            createNew.setCatId(uri.getQueryParameter("catId"));
            createNew.setCatPid(uri.getQueryParameter("catPid"));
            // Boolean.valueOf gives true only for "true" in any case, so "1" gives false; an
            // absent or empty parameter leaves the default.
            String isUserdefined = uri.getQueryParameter("isUserDefined");
            if (!TextUtils.isEmpty(isUserdefined)) {
                createNew.setUserDefined(Boolean.valueOf(isUserdefined));
            }
            String mobile = uri.getQueryParameter("mobileOfferFilter");
            if (!TextUtils.isEmpty(mobile)) {
                createNew.setMobileOfferFilter(Boolean.parseBoolean(mobile));
            }
            createNew.setKeywords(uri.getQueryParameter("keywords"));
            String offerType = uri.getQueryParameter("offerType");
            if (!TextUtils.isEmpty(offerType)) {
                // A non-numeric offerType throws NumberFormatException to the caller.
                createNew.setOfferType(Integer.parseInt(offerType));
            }
            createNew.setScene(uri.getQueryParameter("scene"));
            return createNew;
        }
        return new WNOfferQueryParams();
    }

    /**
     * Rounds half up (mode 4): 123456 gives "12", 12345 gives "1.2", 1234 gives "1.2"; pair it
     * with compactUnit for the unit.
     */
    public static String formatCompactNumber(int number) {
        int i = number;
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {number};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("1", objArr);
        }
        Integer num = Integer.valueOf(i);
        String count = "";
        // Rounding can cross a threshold: 99999 becomes 9.9999, rounds to "10.0" and ends as "10"
        // (unit 万), while 9999 becomes 9.999 and ends as "10" with unit 千.
        if (num.intValue() >= 100000) {
            count = BigDecimal.valueOf(num.intValue() / 10000.0d).setScale(0, 4).toString();
        } else if (num.intValue() >= 10000) {
            count = BigDecimal.valueOf(num.intValue() / 10000.0d).setScale(1, 4).toString();
        } else if (num.intValue() >= 1000) {
            count = BigDecimal.valueOf(num.intValue() / 1000.0d).setScale(1, 4).toString();
        } else {
            count = String.valueOf(number);
        }
        if (count.endsWith(".0")) {
            // replace removes every ".0", not just the trailing one; with scale 0 or 1 only one
            // can occur.
            count = count.replace(".0", "");
        }
        return count;
    }

    /**
     * Returns "万" from 10000 up, "千" from 1000 up, otherwise empty, matching the thresholds in
     * formatCompactNumber.
     */
    public static String compactUnit(int number) {
        int i = number;
        boolean support = InstrumentAPI.support($surgeonFlag, "2");
        Object[] objArr = {number};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("2", objArr);
        }
        Integer valueOf = Integer.valueOf(i);
        String unit = "";
        // Negative numbers get no unit, matching formatCompactNumber, which prints them unscaled.
        if (valueOf.intValue() >= 100000 || valueOf.intValue() >= 10000) {
            unit = "万";
        } else if (valueOf.intValue() >= 1000) {
            unit = "千";
        }
        return unit;
    }
}
