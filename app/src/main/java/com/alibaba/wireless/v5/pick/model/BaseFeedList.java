/*
 * Turns a page of FeedModel items into view-model POJOs, each tagged with an "itemLayout"
 * resource, and pushes them into the observable list that getFieldList returns. Here getFieldList
 * returns null and getFeedListType returns -1, so every list operation does nothing unless a
 * subclass overrides them. build replaces the list contents for page 1 and appends for later
 * pages, and addBottoms appends one end-of-list item after the feed items.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: Feed列表数据对象基类
 */
public class BaseFeedList {

	// -----------------------------------------------------------------------VO

	public OBListField getFieldList() {
		// A null result makes the set, add and clear methods below skip their work entirely.
		return null;
	}

	// ----------------------------------------------------FieldList

	public void setPOJOList(List<ViewModelPOJO> arr) {
		if (getFieldList() != null) {
			getFieldList().set(arr);
		}
	}

	/**
	 * addAll is used only when the field already holds a list; while the field holds null, the
	 * batch is passed to set so that it becomes the first contents.
	 */
	public void addPOJOList(List<ViewModelPOJO> arr) {
		if (getFieldList() != null) {
			if (getFieldList().get() != null) {
				getFieldList().addAll(arr);
			} else {
				setPOJOList(arr);
			}

		}

	}

	/**
	 * When the field holds no list yet, the item is wrapped in a one-element list and set, rather
	 * than added to nothing.
	 */
	public void addPOJO(ViewModelPOJO item) {
		if (getFieldList() != null) {
			if (getFieldList().get() != null) {
				getFieldList().add(item);
			} else {
				List<ViewModelPOJO> arr = new ArrayList<ViewModelPOJO>(1);
				arr.add(item);
				setPOJOList(arr);
			}
		}
	}

	public void clearFieldList() {
		if (getFieldList() != null && getFieldList().get() != null) {
			getFieldList().clear();
		}
	}

	/**
	 * Feed列表类型判别
	 */
	public int getFeedListType() {
		return -1;
	}

	/**
	 * A null feedlist clears the shown list rather than leaving stale items; page numbering starts
	 * at 1.
	 */
	public void build(List<FeedModel> feedlist, int pageIndex, int pageSize, int offsetPosition) {
		if (feedlist == null) {
			clearFieldList();
		} else {
			List<ViewModelPOJO> arr = new ArrayList<ViewModelPOJO>();
			ViewModelPOJO item;
			FeedModel feedItem;
			int startPosition = 0;
			// Later pages skip the first offsetPosition entries; for example, with 25 items and
			// offset 20, only indexes 20 to 24 are built and appended.
			if (pageIndex == 1) {
				startPosition = 0;
			} else {
				startPosition = offsetPosition;
			}

			for (int i = startPosition; i < feedlist.size(); i++) {
				feedItem = feedlist.get(i);
				if (feedItem != null) {
					// 确定itemLayout
					feedItem.setType(getFeedListType());
					feedItem.feedPraiseBuild();
					// No extra data gives the text layout, more than one extra gives the
					// horizontal list, and exactly one extra picks its layout by that extra's
					// type.
					if (feedItem.getExtraData() != null && feedItem.getExtraData().size() > 0) {
						// Only the first extra receives the feed id, because only that one decides
						// the layout here.
						FeedExtraModel extraItem = feedItem.getExtraData().get(0);
						extraItem.setFeedId(feedItem.getId());
						String extraType = extraItem.getType();

						if (feedItem.getExtraData().size() == 1) {
							if (extraType.equals(FeedExtraModel.TYPE_IMAGE)) { // 单个图片
								item = POJOBuilder.build(feedItem).addField("itemLayout",
										R.layout.pick_self_feed_item_layout_horizontal_list);
								arr.add(item);
								feedItem.feedExtraListBuild();
							} else if (extraType.equals(FeedExtraModel.TYPE_OFFER)) { // offer链接
								feedItem.setOfferFeedExtraModel(extraItem);
								item = POJOBuilder.build(feedItem).addField("itemLayout", R.layout.pick_self_feed_item_layout_offer);
								arr.add(item);
							} else if (extraType.equals(FeedExtraModel.TYPE_VIDEO)) { // 单个视频
								feedItem.setVideoFeedExtraModel(extraItem);
								item = POJOBuilder.build(feedItem).addField("itemLayout", R.layout.pick_self_feed_item_layout_video);
								arr.add(item);
							}  else if (extraType.equals(FeedExtraModel.TYPE_COUPON)) {
								feedItem.setCouponFeedExtraModel(extraItem);
								item = POJOBuilder.build(feedItem).addField("itemLayout", R.layout.pick_self_feed_item_layout_coupon);
								arr.add(item);
							}else { // 未知类型
								item = POJOBuilder.build(feedItem).addField("itemLayout", R.layout.pick_self_feed_item_layout_tip);
								arr.add(item);
							}
						} else { // 多图展现类型
							item = POJOBuilder.build(feedItem).addField("itemLayout", R.layout.pick_self_feed_item_layout_horizontal_list);
							arr.add(item);
							feedItem.feedExtraListBuild();
						}
					} else { // 文字类型
						item = POJOBuilder.build(feedItem).addField("itemLayout", R.layout.pick_self_feed_item_layout);
						arr.add(item);
					}
					// Tags are built for every non-null item, whatever layout was chosen.
					feedItem.feedTagListBuild();
				}
			}

			if (pageIndex == 1) {
				// 替换原有数据
				setPOJOList(arr);
			} else {
				// 数据追加
				addPOJOList(arr);
			}
		}
	}

	/**
	 * The end marker carries no FeedModel, only its layout.
	 */
	public void addBottoms() {
		ViewModelPOJO item = POJOBuilder.build().addField("itemLayout", R.layout.pic_list_endword);
		addPOJO(item);
	}

}
