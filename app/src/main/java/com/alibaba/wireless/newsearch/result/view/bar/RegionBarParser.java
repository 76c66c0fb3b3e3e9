/*
 * Turns a gateway JSON payload into a RegionBar holding a success flag, a tip, sale-region options
 * and receive-address options. parseRegionBar first locates the region data with
 * findRegionBarInGatewayPayload. It then expands option arrays with toJsonObjectList and reads
 * flags with getBooleanField, replacing absent strings with empty ones. Every method except
 * isBatchBarModels first checks the instrumentation hook under its own key, and returns the hook's
 * result when that key is supported.
 */
package com.alibaba.wireless.newsearch.result.view.bar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.view.filter.AddressOption;
import com.alibaba.wireless.newsearch.result.view.filter.RegionCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RegionBarParser {
    private static transient ISurgeon $surgeonFlag;

    public static final boolean getBooleanField(JSONObject obj, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{obj, key});
        }

        // The match ignores case on the string form, so "TRUE" and a JSON true both count. A
        // missing key or any other value gives false.
        return StringsKt.equals(obj.getString(key), "true", true);
    }

    public static final List<JSONObject> toJsonObjectList(JSONArray toJsonObjectList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{toJsonObjectList});
        }

        // A null array gives the empty range 0 until 0, so the result is an empty list, never
        // null.
        Iterable indices = RangesKt.until(0, toJsonObjectList != null ? toJsonObjectList.size() : 0);
        ArrayList<JSONObject> destination = new ArrayList<>();
        Iterator iterator = indices.iterator();

        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            // Null elements are skipped, so positions in the result may not match the source
            // array.
            JSONObject item = toJsonObjectList != null ? toJsonObjectList.getJSONObject(index) : null;
            if (item != null) {
                destination.add(item);
            }
        }

        return destination;
    }

    @NotNull
    public static final RegionBar parseRegionBar(@Nullable JSONObject fromGateway) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RegionBar) surgeon.surgeon$dispatch("1", new Object[]{fromGateway});
        }

        // Use the payload itself, or the first wrapper key that holds region bar data.
        JSONObject csr = findRegionBarInGatewayPayload(fromGateway);
        // No recognisable region bar data gives a RegionBar with all its defaults.
        if (csr == null) {
            return new RegionBar(false, "", Collections.<RegionOption>emptyList(), Collections.<AddressOption>emptyList());
        }
        // Options may sit under a models object or directly on csr. Without models, csr itself is
        // read.
        JSONObject models = csr.getJSONObject("models");
        if (models == null) {
            models = csr;
        }

        // success is true when the key is absent. When the key is present, only a "true" value
        // keeps it true.
        boolean success = true;
        if (csr.containsKey("success")) {
            success = getBooleanField(csr, "success");
        }
        String tip = csr.getString("addressTip");
        if (tip == null) {
            tip = "";
        }
        // A missing, empty or whitespace-only tip falls back to the fixed default text.
        if (StringsKt.isBlank(tip)) {
            tip = "当前仅支持选择境内地址计算运费";
        }

        // saleRegionOptions → RegionOption
        List<JSONObject> saleRegionArray = toJsonObjectList(models.getJSONArray("saleRegionOptions"));
        // Capacity hint from the source list size.
        List<RegionOption> saleOptions = new ArrayList<>(saleRegionArray.size());
        for (JSONObject item : saleRegionArray) {
            String code = item.getString("value");
            // A missing value or text becomes an empty string, and isDefault is false unless the
            // item holds "true".
            saleOptions.add(new RegionOption(
                    code != null ? code : "",
                    item.getString("text") != null ? item.getString("text") : "",
                    getBooleanField(item, "isDefault")
            ));
        }

        List<JSONObject> receiveArray = toJsonObjectList(models.getJSONArray("receiveAddressOptions"));
        List<AddressOption> addressOptions = new ArrayList<>(receiveArray.size());
        for (JSONObject item : receiveArray) {
            String idStr = item.getString("id") != null ? item.getString("id") : "";
            String val = item.getString("value") != null ? item.getString("value") : "";
            String text = item.getString("text") != null ? item.getString("text") : "";
            // Either isDefault or default set to "true" marks the address as the default.
            boolean isDefault = getBooleanField(item, "isDefault") || getBooleanField(item, "default");
            JSONObject regionCodes = item.getJSONObject("regionCodes");
            RegionCodes regionCodesObj = null;
            // Without a regionCodes object the option carries null codes. Inside it, a missing
            // code stays null rather than becoming empty.
            if (regionCodes != null) {
                regionCodesObj = new RegionCodes(
                        regionCodes.getString("provinceCode"),
                        regionCodes.getString("cityCode"),
                        regionCodes.getString("countyCode")
                );
            }
            String address = item.getString("address") != null ? item.getString("address") : "";
            String province = item.getString("province") != null ? item.getString("province") : "";
            String city = item.getString("city") != null ? item.getString("city") : "";
            String district = item.getString("district") != null ? item.getString("district") : "";
            String fullName = item.getString("fullName") != null ? item.getString("fullName") : "";
            String mobile = item.getString("mobilePhone") != null ? item.getString("mobilePhone") : "";
            addressOptions.add(new AddressOption(
                    idStr,
                    val,
                    text,
                    isDefault,
                    regionCodesObj,
                    address,
                    province,
                    city,
                    district,
                    fullName,
                    mobile
            ));
        }
        // 过滤掉 value 为空白的地址项
        List<AddressOption> filteredAddressOptions = new ArrayList<>();
        // The blank check runs after building, so a missing value (already turned into "") is
        // dropped too. For example, value "  " is removed, while value "1" with empty text stays.
        for (AddressOption option : addressOptions) {
            if (!StringsKt.isBlank(option.getValue())) {
                filteredAddressOptions.add(option);
            }
        }

        // Sale options are returned unfiltered, unlike the address options.
        return new RegionBar(
                success,
                tip,
                saleOptions,
                filteredAddressOptions
        );
    }

    /**
     * Returns the input when it already holds region bar data, otherwise the first of
     * {@code region_bar} / {@code regionBar} / {@code data} that does.
     */
    @Nullable
    private static JSONObject findRegionBarInGatewayPayload(@Nullable JSONObject input) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (JSONObject) surgeon.surgeon$dispatch("2", new Object[]{input});
        }
        if (input == null) {
            return null;
        }
        // The payload itself is checked before any wrapper, so a top-level match wins over nested
        // data.
        if (isBatchBarModels(input)) {
            return input;
        }
        // Keys are tried in this order, and the first object passing isBatchBarModels is returned.
        // A wrapper is checked only at one level, never searched deeper.
        for (String key : new String[]{"region_bar", "regionBar", "data"}) {
            JSONObject candidate = input.getJSONObject(key);
            if (candidate != null && isBatchBarModels(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean isBatchBarModels(JSONObject obj) {
        // Any one of the three keys is enough, even when its value is null. A null models value
        // then makes parseRegionBar read csr directly.
        return obj.containsKey("models")
                || obj.containsKey("saleRegionOptions")
                || obj.containsKey("receiveAddressOptions");
    }
}
