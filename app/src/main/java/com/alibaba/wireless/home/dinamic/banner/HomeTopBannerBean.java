/*
 * Holds one banner entry and its items as public fields, plus a reflective lookup that lets a
 * configured field name choose the text shown as a card title.
 */
package com.alibaba.wireless.home.dinamic.banner;

import java.lang.reflect.Field;
import java.util.List;

public class HomeTopBannerBean {
    public String id;
    public String moduleId;
    public String subTitle;
    public String mainTitle;
    public String posNum;
    public String identityId;
    public String identityName;
    public String extField;
    public String linkUrl;
    public List<ItemsDTO> items;
    public String subDacuTitle;
    public String coverRec;
    public String spmd;
    public String benefits;
    public String ruleId;
    public String schemaId;

    /**
     * Looks up a declared field by name on the runtime class. Returns its toString value, null
     * when the field holds null, and an empty string when no such field exists.
     */
    public String getFieldValueByKey(String key) {
        try {
            Field field = this.getClass().getDeclaredField(key);
            field.setAccessible(true);
            Object fieldValue = field.get(this);
            return fieldValue != null ? fieldValue.toString() : null;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static class ItemFields {
        /**
         * Either a JSON string or a JSONObject; the adapter reads curPrice from both forms.
         */
        public Object venuePriceInfo;
    }

    public static class ItemsDTO {
        public String imageUrl;
        public String linkUrl;
        public TrackInfoDTO trackInfo;
        public ItemFields itemFields;
        public String defaultOfferId;
    }

    public static class TrackInfoDTO {
        public String spmd;
        public String expoData;
        public UiTrackInfoDTO uiTrackInfo;

        public static class UiTrackInfoDTO {
        }
    }
}
