/*
 * Runs the template editor's product panel. The user can add one product or a matched group of
 * products to the video timeline, or replace or delete the product selected on the timeline. Each
 * button opens a goods-selection page for a result, using a request code. onActivityResult turns
 * the returned JSON into a DataContext.Good and either appends it or overwrites the selected entry
 * while keeping that entry's start and end times. Timeline clicks, a space-availability callback
 * and an observer on mVideoSelectGoods update the shared fields that the click handlers check:
 * mLastSelectIndex, mCanAddProduct and mCurrentGoodsCount.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.subpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.IPlayerController;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.GoodsInfo;
import com.taobao.android.ugcvision.template.util.OrangeUtil;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.umipublish.framework.ChangeInfo;
import com.taobao.umipublish.framework.EventCenter;
import com.taobao.umipublish.framework.Observer;
import com.taobao.umipublish.util.ObjectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSubPanel extends BaseSubPanel {

    /**
     * Each code is passed to forResult and checked again in onActivityResult. ADD_SINGLE and
     * REPLACE_MULTI open the selector in single-select mode and produce an "itemcard" good; the
     * other two codes produce an "itemMatch" good.
     */
    private static final int                  REQUEST_CODE_ADD_SINGLE_PRODUCT       = 200;
    private static final int                  REQUEST_CODE_ADD_MULTI_PRODUCT        = 201;
    private static final int                  REQUEST_CODE_REPLACE_MULTI_PRODUCT    = 202;
    private static final int                  REQUEST_CODE_REPLACE_ONE_OF_PRODUCT   = 203;

    // 允许加入
    private volatile boolean mCanAddProduct    = false;
    /**
     * Holds the edited goods info from the previous space callback. It detects the change from
     * "some item being edited" to "none", which switches the buttons back to the add layout.
     */
    private GoodsInfo mLastEditGoodsInfo;
    // 上一次选中的片段
    private int               mLastSelectIndex = -1;
    // 已选商品的个数
    private int               mCurrentGoodsCount;

    // 联动匹配最大
    private int               mMaxMatchGoodCount = 3;
    // 联动匹配最小
    private int               mMinMatchGoodCount = 2;

    /**
     * Query parameters of the launching intent's "uri" extra. When this is null or empty, the
     * selection URL is built with no parameters and no count limits.
     */
    private Map<String, String> mUrlParams;

    public ProductSubPanel(Fragment fragment, ViewGroup rootContainer, DataContext dataContext, TimeLinePresenter timeLinePresenter, IPlayerController playerController) {
        super(fragment, rootContainer, dataContext, timeLinePresenter, playerController);
    }

    @Override
    protected View createView(final LayoutInflater layoutInflater, ViewGroup container, final Bundle savedInstanceState) {
        // Runs first, so the match limits and mUrlParams are filled in before any listener below
        // can fire.
        parseUrl();

        // 商品面板布局
        final View rootView = layoutInflater.inflate(R.layout.lay_template_editor_product, null);

        // 未选择时的按钮view
        final ViewGroup layBtnAdd = rootView.findViewById(R.id.lay_product_add);
        final TextView txtAddSingle = rootView.findViewById(R.id.txt_add_one_product);
        final TextView txtAddMulti = rootView.findViewById(R.id.txt_add_multi_product);

        // Uses the hide configuration to remove one or both add buttons before their listeners are
        // attached.
        tryHideGoodSelectBtn(txtAddSingle, txtAddMulti);

        // 已选择时的按钮view
        final View layBtnReplaceAndDelete = rootView.findViewById(R.id.lay_product_replace_and_delete);
        final TextView txtReplace = rootView.findViewById(R.id.btn_option_replace);
        final TextView txtDelete = rootView.findViewById(R.id.btn_option_delete);

        // A matched group needs at least mMinMatchGoodCount free slots. For example, with max 5
        // items, 4 already counted and a minimum of 2, only 1 slot is left, so the toast is shown
        // instead.
        txtAddMulti.setOnClickListener(v -> {
            if (enoughCountLeftForMatch()) {
                addProduct(layoutInflater.getContext(), 0, REQUEST_CODE_ADD_MULTI_PRODUCT);
            } else {
                Toast.makeText(layoutInflater.getContext(), layoutInflater.getContext().getString(R.string.str_template_timeline_maxgoodstip, mTimeLinePresenter.getMaxGoodsNum()), Toast.LENGTH_SHORT).show();
            }
        });

        txtAddSingle.setOnClickListener(v -> {
            // A single product needs at least one free item slot, counted in items rather than
            // goods entries.
            if (getLeftGoodsCount() > 0) {
                addProduct(layoutInflater.getContext(), 0, REQUEST_CODE_ADD_SINGLE_PRODUCT);
            } else {
                Toast.makeText(layoutInflater.getContext(), layoutInflater.getContext().getString(R.string.str_template_timeline_maxgoodstip, mTimeLinePresenter.getMaxGoodsNum()), Toast.LENGTH_SHORT).show();
            }
        });

        // 点击删除
        txtDelete.setOnClickListener(v -> {
            // Maps the timeline index to a position in mVideoSelectGoods. A negative result means
            // no goods entry is selected, so the click does nothing.
            int index = mTimeLinePresenter.getData().getGoodsAddIndexByTimeIndex(mLastSelectIndex);
            if (index >= 0) {
                // delete
                DataContext.Good good = mDataContext.mVideoSelectGoods.getItem(index);
                mDataContext.mVideoSelectGoods.removeItem(index);

                // update view
                layBtnReplaceAndDelete.setVisibility(View.GONE);
                layBtnAdd.setVisibility(View.VISIBLE);

                // Clears the selection so a later replace or delete cannot act on the entry that
                // was just removed.
                mLastSelectIndex = -1;

                // The event is sent synchronously, after the removal, so listeners see the
                // shortened list.
                EventCenter.getInstance().sendEventSync("delete_product", null);
                if (good != null) {
                    // Reports the item count of the removed entry, or "0" when it has no items
                    // list.
                    TemplateStaUtil.EditProduct.deleteItem(mDataContext.templateId, good.type, good.items == null ? "0" : String.valueOf(good.items.size()));
                }

            }
        });

        txtReplace.setOnClickListener(v -> {
            DataContext.Good good = getCurrentProduct();
            if (good == null) {
                return;
            }
            // For "itemcard" entries, the request code falls in the single-select set of
            // buildProductSelectUrl. Other types open multi-select, with their current item count
            // added to the allowance. A count of 0 makes addProduct treat the click as an add.
            if (TextUtils.equals("itemcard", good.type)) {
                //单个商品替换，只能选择一个
                addProduct(layoutInflater.getContext(), good.items.size(), REQUEST_CODE_REPLACE_MULTI_PRODUCT);
            } else {
                //搭配商品替换，可选择多个
                addProduct(layoutInflater.getContext(), good.items.size(), REQUEST_CODE_REPLACE_ONE_OF_PRODUCT);
            }
        });

        /**
         * 时间轴点击事件
         */
        mTimeLinePresenter.addTimeLineSelectListener(new TimeLinePresenter.ITimeLineSelectListener() {
            @Override
            public void onTimeLineClick(int type, int index) {
                // Only type 1 clicks concern this panel. An index of -1 means the selection was
                // cleared.
                if (type != 1) {
                    return;
                }
                mLastSelectIndex = index;
                if (index == -1) {
                    layBtnReplaceAndDelete.setVisibility(View.GONE);
                    layBtnAdd.setVisibility(View.VISIBLE);
                } else {
                    layBtnReplaceAndDelete.setVisibility(View.VISIBLE);
                    layBtnAdd.setVisibility(View.GONE);
                    DataContext.Good currentProduct = getCurrentProduct();
                    if (currentProduct != null) {
                        TemplateStaUtil.EditProduct.onSelectProductInTimeline(mDataContext.templateId, currentProduct.type,
                                currentProduct.items == null ? "0" : String.valueOf(currentProduct.items.size()));
                    }
                }
            }
        });

        // The alpha of 0.2 only dims the buttons; they stay clickable. The click handlers recheck
        // the counts, and addProduct checks mCanAddProduct.
        mTimeLinePresenter.setSpaceAvailableListener(aBoolean -> {
            txtAddSingle.setAlpha(aBoolean && getLeftGoodsCount() > 0 ? 1f : 0.2f);
            txtAddMulti.setAlpha(aBoolean && enoughCountLeftForMatch() ? 1f : 0.2f);
            mCanAddProduct = aBoolean;

            // If the presenter no longer has an edited item but did on the previous call, the
            // replace/delete layout is hidden.
            GoodsInfo goodsInfo = mTimeLinePresenter.getCurEditGoodsInfo();
            if (mLastEditGoodsInfo != null && goodsInfo == null) {
                layBtnReplaceAndDelete.setVisibility(View.GONE);
                layBtnAdd.setVisibility(View.VISIBLE);
            }
            mLastEditGoodsInfo = goodsInfo;
        });

        mTimeLinePresenter.setGoodsDragListener(new TimeLinePresenter.IGoodsDragListener() {
            @Override
            public void onGoodsDrag(int index, GoodsInfo info) {
                // A negative index means the dragged block has no matching goods entry.
                if (index < 0) {
                    return;
                }
                DataContext.Good good = mDataContext.mVideoSelectGoods.getItem(index);
                good.startTime = info.startTime;
                good.endTime = info.endTime;
                // Writes the new times back through setItem so observers of the list are notified.
                mDataContext.mVideoSelectGoods.setItem(index, good);
            }
        });

        mDataContext.mVideoSelectGoods.addObserver(new Observer<List<DataContext.Good>>() {
            @Override
            public void onChanged(ChangeInfo<List<DataContext.Good>> changeInfo) {
                // Counts individual items, not goods entries. For example, one "itemcard" with 1
                // item plus one "itemMatch" with 3 items gives 4. A null list resets the count to
                // 0.
                mCurrentGoodsCount = 0;
                if (changeInfo.data != null) {
                    for (DataContext.Good good : changeInfo.data) {
                        mCurrentGoodsCount += good.items == null ? 0 : good.items.size();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * 打开选品，goodsCount为0时新增商品；大于0时替换当前选中的商品
     */
    private void addProduct(Context context, int goodsCount, int requestCode) {
        // Adding (goodsCount ≤ 0) is blocked when the timeline reports no room. A replacement
        // skips this check because it reuses the existing entry's times. The toast shows the
        // minimum show time in whole seconds, so 3000 ms shows as 3.
        if (!mCanAddProduct && goodsCount <= 0) {
            Toast.makeText(context, context.getString(R.string.str_template_panel_product_time_limit, mTimeLinePresenter.getMinGoodsShowTime() / 1000), Toast.LENGTH_SHORT).show();
        } else {
            if (goodsCount == 0) {

                // Only an add clears the timeline selection; a replace must keep mLastSelectIndex
                // for onActivityResult.
                mTimeLinePresenter.clearSelectIndex();
            }
            // Pauses playback before leaving for the selection page.
            mTimeLinePresenter.setInPlaying(false);
            NavSupport.navigation(context).withFragment(mFragment).forResult(requestCode).start(buildProductSelectUrl(requestCode == REQUEST_CODE_ADD_SINGLE_PRODUCT || requestCode == REQUEST_CODE_REPLACE_MULTI_PRODUCT, goodsCount));
        }
    }

    private DataContext.Good getCurrentProduct() {
        int index = mTimeLinePresenter.getData().getGoodsAddIndexByTimeIndex(mLastSelectIndex);
        if (index < 0) {
            return null;
        }
        return mDataContext.mVideoSelectGoods.getItem(index);
    }

    /**
     * Works on a copy, so mUrlParams keeps its original values. Single-select forces a max of 1
     * and drops any min. Multi-select caps the max at the remaining slots plus the items being
     * replaced. For example, with a match max of 3, 1 slot left and a 2-item group being replaced,
     * the result is min(3, 3) = 3.
     */
    private String buildProductSelectUrl(boolean isSingleSelect, int currentCount) {
        Uri uri = Uri.parse("https://h5.m.taobao.com/umi/goods_select.html");
        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            Uri.Builder builder = uri.buildUpon();
            Map<String, String> tempMap = new HashMap<>(mUrlParams);
            if (isSingleSelect) {
                tempMap.put("goods_max_count", "1");
                tempMap.remove("goods_min_count");
            } else {
                tempMap.put("goods_max_count", "" + Math.min(mMaxMatchGoodCount, getLeftGoodsCount() + currentCount));
                tempMap.put("goods_min_count", "" + mMinMatchGoodCount);
            }

            for (Map.Entry<String, String> tmpEntry : tempMap.entrySet()) {
                builder.appendQueryParameter(tmpEntry.getKey(), tmpEntry.getValue());
            }
            return builder.build().toString();
        } else {
            return uri.toString();
        }
    }

    @Override
    public int getPanelType() {
        // Type 0 identifies this as the product panel.
        return 0;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Timeline state 1 is used when goods already exist on the timeline, and state 0
        // otherwise.
        if (mTimeLinePresenter.getData().getGoodsInfoByTimeLine().size() > 0) {
            mTimeLinePresenter.setTimeLineState(1);
        } else {
            mTimeLinePresenter.setTimeLineState(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed selections leave the data unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADD_SINGLE_PRODUCT
                || requestCode == REQUEST_CODE_ADD_MULTI_PRODUCT
                || requestCode == REQUEST_CODE_REPLACE_MULTI_PRODUCT
                || requestCode == REQUEST_CODE_REPLACE_ONE_OF_PRODUCT) {
            // The "select_goods" extra is a JSON object whose "goods" array gives one BaseItemInfo
            // per element.
            String goodsJson = data.getStringExtra("select_goods");
            if (!TextUtils.isEmpty(goodsJson)) {
                JSONObject jsonObject = JSON.parseObject(goodsJson);
                JSONArray goods = jsonObject.getJSONArray("goods");
                if (goods == null) {
                    return;
                }
                // All returned items go into a single Good. Its type is assigned inside the loop,
                // so an empty array leaves it unassigned here.
                final DataContext.Good good = new DataContext.Good();
                for (int i = 0, size = goods.size(); i < size; i++) {
                    JSONObject g = goods.getJSONObject(i);
                    final String title = g.getString("title");
                    final DataContext.BaseItemInfo item = new DataContext.BaseItemInfo();
                    item.desc = g.getString("desc");
                    item.itemId = g.getString("itemId");
                    item.itemUrl = g.getString("itemUrl");
                    item.picUrl = g.getString("picUrl");
                    item.price = g.getString("price");
                    item.title = title;

                    good.items.add(item);
                    good.type = (requestCode == REQUEST_CODE_ADD_SINGLE_PRODUCT || requestCode == REQUEST_CODE_REPLACE_MULTI_PRODUCT)? "itemcard" : "itemMatch";
                }
                // A replacement inherits the timing of the selected entry. If the selection no
                // longer maps to an entry, the result is discarded. An add goes through
                // addVideoGood instead.
                if (requestCode == REQUEST_CODE_REPLACE_MULTI_PRODUCT || requestCode == REQUEST_CODE_REPLACE_ONE_OF_PRODUCT) {
                    int index = mTimeLinePresenter.getData().getGoodsAddIndexByTimeIndex(mLastSelectIndex);
                    if (index < 0) {
                        return;
                    }
                    DataContext.Good item = mDataContext.mVideoSelectGoods.getItem(index);
                    good.startTime = item.startTime;
                    good.endTime = item.endTime;
                    mDataContext.mVideoSelectGoods.setItem(index, good);
                } else {
                    mDataContext.addVideoGood(good);
                }

                // The request code chooses which statistics event records the change.
                if (requestCode == REQUEST_CODE_ADD_SINGLE_PRODUCT) {
                    TemplateStaUtil.EditProduct.onAddOneProduct(mDataContext.templateId);
                } else if (requestCode == REQUEST_CODE_REPLACE_MULTI_PRODUCT) {
                    TemplateStaUtil.EditProduct.replaceItem(mDataContext.templateId, "itemcard", "1");
                } else if (requestCode == REQUEST_CODE_ADD_MULTI_PRODUCT) {
                    TemplateStaUtil.EditProduct.addMultiProduct(mDataContext.templateId, String.valueOf(good.items.size()));
                } else if (requestCode == REQUEST_CODE_REPLACE_ONE_OF_PRODUCT) {
                    TemplateStaUtil.EditProduct.replaceItem(mDataContext.templateId, "itemMatch", String.valueOf(good.items.size()));
                }
            }
        }
    }

    private int getLeftGoodsCount() {
        // Free item slots: the presenter's max minus the items counted by the observer. For
        // example, 5 − 3 = 2.
        return mTimeLinePresenter.getMaxGoodsNum() - mCurrentGoodsCount;
    }

    private boolean enoughCountLeftForMatch() {
        // True when the free slots can hold at least the minimum group size.
        return getLeftGoodsCount() >= mMinMatchGoodCount;
    }

    private void parseUrl() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        // Reads the same "uri" extra that getHideConfig reads.
        String url = activity.getIntent().getStringExtra("uri");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            mUrlParams = StringUtil.parseUrlQuery(query);
            // Values from the URL take priority over the OrangeUtil defaults. Values that don't
            // parse fall back to 3 and 2.
            String matchGoodsMax = ObjectUtil.defaultIfNull(mUrlParams.get("match_goods_max_count"), OrangeUtil.getMaxMatchGoodsCount());
            String matchGoodsMin = ObjectUtil.defaultIfNull(mUrlParams.get("match_goods_min_count"), OrangeUtil.getMinMatchGoodsCount());
            mMaxMatchGoodCount = StringUtil.getInt(matchGoodsMax, 3);
            mMinMatchGoodCount = StringUtil.getInt(matchGoodsMin, 2);
        }
    }

    private void tryHideGoodSelectBtn(View btnAddSingle, View btnAddMulti) {
        // A value of 10 hides the single button. A value of 1 hides the multi button and removes
        // the single button's right margin. A value of 11 hides both. Any other value shows both.
        int config = getHideConfig();
        if (config == 10) {
            btnAddSingle.setVisibility(View.GONE);
        } else if (config == 1) {
            btnAddMulti.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)btnAddSingle.getLayoutParams();
            marginLayoutParams.rightMargin = 0;
            btnAddSingle.setLayoutParams(marginLayoutParams);
        } else if (config == 11) {
            btnAddSingle.setVisibility(View.GONE);
            btnAddMulti.setVisibility(View.GONE);
        }
    }

    private int getHideConfig() {
        // A "hide_goods_btn" query value overrides the OrangeUtil default. A value that doesn't
        // parse becomes 0, which hides neither button.
        int defaultConfig = OrangeUtil.hideGoodsBtn();
        if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().getIntent() == null) {
            return defaultConfig;
        } else {
            String url = mFragment.getActivity().getIntent().getStringExtra("uri");
            if (TextUtils.isEmpty(url)) {
                return defaultConfig;
            } else {
                Uri uri = Uri.parse(url);
                String value = uri.getQueryParameter("hide_goods_btn");
                if (!TextUtils.isEmpty(value)) {
                    defaultConfig = StringUtil.getInt(value, 0);
                }
                return defaultConfig;
            }
        }
    }
}
