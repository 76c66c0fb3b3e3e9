/*
 * Shows a horizontal list of frequently bought goods built from the order model's oftenBuyData
 * JSON, inflating the ViewStub on the first show and only toggling visibility after that.
 * showOftenBuy parses the JSON into a ReGoodsBean and stores it in goodsBean. It then refreshes
 * the titles, logs exposure events and passes the items to the adapter. The click handlers and
 * trackItemClick read that same goodsBean field later. A tap on the card opens the static default
 * link, and a tap on an item opens that item's link.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.component2021.user.ReOrderGoodsAdapter;
import com.alibaba.wireless.workbench.component2021.user.beans.ReGoodsBean;

import app.util.core.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Panel for the frequently bought goods card. It inflates its stub once and refreshes its data and
 * tracking on each show.
 */
public final class OftenBuyPanel implements View.OnClickListener {

    public final Context context;
    public final ViewStub viewStub;
    public View panelView;
    /**
     * Set once the stub has been inflated. ViewStub.inflate can only succeed once because the stub
     * removes itself from its parent, so every later show must take the visibility branch instead.
     */
    public boolean inflated = false;
    public LinearLayout goodsContainer;
    public FrameLayout titleLayout;
    public TextView countText;
    public TextView titleText;
    public ImageView closeButton;
    public RecyclerView goodsList;
    public ReOrderGoodsAdapter goodsAdapter;
    /**
     * Replaced on every show that parses successfully; the click code reads this field when the
     * click happens rather than keeping its own copy.
     */
    public ReGoodsBean goodsBean;

