/*
 * Workbench card that shows a one-line pager grid of selected entries. updateHeader filters the
 * bound "data" array down to entries whose mainTitle is one of five fixed titles and hands them to
 * bindPagerData; bindGridItemView then fills each cell with its title, a dash-formatted number and
 * a link. applyTitleVisibility sets the grid's row number to 5 and binds the background image.
 * Each method first lets $surgeonFlag take over the call when InstrumentAPI.support reports that
 * it handles that id.
 */
package workbench.digitboard;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import workbench.card.PagerGridComponent;

public final class DigitBoardOneLineView extends PagerGridComponent {
  private static transient ISurgeon $surgeonFlag;

  public DigitBoardOneLineView(Context context) {
    super(context);
  }

  @Override
  public final int gridItemLayoutId(int index) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (int) $surgeonFlag.surgeon$dispatch("3", new Object[] {this, Integer.valueOf(index)});
    }
    // Every cell uses the same item layout, whatever its index.
    return R.layout.workbench_daerwen_digitboard_oneline_item;
  }

  @Override
  public final View createView() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (View) $surgeonFlag.surgeon$dispatch("1", new Object[] {this});
    }
    return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_digitboard_oneline, null);
  }

  @Override
  public final void initView() {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[] {this});
      return;
    }
    super.initView();
  }

  @Override
  public final void updateHeader(StringComponentData data, DataBinding dataBinding) {
    if (InstrumentAPI.support($surgeonFlag, "5")) {
      $surgeonFlag.surgeon$dispatch(
          "5", new Object[] {this, data, dataBinding});
      return;
    }
    // Entries are read from the component's own binding; matching entries keep their original
    // order and entries with any other title are dropped.
    JSONArray array = getDataBinding().getJSONArray("data");
    JSONArray jsonArray = new JSONArray();
    // A missing "data" array leaves jsonArray empty.
    for (int i = 0; array != null && i < array.size(); i++) {
      JSONObject jsonObject = array.getJSONObject(i);
      if (jsonObject.getString("mainTitle").equals("已转发货源")
          || jsonObject.getString("mainTitle").equals("收藏夹")
          || jsonObject.getString("mainTitle").equals("浏览足迹")
          || jsonObject.getString("mainTitle").equals("待处理邀约")
          || jsonObject.getString("mainTitle").equals("我的供应商")) {
        jsonArray.add(jsonObject);
      }
    }
    bindPagerData(jsonArray);
  }

  @Override
  public final void bindGridItemView(
      JSONArray data, int realPosition, DataBinding dataBinding, View itemView) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      $surgeonFlag.surgeon$dispatch(
          "4",
          new Object[] {
            this,
            data,
            Integer.valueOf(realPosition),
            dataBinding,
            itemView
          });
      return;
    }
    dataBinding.bindText(itemView, R.id.oneline_item_text, "mainTitle");
    // DashFormatter makes a missing or empty subTitle show as a dash.
    dataBinding.bindTextFormatted(
        itemView, R.id.oneline_item_num, "subTitle", new DashFormatter());
    // The link target comes from linkUrl, and the spm value is the component's own, the same for
    // every cell.
    dataBinding.bindLink(R.id.oneline_item_container, itemView, "linkUrl", getSpm());
  }

  @Override
  public final void applyTitleVisibility(DataBinding dataBinding) {
    if (InstrumentAPI.support($surgeonFlag, "6")) {
      $surgeonFlag.surgeon$dispatch("6", new Object[] {this, dataBinding});
      return;
    }
    super.applyTitleVisibility(dataBinding);
    dataBinding.getInt(5, "colNumber");
    // The grid's row number is set to the fixed value 5.
    getGridLayout().setRowNum(5);
    // The background comes from bgImageUrl in the binding passed in, after the base class has
    // applied title visibility.
    dataBinding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
  }
}
