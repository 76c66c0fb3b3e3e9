/*
 * Shows a horizontally scrolling strip of repurchase goods in place of the order marquee, but only
 * when the model has no orders, its frequentlyBuy JSON has a non-empty data array, and the close
 * cooldown has run out. The ViewStub is inflated on the first show, and its sizes are set in code.
 * Later shows just make the panel visible again. showFrequentlyBuy stores repurchaseDays and
 * goodsBean, which onClick later reads for the close toast and for navigation.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.component2021.user.OrderGoodsAdapter;
import com.alibaba.wireless.workbench.component2021.user.OrderMarqueeTimerContainer;
import com.alibaba.wireless.workbench.component2021.user.beans.GoodsBean;
import app.util.core.OrderSettings;
import app.util.core.ScreenUtil;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public final class FrequentBuyPanel implements View.OnClickListener {
    public final Context context;
    public final ViewStub viewStub;
    public View panelView;
    /**
     * Guards every view field below: they stay null until the first inflate, and hide() does
     * nothing before then.
     */
    public boolean inflated = false;
    public LinearLayout goodsContainer;
    public LinearLayout goodsLayout;
    public TextView countText;
    public TextView titleText;
    public ImageView closeButton;
    public RecyclerView goodsList;
    public OrderGoodsAdapter goodsAdapter;
    public GoodsBean goodsBean;
    public FrameLayout titleLayout;

    /**
     * Cooldown length read during the last show; the close toast reports this same number.
     */
    public int repurchaseDays;

    public FrequentBuyPanel(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    public final void hide() {
        if (inflated) {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a non-null models. The marquee is hidden only on the path that actually shows the
     * panel.
     */
    public final void showFrequentlyBuy(MyOrderV11Model.Model models, OrderMarqueeTimerContainer marqueeTimerContainer) {
        if (models.orderList != null && models.orderList.size() > 0) {
            //表示在刚刚加载出来，订单卡片存在的情况下，不展示复购
            hide();
            return;
        }

        // When the cooldown has not run out, this returns without calling hide(), so whatever
        // state the panel had stays as it was.
        if (models.frequentlyBuy != null && models.frequentlyBuy.getJSONArray("data") != null && models.frequentlyBuy.getJSONArray("data").size() != 0) {
            repurchaseDays = getRepurchaseToastDay();
            if (!canShowRepurchase(repurchaseDays)) {
                return;
            }
            if (!inflated) {
                // A ViewStub can be inflated only once, because it removes itself from its parent.
                // The inflated flag keeps this branch to a single pass.
                panelView = viewStub.inflate();
                inflated = true;
                goodsContainer = panelView.findViewById(R.id.info_goods);
                goodsLayout = panelView.findViewById(R.id.info_goods_ll);
                countText = panelView.findViewById(R.id.tv_goods_count);
                titleText = panelView.findViewById(R.id.tv_goods_title);
                titleLayout = panelView.findViewById(R.id.fl_goods_title);
                goodsContainer.setOnClickListener(this);
                closeButton = panelView.findViewById(R.id.iv_goods_close);
                goodsList = panelView.findViewById(R.id.rv_goods);

                // These casts require each view's parent to be a LinearLayout, or
                // getLayoutParams() is not LinearLayout.LayoutParams.
                LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) goodsContainer.getLayoutParams();
                containerParams.height = ScreenUtil.dpToPx(52);
                containerParams.leftMargin = ScreenUtil.dpToPx(10);
                containerParams.bottomMargin = ScreenUtil.dpToPx(10);
                containerParams.rightMargin = ScreenUtil.dpToPx(10);
                goodsContainer.setLayoutParams(containerParams);

                LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) goodsList.getLayoutParams();
                listParams.width = ScreenUtil.dpToPx(232);
                // These two lines set the list's horizontal margins before its params are
                // applied.
                listParams.leftMargin = ScreenUtil.dpToPx(12);
                listParams.rightMargin = ScreenUtil.dpToPx(11);
                goodsList.setLayoutParams(listParams);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                layoutParams.leftMargin = ScreenUtil.dpToPx(12);
                titleLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams ivparams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
                ivparams.width = ScreenUtil.dpToPx(20);
                ivparams.height = ScreenUtil.dpToPx(20);
                closeButton.setLayoutParams(ivparams);

                // Sizes are given in pixels converted from dp, so the text ignores the system font
                // scale that sp units would apply.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(14));
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(12));

                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                goodsList.setLayoutManager(manager);
                goodsAdapter = new OrderGoodsAdapter(context);
                goodsList.setAdapter(goodsAdapter);
                closeButton.setOnClickListener(this);
            } else {
                panelView.setVisibility(View.VISIBLE);
            }
            // Reapplied on every show, not only after inflation.
            goodsLayout.setPadding(0, DXScreenTool.dip2px(context, 6), 0, 0);
            marqueeTimerContainer.setVisibility(View.GONE);
            goodsBean = JSON.toJavaObject(models.frequentlyBuy, GoodsBean.class);
            if (goodsBean != null) {
                if (goodsBean.getData() != null) {
                    // Joins the offer ids with commas and no trailing separator, e.g. ids 11, 22,
                    // 33 give "11,22,33" for the exposure event.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < goodsBean.getData().size(); i++) {
                        GoodsBean.DataDTO goodsBeanData = goodsBean.getData().get(i);
                        if (i == 0) {
                            buffer.append(goodsBeanData.getOfferId());
                        } else {
                            buffer.append("," + goodsBeanData.getOfferId());
                        }
                    }
                    HashMap<String, String> args = new HashMap<>();
                    args.put("offerId", buffer.toString());
                    DataTrack.getInstance().viewExpose("", "am_myali_order_repuchase_expose", 0, args);
                }
                countText.setText("共" + goodsBean.getData().size() + "款");
                goodsAdapter.setList(goodsBean.getData());
                // An item tap is forwarded as a click on the container, so it runs the same
                // navigation branch in onClick as tapping the panel.
                goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onClick(View v, Object data, int position) {
                        goodsContainer.performClick();
                    }
                });
            }

        } else {
            hide();
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.iv_goods_close) {
            hide();
            // Records the close time that canShowRepurchase reads, which starts the cooldown.
            OrderSettings.setCloseTime();
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "关闭后" + repurchaseDays + "天内不再展示", false);
            DataTrack.getInstance().viewClick("", "am_myali_order_repuchase_close_click");
        } else if (v.getId() == R.id.info_goods) {
            // goodsBean stays null until a show parses frequentlyBuy, so a tap before that does
            // nothing.
            if (goodsBean == null) {
                return;
            }
            Navn.from().to(Uri.parse(goodsBean.getUrl()));
            DataTrack.getInstance().viewClick("", "am_myali_order_repuchase_click");
        }
    }

    /**
     * Defaults to 7 days. A missing config map, a missing key or a non-numeric value all throw
     * inside the try and keep that default.
     */
    public int getRepurchaseToastDay() {
        int days = 7;
        try {
            Map<String, String> config = OrangeConfig.getInstance().getConfigs("order_goods_config");
            days = Integer.parseInt(config.get("repurchaseToastDayTag"));
        } catch (Exception e) {
        }
        return days;
    }

    // Shown when never closed (-1) or when the given number of days has passed since the last close.
    private boolean canShowRepurchase(int days) {
        long closeTime = OrderSettings.getCloseTime();
        // With days = 7, days * 24 * 60 * 60 is the int 604800, and the trailing 1000L widens the
        // product to 604,800,000 ms. The test is strictly greater, so the panel stays hidden at
        // exactly seven days.
        return closeTime == -1L || System.currentTimeMillis() - closeTime > days * 24 * 60 * 60 * 1000L;
    }
}
