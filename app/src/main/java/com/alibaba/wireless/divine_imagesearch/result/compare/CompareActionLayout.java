/*
 * Provides the per-offer add-to-compare toggle on image search results. setData stores the offer
 * and, if no CompareManager is set, takes the one tagged on the activity's decor view. It then
 * syncs the added flag from whether the manager contains the offer id. A click flips the flag
 * unless adding would go past a full manager. changeStatus restyles the button and posts a
 * CompareOfferEvent on the default EventBus: an add event for the added state and a removal event
 * otherwise. The view starts GONE after inflation.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.ToastUtil;

import comparison.CompareManager;

import de.greenrobot.event.EventBus;

public class CompareActionLayout extends FrameLayout implements View.OnClickListener {
  private static transient ISurgeon $surgeonFlag;
  private CompareManager mCompareManager;
  private OfferPOJO mOffer;
  private TextView mTvAction;

  /**
   * Mirrors whether mOffer is in the compare list. Only setData and onClick change it, and each
   * follows the change with changeStatus.
   */
  private boolean mIsAdded = false;

  public CompareActionLayout(Context context) {
    super(context);
    init(context);
  }

  public CompareActionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CompareActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void changeStatus(boolean isAdd) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, isAdd});
      return;
    }
    // Every restyle also posts an event, including the ones from init and from setData's sync, so
    // listeners are told to add or remove mOffer each time.
    if (isAdd) {
      mTvAction.setText("已添加");
      mTvAction.setTextColor(getResources().getColor(R.color.A_orange));
      mTvAction.setBackground(getResources().getDrawable(R.drawable.bg_compare_normal));
      EventBus.getDefault().post(new CompareOfferEvent(mOffer));
    } else {
      mTvAction.setText("+ 对比");
      mTvAction.setTextColor(getResources().getColor(R.color.white));
      mTvAction.setBackground(getResources().getDrawable(R.drawable.bg_compare_highlight));
      EventBus.getDefault().post(new CompareOfferEvent(mOffer, 0));
    }
  }

  private void init(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, context});
      return;
    }
    View view = LayoutInflater.from(context).inflate(R.layout.image_search_result_compare_entrance_layout, this, true);

    // default invisible
    this.setVisibility(GONE);

    mTvAction = view.findViewById(R.id.tv_action);
    mTvAction.setOnClickListener(this);

    // At construction mOffer is still null, so the removal event posted here carries no offer, and
    // CompareLayout.onEvent returns early for such events.
    changeStatus(mIsAdded);
  }

  @Override
  public void onClick(View view) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, view});
      return;
    }
    // Without a manager, clicks are ignored. The full check applies only when adding, so a removal
    // is never blocked.
    if (mCompareManager != null) {
      if (!mIsAdded && mCompareManager.isFull()) {
        ToastUtil.show(0, "最多只能对比8个商品哦~", false);
      } else {
        mIsAdded = !mIsAdded;
        changeStatus(mIsAdded);
      }
    }
  }

  public void setData(OfferPOJO offer) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, offer});
      return;
    }
    // A null offer returns before anything changes, which keeps the previous offer and state.
    if (offer == null) {
      return;
    }
    this.mOffer = offer;

    // 外层没有调用初始化,自行获取
    if (mCompareManager == null && this.getContext() instanceof Activity) {
      Object obj = ((Activity) this.getContext()).getWindow().getDecorView().getTag(R.id.compare_manager);
      if (obj instanceof CompareManager) {
        this.mCompareManager = (CompareManager) obj;
      }
    }

    if (mCompareManager != null) {
      // The flag is resynced from the manager on each setData, so the button reflects the new
      // offer; changeStatus then posts the matching add or remove event.
      mIsAdded = mCompareManager.contains(offer.offerId);
      changeStatus(mIsAdded);
    }
  }
}
