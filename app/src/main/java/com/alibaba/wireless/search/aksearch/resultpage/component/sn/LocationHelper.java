/*
 * Builds the location filter data for the search filter panel. mergeLocationJson loads a bundled
 * province and city JSON array from a raw resource. When the search metadata holds a multi_meta_id
 * row under the filter titled 所在地区, that row is placed in front of the array. Both helpers catch
 * their errors and return what they have, so the merge always gets strings.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocationHelper {

    /**
     * Reads the raw resource line by line and joins the lines with no separators, which keeps JSON
     * valid. On IOException it returns whatever was read so far, which may be empty.
     */
    public static String getJsonStringFromFile(int resId) {
        StringBuilder sb = new StringBuilder();
        try {
            Resources res = AppUtil.getApplication().getResources();
            InputStream in= res.openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in), 1024);
            String readLine = "";
            while (null != (readLine = reader.readLine())) {
                sb.append(readLine);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Walks filters to the entry titled 所在地区, then through its snRows. It returns the last row
     * whose type is multi_meta_id as a JSON string. If two rows match, the second wins. It returns
     * an empty string when the input is empty, nothing matches, or parsing throws.
     */
    private static String parseMultiMetaInfo(String metaInfo) {
        String snData = "";
        try {
            if (!TextUtils.isEmpty(metaInfo)) {
                JSONObject jsonObject = (JSONObject)JSONObject.parse(metaInfo);
                if (jsonObject.containsKey("filters")) {
                    JSONArray filters = jsonObject.getJSONArray("filters");
                    for (Object snObject : filters) {
                        if (snObject instanceof JSONObject) {
                            JSONObject snJsonObject = (JSONObject) snObject;
                            if (snJsonObject.containsKey("title") && "所在地区".equals(snJsonObject.getString("title"))) {
                                JSONArray snRows = snJsonObject.getJSONArray("snRows");
                                if (snRows != null && snRows.size() > 0) {
                                    for (Object rowObject : snRows) {
                                        if (rowObject instanceof JSONObject) {
                                            JSONObject rowJsonObject = (JSONObject) rowObject;
                                            if (rowJsonObject.containsKey("type") && "multi_meta_id".equals(rowJsonObject.getString("type"))) {
                                                snData = rowJsonObject.toString();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return snData;
    }


    public static String mergeLocationJson(String metaInfo) {
        String jsonData = getJsonStringFromFile(R.raw.v6_search_offer_city); //省市json

        String multiMeta = parseMultiMetaInfo(metaInfo);

        JSONArray jsonArray = JSONArray.parseArray(jsonData);
        if (!TextUtils.isEmpty(multiMeta)) {
            JSONObject snMultiMetaJsonObject = JSONObject.parseObject(multiMeta);
            // With resource [A, B] and matched row R, the result is [R, A, B]. Without a row, the
            // resource text is returned unchanged.
            JSONArray mergeArray = new JSONArray();
            mergeArray.add(snMultiMetaJsonObject);
            mergeArray.addAll(jsonArray);
            return mergeArray.toJSONString();
        }

        return jsonData;
    }
}
