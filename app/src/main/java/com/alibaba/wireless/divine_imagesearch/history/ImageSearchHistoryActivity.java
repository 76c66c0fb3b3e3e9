/*
 * Shows image search history as a four-column grid and lets the user delete all of it. onCreate
 * binds the title bar, list and tip text, then init groups the stored history by time. The span
 * lookup, adapter, item decoration and clear menu all receive that same list object. After the
 * user confirms a delete-all, the adapter is cleared, the tip switches to the empty message and
 * the stored history is deleted. setTip picks between the empty tip and the tap-to-view tip.
 */
package com.alibaba.wireless.divine_imagesearch.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.base.GlobalControlBaseActivity;
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel;
import com.alibaba.wireless.divine_imagesearch.history.adapter.ImageSearchHistoryAdapter;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

import app.imagesearch4.ImageHistoryGrouper;
import decoration.HistoryItemDecoration;
import dialog.DialogUtil;
import model.HistoryItem;

public class ImageSearchHistoryActivity extends GlobalControlBaseActivity {
  private static transient ISurgeon $surgeonFlag;
  /**
   * These views are bound in onCreate before init runs, and init and setTip use them, so they must
   * be set first.
   */
  AlibabaTitleBarView titleBarView;
  RecyclerView recyclerView;
  TextView textView;

  /**
   * Created in init over the grouped history. ClearMenuClickListener reads this field to pass it
   * to clearConfirm.
   */
  ImageSearchHistoryAdapter adapter;

  /**
   * title clear click
   * @param adapter 历史记录列表的 adapter
   */
  final void clearConfirm(final ImageSearchHistoryAdapter adapter) {
    // When InstrumentAPI.support accepts key "3", the call goes to surgeon$dispatch and no dialog
    // is shown. Each method here follows this pattern with its own key.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, adapter});
      return;
    }
    // The trailing strings are the message, cancel label and confirm label. Only onConfirm is
    // overridden here.
    DialogUtil.showConfirmDialog(this, new DialogUtil.ConfirmCallback() {
      private static transient ISurgeon $surgeonFlag;

      /**
       * 点击确认事件
       */
      @Override
      public final void onConfirm() {
        ISurgeon callbackSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(callbackSurgeon, "1")) {
          callbackSurgeon.surgeon$dispatch("1", new Object[]{this});
          return;
        }
        // The adapter is emptied and the tip set to the empty text before the stored history is
        // deleted through ImageHistoryManager.
        super.onConfirm();
        adapter.clear();
        setTip(true);
        // 清空历史记录
        ImageHistoryManager.getInstance().deleteAllHistory();
      }
    }, "是否删除全部历史记录", "取消", "确认");
  }

  private void init() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    // The stored history is grouped by time into one list, and every consumer below gets that same
    // list.
    List<HistoryItem> vdatas = ImageHistoryGrouper.groupByTime(ImageHistoryManager.getInstance().getHistoryData());
    // The grid has four columns; each row's width comes from HistorySpanSizeLookup reading the
    // item's span size.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
    gridLayoutManager.setSpanSizeLookup(new HistorySpanSizeLookup(vdatas));
    adapter = new ImageSearchHistoryAdapter(this, vdatas);
    // historySource is forwarded only when non-empty, and schemeParams only when present;
    // otherwise the matching adapter setter is not called.
    if (
      !TextUtils.isEmpty(getIntent().getStringExtra("historySource"))
    ) {
      adapter.setEntryType(getIntent().getStringExtra("historySource"));
    }

    if (
      getIntent().getSerializableExtra("schemeParams") != null
    ) {
      // A schemeParams extra of any other serializable type would throw ClassCastException here.
      adapter.setSchemeParams((InteractionModel) getIntent().getSerializableExtra("schemeParams"));
    }
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new HistoryItemDecoration(vdatas));
    titleBarView.setBarMenu(new ClearMenuList(this, vdatas));
    // An empty grouped list shows the no-history tip; any other size shows the tap-an-image tip.
    setTip(vdatas.size() == 0);
  }

  private void setTip(boolean isClear) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, isClear});
      return;
    }
    String tips = isClear ? "亲，暂无历史搜索记录~" : "亲，点击任意一张图片，即可查看搜货结果～";
    textView.setText(tips);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
      return;
    }
    super.onCreate(savedInstanceState);
    // The views must be looked up before init, which uses recyclerView, titleBarView and textView.
    setContentView(R.layout.image_search_history_layout);
    titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
    titleBarView.setTitle("历史记录");
    recyclerView = (RecyclerView) findViewById(R.id.history_rv);
    textView = (TextView) findViewById(R.id.tip);
    init();
  }
}
