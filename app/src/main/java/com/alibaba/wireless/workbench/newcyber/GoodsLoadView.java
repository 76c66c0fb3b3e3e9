/*
 * Shows a lazily inflated repurchase goods strip only when the user has no orders,
 * frequently-bought data exists and a cooldown has passed. initGoods is the entry point: it runs
 * these checks, inflates or reveals the ViewStub, fills a horizontal goods list and sends an
 * exposure event. A tap on the strip or on any item opens the bean's URL and logs a click. The
 * close button hides the strip, records the close through WorkBenchSpUtil.save() and shows a toast
 * with the configured number of days.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.component2021.user.OrderGoodsAdapter;
import com.alibaba.wireless.workbench.component2021.user.OrderMarqueeTimerContainer;
import com.alibaba.wireless.workbench.component2021.user.beans.GoodsBean;
import com.alibaba.wireless.workbench.util.DxMeasureUtils;
import com.alibaba.wireless.workbench.util.WorkBenchSpUtil;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class GoodsLoadView implements View.OnClickListener{
    private TextView goodsTv;
    private LinearLayout infoGoodsll;
    private TextView goodsTitleTv;
    private FrameLayout goodsTitlelFl;
    private LinearLayout infoGoods;
    private View inflatedView;
    private ImageView goodsIvClose;
    private RecyclerView goodsRv;
    private ViewStub viewStub;
    private OrderGoodsAdapter goodsAdapter;
    private Context context;
    private GoodsBean bean;
    /**
     * Cooldown length in days, read again on each initGoods and also shown in the close toast.
     */
    private int days;
    /**
     * A ViewStub can be inflated only once, so this flag sends later show calls to a plain
     * visibility change instead.
     */
    private boolean isViewStubInflated = false;

    public GoodsLoadView(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    private void show() {
        if (!isViewStubInflated) {
            inflatedView = viewStub.inflate();
            isViewStubInflated = true;
            infoGoods = inflatedView.findViewById(R.id.info_goods);
            infoGoodsll = inflatedView.findViewById(R.id.info_goods_ll);
            goodsTv = inflatedView.findViewById(R.id.tv_goods_count);
            goodsTitleTv = inflatedView.findViewById(R.id.tv_goods_title);
            goodsTitlelFl = inflatedView.findViewById(R.id.fl_goods_title);
            infoGoods.setOnClickListener(this);
            goodsIvClose = inflatedView.findViewById(R.id.iv_goods_close);
            goodsRv = inflatedView.findViewById(R.id.rv_goods);
            //适配
            LinearLayout.LayoutParams goodLp =
                (LinearLayout.LayoutParams) infoGoods.getLayoutParams();
            // Sizes and margins are set here in pixels from DxMeasureUtils.dipToPixel, replacing
            // whatever the inflated layout gave these views.
            goodLp.height = DxMeasureUtils.dipToPixel(52f);
            goodLp.leftMargin = DxMeasureUtils.dipToPixel(10f);
            goodLp.bottomMargin = DxMeasureUtils.dipToPixel(10f);
            goodLp.rightMargin = DxMeasureUtils.dipToPixel(10f);
            infoGoods.setLayoutParams(goodLp);

            LinearLayout.LayoutParams rvLp =
                (LinearLayout.LayoutParams) goodsRv.getLayoutParams();
            rvLp.width = DxMeasureUtils.dipToPixel(232f);
            rvLp.leftMargin = DxMeasureUtils.dipToPixel(12f);
            rvLp.rightMargin = DxMeasureUtils.dipToPixel(11f);
            goodsRv.setLayoutParams(rvLp);

            LinearLayout.LayoutParams titleFlLp =
                (LinearLayout.LayoutParams) goodsTitlelFl.getLayoutParams();
            titleFlLp.leftMargin = DxMeasureUtils.dipToPixel(12f);
            goodsTitlelFl.setLayoutParams(titleFlLp);

            LinearLayout.LayoutParams Lp =
                (LinearLayout.LayoutParams) goodsIvClose.getLayoutParams();
            Lp.width = DxMeasureUtils.dipToPixel(20f);
            Lp.height = DxMeasureUtils.dipToPixel(20f);
            goodsIvClose.setLayoutParams(Lp);

            // COMPLEX_UNIT_PX takes the value as already-converted pixels, so the text size is not
            // scaled a second time.
            goodsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX
                , DxMeasureUtils.dipToPixel(14f));
            goodsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX
                , DxMeasureUtils.dipToPixel(12f));

            goodsRv.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
            goodsAdapter = new OrderGoodsAdapter(context);
            goodsRv.setAdapter(goodsAdapter);

            goodsIvClose.setOnClickListener(this);
        } else {
            inflatedView.setVisibility(View.VISIBLE);
        }
    }

    private void hide() {
        // Before the first inflation this does nothing, so a strip that is never shown keeps its
        // stub uninflated.
        if (isViewStubInflated) {
            inflatedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_goods_close) {
            hiddenGoods();
            dataCloseGoods();
        } else if (v.getId() == R.id.info_goods) {
            // bean stays null until initGoods has parsed data, so a tap before that does nothing.
            if (bean == null) {
                return;
            }
            Navn.from().to(Uri.parse(bean.getUrl()));
            dataClickGoods();
        }
    }

    private void dataExposeGoods() {
        if (bean.getData() == null) {
            return;
        }
        // Joins the offer ids with commas, with no comma before the first. For example, offers 11,
        // 22 and 33 give "11,22,33".
        StringBuffer goodsOfferId = new StringBuffer();
        for (int i = 0; i < bean.getData().size(); i ++) {
            GoodsBean.DataDTO data = bean.getData().get(i);
            if (i == 0) {
                goodsOfferId.append(data.getOfferId());
            } else {
                goodsOfferId.append("," + data.getOfferId());
            }
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("offerId", goodsOfferId.toString());
        DataTrack.getInstance().viewExpose("",
            "am_myali_order_repuchase_expose",
            0, properties);
    }

    private void dataClickGoods() {
        DataTrack.getInstance().viewClick("",
            "am_myali_order_repuchase_click");
    }

    private void dataCloseGoods() {
        DataTrack.getInstance().viewClick("",
            "am_myali_order_repuchase_close_click");
    }

    private void hiddenGoods() {
        // Hides the strip first, then records the close, then tells the user how many days it will
        // stay hidden.
        hide();
        WorkBenchSpUtil.save();
        ToastUtil.showToast("关闭后" + days + "天内不再展示");
    }

    public void initGoods(MyOrderV11Model.Model model
        , OrderMarqueeTimerContainer orderMarqueeTimerContainer) {
        // Any existing order takes priority and hides the strip.
        if ((model.orderList != null && model.orderList.size() > 0)) {
            hide();
            Log.i("MyOrderView", "hasOrder,return");
            return;
        }
        // The strip needs a non-null frequentlyBuy whose "data" array is present and not empty;
        // otherwise it is hidden.
        if (!(model.frequentlyBuy != null
            && model.frequentlyBuy.getJSONArray("data") != null
            && model.frequentlyBuy.getJSONArray("data").size()
            != 0)) {
            Log.i("MyOrderView", "hasGoods,data error");
            hide();
            return;
        }
        days = getOrangeConfigDays();
        // While the cooldown is running this returns without calling hide, so the current
        // visibility is left unchanged.
        if (!shouldGoodsVisible(days)) {
            return;
        }
        show();
        // The order marquee is hidden while the strip takes its place.
        infoGoodsll.setPadding(0, DXScreenTool.dip2px(context, 6f), 0, 0);
        orderMarqueeTimerContainer.setVisibility(View.GONE);
        bean = JSON.toJavaObject(model.frequentlyBuy, GoodsBean.class);
        if (bean != null) {
            dataExposeGoods();
            goodsTv.setText("共" + bean.getData().size() + "款");
            goodsAdapter.setList(bean.getData());
            // Item taps call performClick on the strip, so they follow the same onClick path:
            // navigation plus the click event.
            goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View v, Object object, int position) {
                    infoGoods.performClick();
                }
            });
        }
    }

    private int getOrangeConfigDays() {
        // Falls back to 7 days when any exception is thrown, such as a missing config map, a
        // missing key or a value that is not a number.
        int dayStr = 7;
        try {
            dayStr = Integer.parseInt(OrangeConfig.getInstance().getConfigs("order_goods_config").
                get("repurchaseToastDayTag"));
        } catch (Exception e) {
            dayStr = 7;
        }
        return dayStr;
    }

    private boolean shouldGoodsVisible(int days) {
        long time = WorkBenchSpUtil.getTime();
        // A time of -1 means nothing is stored, so the strip may show.
        if (time == -1) {
            return true;
        }
        // With days = 7 the window is 7*24*60*60*1000L = 604,800,000 ms, and the strip returns
        // only once more than that has passed. The product becomes long at the final multiply by
        // 1000L.
        return System.currentTimeMillis() - time
            > days * 24 * 60 * 60 * 1000L;

    }
}
