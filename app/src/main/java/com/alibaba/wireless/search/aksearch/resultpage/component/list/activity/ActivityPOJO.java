/*
 * Holds the data for the activity filter chips: tracking JSON plus a list of items, each with a
 * display name, a selected flag, a filter value and an exclusive flag. The component flips the
 * selected flags and reads getSelectedValue to build the search parameter.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.list.activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class ActivityPOJO implements ComponentData {

    public JSONObject trackInfo;
    public Data data;

    public static class Data {
        public List<ActivityData> items;

        /**
         * 获取所有选中的值
         */
        public String getSelectedValue() {
            StringBuilder stringBuilder = new StringBuilder();
            if (null != items && items.size() > 0) {
                for (ActivityData activityData : items) {
                    if (activityData.isSelected()) {
                        // Items are taken in list order, and each is followed by ";", including
                        // the last. A null filter is appended as the text "null".
                        stringBuilder.append(activityData.filter).append(";");
                    }
                }
            }
            return stringBuilder.toString();
        }
    }

    public static class ActivityData {
        public String name;
        public boolean selected;
        public String filter;
        public boolean exclusive;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static String getTextColor(boolean selected) {
            // Returns the text color strings for the selected and unselected states, which the
            // component parses with ColorUtil.
            return selected ? "#FFFFFF" : "#FF4000";
        }
    }
}
