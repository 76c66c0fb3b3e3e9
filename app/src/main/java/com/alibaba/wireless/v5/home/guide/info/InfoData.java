/*
 * A response model for the detail-item request: result.items lists the form rows, each with an id,
 * display text and options given as label/value pairs.
 */
package com.alibaba.wireless.v5.home.guide.info;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InfoData implements IMTOPDataObject {

    public InfoResult result = new InfoResult();

    public static class InfoResult implements IMTOPDataObject {
        public List<InfoItem> items;
    }

    public static class InfoItem implements IMTOPDataObject {
        public String id;
        public String text;
        public List<InfoSubItem> list;

        /**
         * Collects option values in order, returning an empty list when list is null; these fill
         * the popup and are later matched in getSelected.
         */
        public List<String> getNameList() {
            List<String> result = new ArrayList<>();
            if (list != null) {
                for (InfoSubItem item : list) {
                    result.add(item.value);
                }
            }
            return result;
        }
    }

    public static class InfoSubItem implements IMTOPDataObject {
        public String label;
        public String value;
    }

}
