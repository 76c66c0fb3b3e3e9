/*
 * Builds the history screen's title-bar menu as a one-entry list whose clear item, id 1001, sends
 * clicks through ClearMenuClickListener back to the stored activity and history list.
 */
package com.alibaba.wireless.divine_imagesearch.history;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;
import java.util.List;

class ClearMenuList extends ArrayList<MenuInfo> {
  final ImageSearchHistoryActivity activity;
  final List models;

  public ClearMenuList(
    ImageSearchHistoryActivity imageSearchHistoryActivity,
    List list
  ) {
    activity = imageSearchHistoryActivity;
    models = list;
    add(
      new MenuInfo(
        1001,
        R.drawable.image_search_history_clear,
        "clear",
        new ClearMenuClickListener(this)
      )
    );
  }
}
