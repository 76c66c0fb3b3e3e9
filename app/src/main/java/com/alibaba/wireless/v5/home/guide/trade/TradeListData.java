/*
 * Holds the category list from the server and turns it into display rows. getSortedTradeList sorts
 * the items in place by group and then by index. It then inserts a header row before each run of
 * items that share a group. Headers are plain TradeItems flagged isGroup, named after the
 * groupName of the first item in their run.
 */
package com.alibaba.wireless.v5.home.guide.trade;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TradeListData implements IMTOPDataObject {

    public List<TradeItem> cate_list;

    /**
     * Works on cate_list itself, so the returned list is the same object with headers added.
     * Example with groups [1,1,2] for items a, b, c: at i=0 H1 is inserted and i moves to 1; a and
     * b pass; at i=3 group 2 inserts H2, giving [H1,a,b,H2,c].
     */
    public List<TradeItem> getSortedTradeList() {
        if (cate_list != null) {
            Collections.sort(cate_list);
            // Starting at -1 gives the first item a header unless its own group is -1.
            int group = -1;
            int size = cate_list.size();
            for (int i = 0; i < size; i++) {
                TradeItem item = cate_list.get(i);
                if (group != item.extraInfo.group) {
                    group = item.extraInfo.group;
                    TradeItem groupItem = getGroupItem(item.extraInfo.groupName);
                    cate_list.add(i, groupItem);
                    // Stepping past the inserted header puts i back on the current item, and size
                    // grows to keep the loop bound right.
                    i++;
                    size++;
                }
            }
            return cate_list;
        }
        return null;
    }

    private TradeItem getGroupItem(String groupName) {
        TradeItem item = new TradeItem();
        // TextUtils.isEmpty treats both null and empty names as missing.
        if (TextUtils.isEmpty(groupName)) {
            groupName = "默认";
        }
        item.entityName = groupName;
        item.isGroup = true;
        return item;
    }

    public static class TradeItem implements Comparable<TradeItem>, IMTOPDataObject {
        public boolean isGroup;
        public int id;
        public String entityName;
        public TradeExtra extraInfo;
        public TradeItem() {
            extraInfo = new TradeExtra();
        }

        /**
         * Orders ascending by group, then by index, and returns 0 when both match.
         * Collections.sort is stable, so such items keep their server order.
         */
        @Override
        public int compareTo(@NonNull TradeItem another) {
            int compare = 0;
            if ((this.extraInfo.group > another.extraInfo.group)) {
                compare = 1;
            } else if ((this.extraInfo.group < another.extraInfo.group)) {
                compare = -1;
            } else {
                if ((this.extraInfo.index > another.extraInfo.index)) {
                    compare = 1;
                } else if ((this.extraInfo.index < another.extraInfo.index)) {
                    compare = -1;
                }
            }
            return compare;
        }
    }

    public static class TradeExtra implements IMTOPDataObject {
        public int index;
        public int group;
        public String groupName;
    }

}
