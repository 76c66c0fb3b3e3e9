/*
 * Turns the JSON objects of an item list into flat GridItem records that the grid adapter binds to
 * cells. convert copies the image, the bottom label, the icons and the action strings. It also
 * splits the mask title into one or two middle lines using a sink length. convertList runs convert
 * on each array element in order, and returns an empty list for a null or empty array.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GridItem {

    public String pic;
    public String middleTextType1;
    public String middleTextType2Upper;
    public String middleTextType2Down;
    public String bottomType1Pic;
    public String bottomType1Text;
    public String bottomType2Pic;
    public String action;

    public static GridItem convert(JSONObject item) {
        GridItem grid = new GridItem();
        if (item == null) {
            return grid;
        }

        grid.pic = item.getString("itemImageUrl");
        String mask =  item.getString("itemMaskFullFirstSinkLength");
        String maskText = item.getString("itemMaskFullTitle");
        if (!TextUtils.isEmpty(maskText)) {
            // the sink length splits the mask text into an upper and a lower line
            int sinkLength = 0;
            if (!TextUtils.isEmpty(mask) ) {
                sinkLength = Integer.parseInt(mask);
            }
            // A sink length of zero gives a single middle line. A length within the text splits
            // it: "ABCDEF" with 2 gives "AB" above and "CDEF" below. A length past the end, such
            // as 9, keeps the whole text as the upper line and leaves the lower line null.
            if (sinkLength == 0) {
                grid.middleTextType1 = maskText;
            } else if (sinkLength <= maskText.length()) {
                grid.middleTextType2Upper = maskText.substring(0, sinkLength);
                grid.middleTextType2Down = maskText.substring(sinkLength);
            }else {
                grid.middleTextType2Upper = maskText;
            }
        }
        grid.bottomType1Text = item.getString("itemMaskTitle");
        grid.bottomType1Pic = item.getString("itemMaskIconUrl");
        grid.bottomType2Pic = item.getString("itemMaskImageUrl");
        grid.action = item.getString("itemAction");
        return grid;
    }


    public static List<GridItem> convertList(JSONArray list) {
        List<GridItem> result = new ArrayList<>();

        if (list == null || list.size() == 0) {
          return result;
        }

        for (int i = 0; i < list.size(); i++) {
            GridItem grid = null;
            // A JSONException while reading element i is printed and that element is left out, so
            // the result can be shorter than the array.
            try {
                grid = convert(list.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (grid != null) {
                result.add(grid);
            }

        }

        return result;
    }
}