    public OftenBuyPanel(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    /**
     * The checks run in a fixed order: the raw JSON is validated, then parsed, then the stub is
     * inflated. Data that fails a check therefore never inflates the stub.
     */
    public final void showOftenBuy(MyOrderV11Model model) {
        // Missing or empty "item" data hides the panel instead of showing an empty list.
        if (model == null || model.oftenBuyData == null || (model.oftenBuyData.getJSONArray("item") == null) || model.oftenBuyData.getJSONArray("item").size() == 0) {
            hide();
            return;
        }
        // The title and tracking lines below call getStaticData() with no null check, so this path
        // needs staticData to be present in the JSON.
        goodsBean = JSON.toJavaObject(model.oftenBuyData, ReGoodsBean.class);
        // Returns without hiding, so a previously shown panel keeps its old contents.
        if (goodsBean == null) {
            return;
        }

        // Views are looked up and sized only here, on the first show; later shows reuse the stored
        // references.
        if (!inflated) {
            panelView = viewStub.inflate();
            inflated = true;
            goodsContainer = panelView.findViewById(R.id.info_goods_re);
            LinearLayout goodsLayout = panelView.findViewById(R.id.info_goods_ll_re);
            countText = panelView.findViewById(R.id.tv_goods_count_re);
            titleText = panelView.findViewById(R.id.tv_goods_title_re);
            titleLayout = panelView.findViewById(R.id.fl_goods_title_re);
            goodsContainer.setOnClickListener(this);
            closeButton = panelView.findViewById(R.id.iv_goods_close_re);
            goodsList = panelView.findViewById(R.id.rv_goods_re);

            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) goodsContainer.getLayoutParams();
            containerParams.height = ScreenUtil.dpToPx(64);
            containerParams.leftMargin = ScreenUtil.dpToPx(8);
            containerParams.rightMargin = ScreenUtil.dpToPx(8);
            goodsContainer.setLayoutParams(containerParams);

            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) goodsList.getLayoutParams();
            listParams.width = ScreenUtil.dpToPx(276);
            listParams.leftMargin = ScreenUtil.dpToPx(6);
            listParams.topMargin = ScreenUtil.dpToPx(6);
            listParams.bottomMargin = ScreenUtil.dpToPx(6);
            goodsList.setLayoutParams(listParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dpToPx(13);
            layoutParams.topMargin = ScreenUtil.dpToPx(15);
            layoutParams.bottomMargin = ScreenUtil.dpToPx(15);
            layoutParams.rightMargin = ScreenUtil.dpToPx(10);
            titleLayout.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams ivparams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            // The close button's layout params are cast to FrameLayout params because it sits
            // inside the title FrameLayout.
            ivparams.width = ScreenUtil.dpToPx(4);
            ivparams.height = ScreenUtil.dpToPx(7);
            ivparams.bottomMargin = ScreenUtil.dpToPx(4);
            closeButton.setLayoutParams(ivparams);

            // Sizes are given in pixels converted from dp: 13dp for the title and 11dp for the
            // subtitle.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(13));
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(11));

            // The titles are set on first inflation and refreshed on later shows.
            titleText.setText(goodsBean.getStaticData().getMainTitle());
            countText.setText(goodsBean.getStaticData().getSubTitle());

            // One horizontal, non-reversed layout manager and one adapter are created per panel;
            // each later show only swaps the adapter's list.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            goodsList.setLayoutManager(manager);
            goodsAdapter = new ReOrderGoodsAdapter(context);
            goodsList.setAdapter(goodsAdapter);
            closeButton.setOnClickListener(this);
        } else {
            // Needed because hide() may have set the panel to GONE after an earlier show.
            panelView.setVisibility(View.VISIBLE);
            titleText.setText(goodsBean.getStaticData().getMainTitle());
            countText.setText(goodsBean.getStaticData().getSubTitle());
        }
        // The null check covers only the exposure logging; the adapter below still receives
        // whatever getItem() returns.
        if (goodsBean.getItem() != null) {
            HashMap<String, String> args = new HashMap<>();
            // One exposure is logged for the title, then one per item. Items are numbered from 1
            // in the event name, so item 0 logs "...offer1".
            args.put("spm-cnt", goodsBean.getStaticData().getTrackInfo().getSpmd());
            args.put("arg1_none_prefix", "1");
            args.put("expo_data", goodsBean.getStaticData().getTrackInfo().getExpoData());
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_changcaihuoyuan_title", 0, args);

            // With 3 items this logs offer1, offer2 and offer3, so 4 exposure events in all
            // counting the title.
            for (int i = 0; i < goodsBean.getItem().size(); i++) {
                HashMap<String, String> args1 = new HashMap<>();
                args1.put("spm-cnt", goodsBean.getItem().get(i).getTrackInfo().getSpmd());
                args1.put("expo_data", goodsBean.getItem().get(i).getTrackInfo().getExpoData());
                DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_changcaihuoyuan_offer" + (i + 1), 0, args1);
            }
        }
        // A new item listener is created on every show.
        goodsAdapter.setList(goodsBean.getItem());
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, Object data, int position) {
                // Reads goodsBean at click time, so a click after a later show uses the newest
                // data for that position.
                Navn.from().to(Uri.parse(goodsBean.getItem().get(position).getLink()));
                // Tracking runs after navigation has started, so a tracking failure cannot block
                // opening the link.
                trackItemClick(OftenBuyPanel.this, position);
            }
        });
    }

    /**
     * Private, so only showOftenBuy can hide this panel; before the first inflation there is no
     * view to hide.
     */
    private void hide() {
        if (inflated) {
            panelView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(final View v) {
        // Only the card container is handled here; for any other view id the method does nothing.
        if (v.getId() == R.id.info_goods_re) {
            // Each step of the link chain is checked, so a missing default link ends the click
            // with no navigation and no tracking.
            if (goodsBean == null || goodsBean.getStaticData() == null || goodsBean.getStaticData().getDefaultLink() == null) {
                return;
            }
            Navn.from().to(Uri.parse(goodsBean.getStaticData().getDefaultLink()));
            // Tracking failures, such as missing track info or non-string arguments, are swallowed
            // after navigation has already happened.
            try {
                HashMap<String, String> args = new HashMap<>();
                args.put("arg1_none_prefix", "1");
                args.put("spm-cnt", goodsBean.getStaticData().getTrackInfo().getSpmd());
                // putAll runs after the fixed entries, so click args that use the key "spm-cnt" or
                // "arg1_none_prefix" overwrite those values.
                args.putAll(toTrackArgs(goodsBean.getStaticData().getTrackInfo().getUiTrackInfo().getClick().getArgs()));
                DataTrack.getInstance().viewClick("", "BbuyerWorkbench_changcaihuoyuan_title", args);
            } catch (Exception e) {
            }
        }
    }

    /**
     * This is static and takes the panel explicitly; it reads the panel's current goodsBean.
     */
    public static void trackItemClick(OftenBuyPanel panel, int position) {
        // Only the item list is checked for null. An out-of-range position or missing track info
        // throws inside the try and is dropped. For example, position 2 logs
        // "BbuyerWorkbench_changcaihuoyuan_offer3".
        if (panel.goodsBean.getItem() != null) {
            try {
                HashMap<String, String> args = new HashMap<>();
                args.put("arg1_none_prefix", "1");
                args.put("spm-cnt", panel.goodsBean.getItem().get(position).getTrackInfo().getSpmd());
                args.putAll(toTrackArgs(panel.goodsBean.getItem().get(position).getTrackInfo().getUiTrackInfo().getClick().getArgs()));
                DataTrack.getInstance().viewClick("", "BbuyerWorkbench_changcaihuoyuan_offer" + (position + 1), args);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each value is cast to String, so a non-string value throws ClassCastException. Both callers
     * catch it.
     */
    public static Map<String, String> toTrackArgs(JSONObject arg) {
        // Copies the entries in the JSONObject's iteration order. A null arg throws
        // NullPointerException at keySet(), which the callers' catch also absorbs. For example,
        // {"k":"v"} gives {k=v}, while {"k":1} throws because 1 is an Integer.
        Map<String, String> ret = new HashMap<>();
        for (String s : arg.keySet()) {
            ret.put(s, (String) arg.get(s));
        }
        return ret;
    }

}
