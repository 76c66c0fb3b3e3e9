package com.taobao.taopai.business.unipublish.util;

import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;

import java.util.List;

@Deprecated
public class OnionUtil {

    /**
     * if o null return default
     *
     * @param o   value
     * @param def default
     * @param <T> value type
     * @return nullable
     */
    public static <T> T nonNull(T o, T def) {
        // The result may still be null if def is null.
        return null != o ? o : def;
    }

    /**
     * 获取选择的ID列表
     *
     * @param selectGoodList 选择的
     * @return 字符串
     */
    public static String getSelectItemIds(List<OnionSelectGood> selectGoodList) {
        // Returns an empty string for a null or empty list. Otherwise ids are comma-joined with no
        // trailing comma: ids 1, 2, 3 give "1,2,3". A null element throws.
        String itemIds = "";
        if (null != selectGoodList && !selectGoodList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int length = selectGoodList.size();
            for (int i = 0; i < length; i++) {
                OnionSelectGood item = selectGoodList.get(i);
                sb.append(item.getItemId());
                if (i < length - 1) {
                    sb.append(",");
                }
            }
            itemIds = sb.toString();
        }
        return itemIds;
    }
}
