/*
 * Workbench card that lays out up to eight number tiles in a grid under a title bar and picks its
 * background by WorkbenchSettings.isPowerfulSeller(). createView must run before updateHeader,
 * because it finds the GridLayout that updateHeader fills; applyTitleVisibility sets the column
 * and row counts from colNumber. The view registers with the default EventBus on construction and
 * unregisters in onDestroy, and a CoverClosedEvent delivered on the main thread rebinds the seller
 * background. Each method first lets $surgeonFlag take over when InstrumentAPI.support reports
 * that it handles that id.
 */
package workbench.digitboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import app.ui.util.PriceFormatter;
import app.sydalio.CoverClosedEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import workbench.card.TitleBarComponent;

public final class DigitBoardView extends TitleBarComponent {
  private static transient ISurgeon $surgeonFlag;
  public GridLayout gridLayout;
  /**
   * Cells per row in updateHeader: 4 until applyTitleVisibility stores colNumber.
   */
  public int columnCount = 4;

  public DigitBoardView(Context context) {
    super(context);
    // This registration must be balanced by the unregister in onDestroy, or the bus keeps a
    // reference to this view.
    EventBus.getDefault().register(this);
  }

  @Override
  public final View createView() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (View) $surgeonFlag.surgeon$dispatch("1", new Object[] {this});
    }
    View itemView =
        View.inflate(mContext.getApplicationContext(), R.layout.workbench_digit_two_line_layout, null);
    // Kept so that updateHeader and applyTitleVisibility can lay out cells without looking the
    // grid up again.
    gridLayout = (GridLayout) itemView.findViewById(R.id.grid_layout);
    return itemView;
  }

  @Override
  public final void updateHeader(StringComponentData data, DataBinding dataBinding) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch(
          "2", new Object[] {this, data, dataBinding});
      return;
    }
    super.updateHeader(data, dataBinding);
    JSONArray items = getDataBinding().getJSONArray("data");
    // A missing data array hides the whole host view; a later update with data shows it again.
    if (items == null) {
      mHost.setVisibility(View.GONE);
      return;
    } else {
      mHost.setVisibility(View.VISIBLE);
    }
    int itemsSize = items.size();
    // At most eight tiles are shown and any further entries are ignored.
    if (itemsSize > 8) {
      itemsSize = 8;
    }
    gridLayout.removeAllViews();
    for (int i = 0; i < itemsSize; i++) {
      LayoutInflater inflater = LayoutInflater.from(AppUtil.getApplication());
      View itemView =
          inflater.inflate(R.layout.workbeanch_digitboard_new_item, gridLayout, false);
      AppUtil.getApplication();
      JSONObject item = items.getJSONObject(i);
      DataBinding binding = new DataBinding(item);
      itemView.setBackgroundColor(Color.WHITE);
      GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(itemView.getLayoutParams());
      // Zero size with weight 1 in both specs lets the cells share the grid's space equally; with
      // columnCount 4, item 5 lands at row 1, column 1.
      layoutParams.width = 0;
      layoutParams.height = 0;
      // The column wraps by columnCount and the row advances each time a row of columnCount
      // cells is full.
      int column = i % columnCount;
      int row = i / columnCount;
      layoutParams.rowSpec = GridLayout.spec(row, 1, 1.0f);
      layoutParams.columnSpec = GridLayout.spec(column, 1, 1.0f);
      itemView.setLayoutParams(layoutParams);
      // Earlier cells were removed before the loop, so each update starts from an empty grid.
      gridLayout.addView(itemView);
      TextView textView = (TextView) itemView.findViewById(R.id.digit_item_num);
      // The number text is subTitle run through PriceFormatter, while the link's spm comes from
      // each item's own spmd field.
      textView.setText(PriceFormatter.formatPrice(binding.getString("subTitle")));
      binding.bindText(itemView, R.id.digit_item_content, "mainTitle");
      binding.bindLink(R.id.digit_item_layout, itemView, "linkUrl", binding.getString("spmd"));
    }
  }

  @Override
  public final void applyTitleVisibility(DataBinding dataBinding) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      $surgeonFlag.surgeon$dispatch("3", new Object[] {this, dataBinding});
      return;
    }
    super.applyTitleVisibility(dataBinding);
    // When isPowerfulSeller is true the slsj background comes from the style binding; otherwise
    // bgImageUrl comes from the data.
    if (WorkbenchSettings.isPowerfulSeller()) {
      bindSlsjBackground();
    } else {
      dataBinding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
    }
    // colNumber defaults to 4; rows are 8 / colNumber rounded up, so 3 columns give (8 + 2) / 3 =
    // 3 rows, and a zero or negative count falls back to 2 rows.
    int colNumber = dataBinding.getInt(4, "colNumber");
    columnCount = colNumber;
    // Without a prior createView there is no grid to resize, although columnCount has already been
    // updated.
    if (gridLayout == null) {
      return;
    }
    gridLayout.setColumnCount(colNumber);
    // Enough rows for the at most 8 items that updateHeader lays out by columnCount.
    gridLayout.setRowCount(colNumber > 0 ? (8 + colNumber - 1) / colNumber : 2);
  }

  public final void bindSlsjBackground() {
    if (InstrumentAPI.support($surgeonFlag, "5")) {
      $surgeonFlag.surgeon$dispatch("5", new Object[] {this});
      return;
    }
    // The seller flag is checked again because onEvent calls this directly; a null styleBinding
    // leaves the background as it is.
    if (WorkbenchSettings.isPowerfulSeller() && styleBinding != null) {
      styleBinding.bindImage(getView(), R.id.img_bg, "slsjBgImageUrl");
    }
  }

  @Override
  public final void onDestroy() {
    if (InstrumentAPI.support($surgeonFlag, "6")) {
      $surgeonFlag.surgeon$dispatch("6", new Object[] {this});
      return;
    }
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(CoverClosedEvent event) {
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      $surgeonFlag.surgeon$dispatch("4", new Object[] {this, event});
      return;
    }
    bindSlsjBackground();
  }
}
