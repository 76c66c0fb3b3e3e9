/*
 * A goods item with its inherited fields plus a mutable selection flag. The convenience
 * constructors leave the flag false.
 */
package com.taobao.taopai.business.module.upload;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;

public class GoodsListItemModel extends FetchGoodsResultModel.GoodsItemDTO {
  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  public boolean selected;

  public GoodsListItemModel() {
  }

  public GoodsListItemModel(String title, String category, String picUrl, String itemId) {
    this(title, category, picUrl, itemId, false);
  }

  public GoodsListItemModel(String title, String category, String picUrl, String itemId,
                            boolean selected) {
    this.title = title;
    this.category = category;
    this.picUrl = picUrl;
    this.itemId = itemId;
    this.selected = selected;
  }

  /**
   * Copies only title, category, picUrl and itemId; any other inherited fields keep their
   * defaults, and a null item throws.
   */
  public GoodsListItemModel(FetchGoodsResultModel.GoodsItemDTO item) {
    this(item.title, item.category, item.picUrl, item.itemId);
  }
}
