/*
 * Shows a reminder button in the offer detail bottom bar and sets a reminder for the offer when it
 * is tapped. createView builds the view, stores the view, model and offer id, builds a SpikeBO
 * from the bottom-bar model and queries its current state. onClick logs the tap and calls
 * setRemind, which subscribes through the stored SpikeBO and, on success, greys the button, shows
 * a toast and posts the offer id as a TextState on the EventBus. Items registered between onAttach
 * and onDetach receive that event in onEvent and relabel their own button when the id matches.
 * Each method first checks the $surgeonFlag dispatcher and skips its own body when that dispatcher
 * handles the method's key.
 */
package app.remind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.detail4.DetailPageState;
import app.track.OfferDetailTracker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.utils.remind.SpikeBO;
import com.alibaba.wireless.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import state.bean.TextState;
import bottombar.BottomBarItem;
import util.ActivityUtils2;
import barmodel.BarItemModel;

public final class RemindItem2 extends BottomBarItem {
  /**
   * This static dispatcher is shared by all instances. Each method checks it under its own string
   * key, and when InstrumentAPI.support reports that key, the call is forwarded with this and the
   * arguments and the local body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * This is set on every createView, even when setup is skipped. onEvent and onReminderSet read it
   * later, so their updates go to the newest view.
   */
  public View buttonView;
  public ButtonItemModel itemModel;
  public String offerId;
  /**
   * This stays null until createView finishes setup with non-null models, and setRemind does
   * nothing while it is null.
   */
  public SpikeBO remindBo;

  @Override
  public final View createView(Context context, int i, BottomBarModel bottomBarModel, BarItemModel barItemModel, ViewGroup viewGroup, boolean z) {
    ISurgeon iSurgeon = $surgeonFlag;
    // Key "6" replaces the whole method, including the parent's view creation, and its result is
    // returned as the view.
    if (InstrumentAPI.support(iSurgeon, "6")) {
      return (View) iSurgeon.surgeon$dispatch("6", new Object[]{this, context, Integer.valueOf(i), bottomBarModel, barItemModel, viewGroup, Boolean.valueOf(z)});
    }
    View createView = super.createView(context, i, bottomBarModel, barItemModel, viewGroup, z);
    this.buttonView = createView;
    // The cast throws ClassCastException for a model that is not a button model. A null passes the
    // cast and is caught by the check below.
    ButtonItemModel buttonItemModel = (ButtonItemModel) barItemModel;
    ISurgeon iSurgeon2 = $surgeonFlag;
    // Key "7" replaces only the setup, so the parent view is already built and stored in
    // buttonView.
    if (InstrumentAPI.support(iSurgeon2, "7")) {
      iSurgeon2.surgeon$dispatch("7", new Object[]{this, createView, bottomBarModel, buttonItemModel});
    } else if (!(bottomBarModel == null || buttonItemModel == null)) {
      this.offerId = bottomBarModel.offerId;
      this.itemModel = buttonItemModel;
      // Long.parseLong throws NumberFormatException when offerId is null or not numeric.
      SpikeBO spikeBO = new SpikeBO(Long.parseLong(bottomBarModel.offerId), bottomBarModel.activityId, bottomBarModel.sceneKey);
      this.remindBo = spikeBO;
      spikeBO.topicId = bottomBarModel.topicId;
      spikeBO.activityStartTimestamps = bottomBarModel.activityStartTimestamps;
      spikeBO.activityEndTimestamps = bottomBarModel.activityEndTimestamps;
      // No bizType is set here, unlike HpnyRemindItem, which sets "hpny".
      spikeBO.query(new ReminderCallback(buttonItemModel, createView));
    }
    return this.buttonView;
  }

