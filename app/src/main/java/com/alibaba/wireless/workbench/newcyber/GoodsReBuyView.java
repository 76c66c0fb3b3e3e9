/*
 * Shows a horizontal card of re-buy goods that is inflated lazily from a ViewStub, and reports its
 * exposures and clicks. initGoods is the entry point. It checks the model's oftenBuyData and
 * converts it into the ReGoodsBean kept in bean. It then calls show, which inflates and styles the
 * views once and fills the titles, and finally hands the items to the adapter and attaches an item
 * click listener. Clicks on the card or on an item open a link taken from bean through Navn and
 * send a click event with that bean's tracking data. Every method except the constructor first
 * checks $surgeonFlag and, when InstrumentAPI reports support for its id, passes the call to it
 * instead of running its own body.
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
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.component2021.user.ReOrderGoodsAdapter;
import com.alibaba.wireless.workbench.component2021.user.beans.ReGoodsBean;
import com.alibaba.wireless.workbench.util.DxMeasureUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsReBuyView implements View.OnClickListener {

    /**
     * Shared by all instances and checked at the start of each method through
     * InstrumentAPI.support; the string id passed with each check tells which method is being
     * dispatched.
     */
    private static transient ISurgeon $surgeonFlag;

    private Context context;
    private ViewStub viewStub;
    private View inflatedView;
    private LinearLayout infoGoods;
    private LinearLayout infoGoodsll;
    private ImageView goodsIvClose;
    private TextView goodsTitleTv;
    private FrameLayout goodsTitlelFl;
    private TextView goodsTv;
    private RecyclerView goodsRv;
    private ReOrderGoodsAdapter goodsAdapter;
    private int days;
    /**
     * A ViewStub can be inflated only once, so this flag makes later show calls reuse inflatedView
     * and only change its visibility.
     */
    private boolean isViewStubInflated = false;
    /**
     * Set by initGoods before show runs; show, the click handlers and the tracking methods all
     * read it, so each later initGoods replaces the data they work on.
     */
    private ReGoodsBean bean;

    public GoodsReBuyView(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
    }

    /**
     * Requires bean to be non-null, because both branches read its static data for the titles.
     */
    private void show() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (!isViewStubInflated) {
            inflatedView = viewStub.inflate();
            isViewStubInflated = true;
            infoGoods = inflatedView.findViewById(R.id.info_goods_re);
            infoGoodsll = inflatedView.findViewById(R.id.info_goods_ll_re);
            goodsTv = inflatedView.findViewById(R.id.tv_goods_count_re);
            goodsTitleTv = inflatedView.findViewById(R.id.tv_goods_title_re);
            goodsTitlelFl = inflatedView.findViewById(R.id.fl_goods_title_re);

            infoGoods.setOnClickListener(this);
            goodsIvClose = inflatedView.findViewById(R.id.iv_goods_close_re);
            goodsRv = inflatedView.findViewById(R.id.rv_goods_re);

            /**
             * 设置样式
             */
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoGoods.getLayoutParams();
            // Sizes are given in dp and converted to pixels at runtime; the casts assume that
            // infoGoods and goodsRv sit inside a LinearLayout, and any other parent type would
            // throw ClassCastException.
            params.height = DxMeasureUtils.dipToPixel(64);
            params.leftMargin = DxMeasureUtils.dipToPixel(8);
            params.rightMargin = DxMeasureUtils.dipToPixel(8);
            infoGoods.setLayoutParams(params);

            LinearLayout.LayoutParams rvparams = (LinearLayout.LayoutParams) goodsRv.getLayoutParams();
            rvparams.width = DxMeasureUtils.dipToPixel(276);
            rvparams.leftMargin = DxMeasureUtils.dipToPixel(6);
            rvparams.topMargin = DxMeasureUtils.dipToPixel(6);
            rvparams.bottomMargin = DxMeasureUtils.dipToPixel(6);

            goodsRv.setLayoutParams(rvparams);

            LinearLayout.LayoutParams titlelFlparams = (LinearLayout.LayoutParams) goodsTitlelFl.getLayoutParams();
            titlelFlparams.leftMargin = DxMeasureUtils.dipToPixel(13);
            titlelFlparams.topMargin = DxMeasureUtils.dipToPixel(15);
            titlelFlparams.bottomMargin = DxMeasureUtils.dipToPixel(15);
            titlelFlparams.rightMargin = DxMeasureUtils.dipToPixel(10);

            goodsTitlelFl.setLayoutParams(titlelFlparams);
            // This cast holds only while the close icon's parent in the layout is a FrameLayout.
            FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) goodsIvClose.getLayoutParams();
            ivParams.width = DxMeasureUtils.dipToPixel(4);
            ivParams.height = DxMeasureUtils.dipToPixel(7);
            ivParams.bottomMargin = DxMeasureUtils.dipToPixel(4);

            goodsIvClose.setLayoutParams(ivParams);
            // dipToPixel already returns pixels, so the unit is set to PX to keep the TextView
            // from scaling the size a second time: 13 dp for the title and 11 dp for the count.
            goodsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(13));
            goodsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(11));

            // Titles are set here on the first inflation and again on every later call.
            goodsTitleTv.setText(bean.getStaticData().getMainTitle());
            goodsTv.setText(bean.getStaticData().getSubTitle());
            goodsRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is created only here, so goodsAdapter stays null until the first show.
            goodsAdapter = new ReOrderGoodsAdapter(context);
            goodsRv.setAdapter(goodsAdapter);
            goodsIvClose.setOnClickListener(this);
        } else {
            inflatedView.setVisibility(View.VISIBLE);
            goodsTitleTv.setText(bean.getStaticData().getMainTitle());
            goodsTv.setText(bean.getStaticData().getSubTitle());
        }

    }

    private void hide() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Before the first show nothing has been inflated, so a data error at that point leaves
        // the stub alone instead of inflating it only to hide it.
        if (isViewStubInflated) {
            inflatedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        // Only the card container's id leads to navigation and tracking here.
        if (v.getId() == R.id.info_goods_re) {
            // bean is still null when no valid data has been set yet.
            if (bean == null) {
                return;
            }
            String url = bean.getStaticData().getDefaultLink();
            Navn navn = Navn.from();
            navn.to(Uri.parse(url));
            dataClickGoods();
        }
    }

    public void initGoods(MyOrderV11Model model) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, model});
            return;
        }
        // The card is hidden if there is no model, no oftenBuyData, no "item" array, or an empty
        // one; for example, {"item": []} takes this branch.
        if (null == model || null == model.oftenBuyData || null == model.oftenBuyData.getJSONArray("item") || model.oftenBuyData.getJSONArray("item").size() == 0) {
            Log.i("GoodsReBuyView", "hasGoods,data error");
            hide();
            return;
        }
        // bean must be assigned before show, which reads it for the titles.
        bean = JSON.toJavaObject(model.oftenBuyData, ReGoodsBean.class);
        if (bean != null) {
            show();
            /**
             * 添加曝光
             */
            try {
                // dataExposeGoods has no catch of its own, so a missing tracking field would
                // otherwise escape initGoods before the list is filled.
                dataExposeGoods();
            } catch (Exception e) {
                //do nothing;
            }
            // goodsAdapter exists at this point only because show, called just above, created it
            // on the first inflation.
            goodsAdapter.setList(bean.getItem());

            goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(final View view, final Object data, final int position) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, data, new Integer(position)});
                        return;
                    }
                    // bean is read at click time, not when the listener was attached, so position
                    // indexes the items of the most recent bean.
                    String url = bean.getItem().get(position).getLink();
                    Navn navn = Navn.from();
                    navn.to(Uri.parse(url));
                    dataClickItemGoods(position);
                }
            });
        }
    }

    private void dataClickGoods() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        try {
            String pageName = "";
            String arg1 = "BbuyerWorkbench_changcaihuoyuan_title";
            Map<String, String> params = new HashMap<>();
            params.put("arg1_none_prefix", "1");
            params.put("spm-cnt", bean.getStaticData().getTrackInfo().getSpmd());
            // These args are added after the fixed keys, so a click arg named spm-cnt or
            // arg1_none_prefix replaces the value set above. A missing link in the getter chain
            // throws, and the catch drops the event.
            params.putAll(convertJsonToMap(bean.getStaticData().getTrackInfo().getUiTrackInfo().getClick().getArgs()));
            DataTrack.getInstance().viewClick(pageName, arg1, params);
        } catch (Exception e) {
            //do nothing;
        }

    }

    /**
     * Copies each top-level entry into a String map by casting its value; a non-String value such
     * as a number throws ClassCastException, which both click tracking methods catch.
     */
    public static Map<String, String> convertJsonToMap(com.alibaba.fastjson.JSONObject jsonObject) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("6", new Object[]{jsonObject});
        }
        Map<String, String> map = new HashMap<>();
        for (String key : jsonObject.keySet()) {
            map.put(key, (String) jsonObject.get(key));
        }
        return map;
    }

    private void dataClickItemGoods(int position) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, new Integer(position)});
            return;
        }
        if (bean.getItem() == null) {
            return;
        }
        try {
            String pageName = "";
            // Event names are 1-based: position 0 sends ..._offer1 and position 2 sends
            // ..._offer3, matching the names used for exposures.
            String arg1 = "BbuyerWorkbench_changcaihuoyuan_offer" + (position + 1);
            Map<String, String> params = new HashMap<>();
            params.put("arg1_none_prefix", "1");
            params.put("spm-cnt", bean.getItem().get(position).getTrackInfo().getSpmd());
            params.putAll(convertJsonToMap(bean.getItem().get(position).getTrackInfo().getUiTrackInfo().getClick().getArgs()));
            DataTrack.getInstance().viewClick(pageName, arg1, params);
        } catch (Exception e) {
            //nothing
        }

    }

    /**
     * Sends one exposure for the header and then one for each item; with three items that makes
     * four viewExpose calls, the items named offer1 to offer3.
     */
    private void dataExposeGoods() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (bean.getItem() == null) {
            return;
        }
        String pageName = "";
        String arg1 = "BbuyerWorkbench_changcaihuoyuan_title";
        HashMap<String, String> params = new HashMap<>();
        params.put("spm-cnt", bean.getStaticData().getTrackInfo().getSpmd());
        params.put("arg1_none_prefix", "1");
        params.put("expo_data", bean.getStaticData().getTrackInfo().getExpoData());
        DataTrack.getInstance().viewExpose(pageName, arg1, 0L, params);

        // Item exposures carry only spm-cnt and expo_data, without the arg1_none_prefix entry that
        // the header event sets.
        for (int i = 0; i < bean.getItem().size(); i++) {
            HashMap<String, String> param = new HashMap<>();
            param.put("spm-cnt", bean.getItem().get(i).getTrackInfo().getSpmd());
            param.put("expo_data", bean.getItem().get(i).getTrackInfo().getExpoData());
            DataTrack.getInstance().viewExpose(pageName, "BbuyerWorkbench_changcaihuoyuan_offer" + (i + 1), 0L, param);
        }
    }
}
