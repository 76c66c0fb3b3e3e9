/*
 * Builds a buyer order summary card with a title bar and five status buttons. Each button links to
 * the order list filtered by one status and has its own count badge. initView runs after the base
 * class exposes the title, description and arrow views; it sets fixed texts and wires the links.
 * onDataBinding then maps counts from the component's JSON model onto the badges, where
 * CountFormat hides zero or empty counts and caps large ones.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.buyer.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.WorkbenchAPIConst;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class OrderComponent extends ABaseDaerwenComponent implements WorkbenchAPIConst {
  public OrderComponent(Context context) {
    super(context);
  }

  @Override
  protected View createView() {
    return View.inflate(mContext, R.layout.workbench_daerwen_order_buyer, null);
  }

  @Override
  public void initView() {
    super.initView();

    // Title and description are fixed in code rather than taken from the bound data.
    mTxtTitle.setText("我的订单");
    mTxtDesc.setText("全部");
    mTxtDesc.setVisibility(View.VISIBLE);
    mArrow.setVisibility(View.VISIBLE);

    // Only the top padding is replaced, with 11dp converted to pixels; left, right and bottom keep
    // the layout's values.
    ViewGroup header = (ViewGroup) getView().findViewById(R.id.lay_titlebar);
    header.setPadding(header.getPaddingLeft(), DisplayUtil.dipToPixel(11.0f), header.getPaddingRight(), header.getPaddingBottom());

    // Each link pairs a view with a target page and a tracking tag built from getSpmc() plus a
    // per-button name. The whole title bar opens the unfiltered list, while each button adds a
    // status query.
    DataBinding.bindLink(mContext, getView().findViewById(R.id.lay_titlebar), "https://trade2.m.market.example/page/buyerOrderList.html", getSpmc(), "orderList");
    DataBinding.bindLink(mContext, getView().findViewById(R.id.btn_payment), "https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerpay", getSpmc(), "payment");
    DataBinding.bindLink(mContext, getView().findViewById(R.id.btn_delivery), "https://trade2.m.market.example/page/buyerOrderList.html?status=waitsellersend", getSpmc(), "delivery");
    DataBinding.bindLink(mContext, getView().findViewById(R.id.btn_take), "https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerreceive", getSpmc(), "take");
    DataBinding.bindLink(mContext, getView().findViewById(R.id.btn_evaluation), "https://trade2.m.market.example/page/buyerOrderList.html?status=availableRemark", getSpmc(), "evaluation");
    DataBinding.bindLink(mContext, getView().findViewById(R.id.btn_refund), "http://trade.m.market.example/page/buyerOrderList.html?status=waitselleragree", getSpmc(), "refund");

  }

  @Override
  protected void onDataBinding(StringComponentData data, DataBinding binding) {
    // Each badge reads a dotted path under model, and CountFormat also toggles the badge's
    // visibility, so a missing count hides the badge.
    binding.bindText(getView(), R.id.txt_count_payment, "model.waitBuyerPayCount", new CountFormat());
    binding.bindText(getView(), R.id.txt_deliveryCount, "model.waitSellerSendGoodCount", new CountFormat());
    binding.bindText(getView(), R.id.txt_takeCount, "model.waitBuyerReceiveCount", new CountFormat());
    binding.bindText(getView(), R.id.txt_evaluationCount, "model.waitBuyerRatedCount", new CountFormat());
    binding.bindText(getView(), R.id.txt_refundCount, "model.waitSellerAgreeCount", new CountFormat());
  }

  /**
   * Formats a count for a badge and, as a side effect, shows or hides the badge view.
   */
  static class CountFormat implements DataBinding.StringFormat {
    @Override
    public String format(TextView textView, JSONObject model, String foramtable) {
      // An empty value or exactly "0" hides the badge; anything else, including "00" or
      // non-numeric text, leaves it visible.
      if (TextUtils.isEmpty(foramtable) || "0".equals(foramtable)) {
        textView.setVisibility(View.GONE);
      } else {
        textView.setVisibility(View.VISIBLE);
      }

      try {
        // "7" returns "7" and "150" returns "99+". A non-numeric value such as "abc" makes
        // parseInt throw, so the exception is logged and the raw text is returned below.
        return Integer.parseInt(foramtable) <= 99 ? foramtable : "99+";
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      return foramtable;
    }
  }
}