  @Override
  public final void onAttach(BottomBar bottomBar, String str) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this, bottomBar, str});
      return;
    }
    super.onAttach(bottomBar, str);
    // Registration must be paired with the unregister in onDetach, or the bus keeps a reference to
    // a detached item.
    EventBus.getDefault().register(this);
  }

  @Override
  public final void onDetach() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      iSurgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    super.onDetach();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public final void onClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel barItemModel) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "8")) {
      iSurgeon.surgeon$dispatch("8", new Object[]{this, view, context, bottomBarModel, barItemModel});
      return;
    }
    // A capacity of one fits the single entry. The tracked offer key comes from the page state,
    // not from the bottom-bar model.
    HashMap hashMap = new HashMap(1);
    hashMap.put("offerId", this.pageState.getOfferKey());
    OfferDetailTracker.trackClickWithArgs(context, "remind_btn_click", hashMap);
    if (context instanceof Activity) {
      // setRemind runs only when isActivityValid returns true. Changing this test flips which
      // activities can set a reminder.
      if (ActivityUtils2.isActivityValid((Activity) context)) {
        setRemind((ButtonItemModel) barItemModel, bottomBarModel);
      }
    } else {
      // A context that is not an Activity skips the validity check and always proceeds to
      // setRemind.
      setRemind((ButtonItemModel) barItemModel, bottomBarModel);
    }
  }

  // Another item set a reminder for the same offer: mark this button as set too
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(TextState textState) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "5")) {
      iSurgeon.surgeon$dispatch("5", new Object[]{this, textState});
      return;
    }
    ButtonItemModel buttonItemModel = this.itemModel;
    // Only "remind" buttons match. This keeps the events of hpny items and plain items from
    // crossing, although both post TextState.
    if (buttonItemModel != null && this.buttonView != null && buttonItemModel.type.equals("remind") && textState != null && !TextUtils.isEmpty(textState.getText())) {
      // offerId is non-null here because createView sets it together with itemModel.
      if (this.offerId.equals(textState.getText())) {
        ButtonItemModel buttonItemModel2 = this.itemModel;
        // Unlike onReminderSet, this leaves subName and isGrey unchanged, so only the label
        // changes.
        buttonItemModel2.name = "已设置提醒";
        View view = this.buttonView;
        if (view instanceof ButtonView) {
          ((ButtonView) view).bindData(buttonItemModel2);
        }
      }
    }
  }

  public final void setRemind(final ButtonItemModel buttonItemModel, BottomBarModel bottomBarModel) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "9")) {
      iSurgeon.surgeon$dispatch("9", new Object[]{this, buttonItemModel, bottomBarModel});
    } else if (this.remindBo != null) {
      // The id is captured at click time, so the posted event carries the offer id from when the
      // subscribe started, even if createView later reassigns the field.
      final String str = this.offerId;
      this.remindBo.subscribe(new SpikeBO.ResonseCallback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onFail(SpikeBO spikeBO, int i) {
          ISurgeon iSurgeon = $surgeonFlag;
          if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, spikeBO, Integer.valueOf(i)});
          } else if (i == 1001) {
            onReminderSet();
          } else {
            ToastUtils.showToastSafe(0, "设置开抢提醒失败", false);
          }
        }

        public final void onReminderSet() {
          ISurgeon iSurgeon = $surgeonFlag;
          if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
          }
          // The outer item's field is read when the callback runs, so a view rebuilt after the
          // click is the one that gets updated.
          View view = RemindItem2.this.buttonView;
          // If the view is gone, the toast and the broadcast are skipped as well.
          if (view != null) {
            // The model passed to setRemind is changed in place, so any other holder of the same
            // object sees the new name, the empty subName and the grey state.
            ButtonItemModel model = buttonItemModel;
            model.name = "已设置提醒";
            model.subName = "";
            model.isGrey = true;
            if (view instanceof ButtonView) {
              ((ButtonView) view).bindData(model);
            }
            ToastUtils.showToastSafe(0, "您已设置开抢提醒，可在消息中心查看", false);
            TextState textState = new TextState();
            textState.setText(str);
            // The offer id is posted so other matching items for the same offer update their
            // buttons.
            EventBus.getDefault().post(textState);
          }
        }

        @Override
        public final void onDone(SpikeBO spikeBO) {
          ISurgeon iSurgeon = $surgeonFlag;
          if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, spikeBO});
          } else if (spikeBO.isBusy()) {
            onReminderSet();
          }
        }
      });
    }
  }

  /**
   * The page state goes to the parent, which exposes it as pageState for the offer key used in
   * click tracking.
   */
  public RemindItem2(DetailPageState detailPageState) {
    super(detailPageState);
  }
}
