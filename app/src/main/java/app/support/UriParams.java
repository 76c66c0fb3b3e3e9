/*
 * Reads typed values from a Uri's query string: text, flags, booleans, decimal, binary and long
 * numbers, a WIDTHxHEIGHT size pair and a comma-separated list of ids. Every method first checks
 * whether the surgeon hook covers its key and, if so, returns what surgeon$dispatch yields,
 * passing along the fixed parameter names or defaults that the local code would use. Missing or
 * unparseable values give a default, -1, 0 or null instead of throwing. Only getQueryParameters
 * checks for a null Uri; the other methods call the Uri directly.
 */
package app.support;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UriParams {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 通过"content_biz_code"获取内容业务标识
     */
    @Nullable
    public static String getContentBizCode(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{uri, "content_biz_code"});
        }
        String code = uri.getQueryParameter("content_biz_code");
        // A missing parameter and one given with an empty value both become null.
        return TextUtils.isEmpty(code) ? null : code;
    }

    /**
     * 解析Query参数为Map
     */
    public static Map<String, String> getQueryParameters(Uri uri){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("8", new Object[]{uri});
        }
        if(uri == null){
            return null;
        }
        Map<String, String> queryParamsMap = new HashMap<>();
        Set<String> parameterNames = uri.getQueryParameterNames();
        // Keys come from getQueryParameterNames, and getQueryParameter returns only the first
        // value of a repeated key, so each key maps to one string.
        for(String key : parameterNames){
            queryParamsMap.put(key, uri.getQueryParameter(key));
        }
        return queryParamsMap;
    }

    public static boolean getFlagParam(Uri uri, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{uri, name});
        }
        // Same as getFlagParamOrDefault with a default of false.
        return getFlagParamOrDefault(uri, name, false);
    }

    public static boolean getFlagParamOrDefault(Uri uri, String name, boolean defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{uri, name, defaultValue});
        }
        String str = uri.getQueryParameter(name);
        // Only the exact string "1" is true, so "true", "0" or an empty value all give false; the
        // default applies only when the parameter is absent.
        return str != null ? "1".equals(str) : defaultValue;
    }

    public static boolean getBooleanParamOrDefault(Uri uri, String name, boolean defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{uri, name, defaultValue});
        }
        String str = uri.getQueryParameter(name);
        // The match is case-sensitive: only "true" is true, so "TRUE" or "1" give false.
        return str != null ? "true".equals(str) : defaultValue;
    }

    public static int getIntParam(int defaultValue, Uri uri, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{uri, name, defaultValue});
        }
        String str = uri.getQueryParameter(name);
        if (str == null) {
            return defaultValue;
        }

        // Values such as "12a", or numbers outside int range, fail to parse and give defaultValue.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getBinaryIntParam(Uri uri, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{uri, name, 2, 0});
        }
        String str = uri.getQueryParameter(name);
        if (str == null) {
            return 0;
        }

        try {
            // The value is parsed in base 2, so "101" gives 5; an absent or invalid string gives
            // 0.
            return Integer.parseInt(str, 2);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTemplateId(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{uri, "m_template_id", -1L});
        }
        String str = uri.getQueryParameter("m_template_id");
        if(str == null) {
            return -1;
        }
        try {
            // m_template_id becomes -1 when it is absent or is not a valid long.
            return Long.parseLong(str);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int[] getSizeParam(Uri uri, String name, int[] defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (int[]) surgeon.surgeon$dispatch("9", new Object[]{uri, name, defaultValue});
        }
        String str = uri.getQueryParameter(name);
        if (str == null || !str.contains("x")) {
            return defaultValue;
        }

        // The string is split at the first x, so "300x200" gives {300, 200}.
        int index = str.indexOf("x");
        int[] values = new int[2];
        try {
            values[0] = Integer.parseInt(str.substring(0, index));
            values[1] = Integer.parseInt(str.substring(index + 1));
        } catch (Exception ignore) {
        }

        // A failed parse leaves its slot at 0, so this check also rejects "x200", "300x" and
        // "12x3x4", as well as zero or negative sizes, and returns defaultValue.
        if (values[0] <= 0 || values[1] <= 0) {
            return defaultValue;
        }

        return values;
    }

    /**
     * 获取itemIds，格式为"item_id=123,456,789"
     */
    public static String[] getItemIds(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String[]) surgeon.surgeon$dispatch("7", new Object[]{uri, "item_id"});
        }
        String str = uri.getQueryParameter("item_id");
        if (str == null) {
            return null;
        }

        // The comma splitter and the emptiness filter together turn "123,,456," into {"123",
        // "456"}; an item_id that is present but empty gives an empty array, not null.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
        splitter.setString(str);

        List<String> list = new ArrayList<>();
        while (splitter.hasNext()) {
            String id = splitter.next();
            if (!TextUtils.isEmpty(id)) {
                list.add(id);
            }
        }
        return list.toArray(new String[0]);
    }
}
