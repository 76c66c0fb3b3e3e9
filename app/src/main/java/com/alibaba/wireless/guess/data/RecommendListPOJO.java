/*
 * Holds the raw JSON array of recommendation cards from the data request and turns it into typed
 * items. getResultList walks the array in order and maps each card's "cardType" through
 * RecBaseItem.getRecItem to a concrete class. It converts the card with fastjson, keeps only items
 * that report themselves available, and stamps each kept item with the page SPM.
 */
package com.alibaba.wireless.guess.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.guess.data.item.RecBaseItem;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecommendListPOJO implements ComponentData, IMTOPDataObject {

    private JSONArray result = new JSONArray();

    public void setResult(JSONArray result) {
        this.result = result;
    }

    public JSONArray getResult() {
        return result;
    }

    public List<RecBaseItem> getResultList(String spmPage) {
        List<RecBaseItem> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JSONObject jsonObject = result.getJSONObject(i);
            String type = jsonObject.getString("cardType");
            // Cards with no type, or with a type that has no registered class, are skipped without
            // error.
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            Class item = RecBaseItem.getRecItem(type);
            if (item == null) {
                continue;
            }
            RecBaseItem recBaseItem = (RecBaseItem) jsonObject.toJavaObject(item);

            // Availability is checked before the SPM update, so only kept items get their tracking
            // values changed.
            if (recBaseItem.isAvailable()) {
                list.add(recBaseItem);
                recBaseItem.updateSpm("", spmPage);
            }
        }
        return list;
    }

    public boolean isEmpty() {
        // A null array also counts as empty.
        return result == null || result.size() == 0;
    }
}
