/*
 * Receives the result of the reminder query that HpnyRemindItem starts in createView, holding the
 * button model and view it should update. When the SpikeBO reports busy, the model gets the set
 * label, an empty subtitle and the grey flag. A failure leaves the button untouched.
 */
package app.remind;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.utils.remind.SpikeBO;

public final class HpnyReminderCallback implements SpikeBO.ResonseCallback {
  private static transient ISurgeon $surgeonFlag;
  public final ButtonItemModel buttonModel;
  public final View buttonView;

  public HpnyReminderCallback(ButtonItemModel buttonItemModel, View view) {
    this.buttonModel = buttonItemModel;
    this.buttonView = view;
  }

  @Override
  public final void onDone(SpikeBO spikeBO) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this, spikeBO});
    } else if (spikeBO.isBusy()) {
      // Reminder already exists: show the button as set and greyed out
      ButtonItemModel buttonItemModel = this.buttonModel;
      buttonItemModel.name = "已设置提醒";
      buttonItemModel.subName = "";
      buttonItemModel.isGrey = true;
      View view = this.buttonView;
      // The model is changed even when the view is not a ButtonView; only the redraw through
      // bindData depends on the view type.
      if (view instanceof ButtonView) {
        ((ButtonView) view).bindData(buttonItemModel);
      }
    }
  }

  @Override
  public final void onFail(SpikeBO spikeBO, int i) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      // Without a key "2" handler a failed query is ignored and the button keeps its original
      // text.
      iSurgeon.surgeon$dispatch("2", new Object[]{this, spikeBO, Integer.valueOf(i)});
    }
  }
}
