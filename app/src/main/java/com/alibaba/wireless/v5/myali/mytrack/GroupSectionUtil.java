/*
 * Rebuilds a date-sorted footprint list with a type-1 header item inserted before each run of
 * items sharing a date, dropping existing headers first so repeat runs don't duplicate them.
 */
package com.alibaba.wireless.v5.myali.mytrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 【历史足迹】表格分组工具类
 */
public class GroupSectionUtil {

	/**
	 * 添加分组标题
	 */
	public static List<V6TrackOfferListItemData> calculateGroupSection(
			List<V6TrackOfferListItemData> listData) {
		List<V6TrackOfferListItemData> tempListData = new ArrayList<V6TrackOfferListItemData>();
		int size = listData.size();
		String sortKey = "";
		for (int i = 0; i < size; i++) {
			V6TrackOfferListItemData item = listData.get(i);
			// 类型1为分组标题
			if (item.getType() == 1) {
				continue;
			}

			// Headers appear only when the date changes, so input must be grouped: dates A,A,B,A
			// give headers A,B,A.
			if (!sortKey.equals(item.getDate())) {
				V6TrackOfferListItemData dataItem = new V6TrackOfferListItemData();
				dataItem.setType(1);
				dataItem.setDate(item.getDate());
				tempListData.add(dataItem);
			}
			sortKey = item.getDate();
			tempListData.add(item);
		}
		return tempListData;
	}

}
