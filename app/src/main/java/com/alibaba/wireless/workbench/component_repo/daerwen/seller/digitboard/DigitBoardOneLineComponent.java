/*
 * Shows one row of count items taken from the "data" array. onDataBinding keeps only the items
 * whose mainTitle exactly matches one of five fixed titles and passes them, in their incoming
 * order, to updateData of the base grid class. gridItemLayoutId and bindGridItemView supply each
 * cell's layout and bindings: the mainTitle text, the subTitle value (or "-" when it is empty),
 * and a tap target that opens linkUrl. onStyleBinding reads colNumber, passes a fixed 5 to the
 * grid and binds the background image.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class DigitBoardOneLineComponent extends AGridDaerwenComponent{
    public DigitBoardOneLineComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_digitboard_oneline, null);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public int gridItemLayoutId(int position) {
        return R.layout.workbench_daerwen_digitboard_oneline_item;
    }

    @Override
    public void bindGridItemView(JSONArray dataArray, int pos, DataBinding binding, View view) {
        binding.bindText(view, R.id.oneline_item_text, "mainTitle");
        binding.bindText(view, R.id.oneline_item_num, "subTitle", new DataBinding.StringFormat(){
            @Override
            public String format(TextView textView, JSONObject jsonObject, String value) {
                // A null or empty subTitle shows "-", so the number slot is never blank.
                if (TextUtils.isEmpty(value)) {
                    return "-";
                } else {
                    return value;
                }
            }
        });

        // The whole item container is the tap target, and the link is tagged with this component's
        // getSpmc() value.
        binding.bindLink(view, R.id.oneline_item_container, "linkUrl", getSpmc());
    }
    /**
     * The match uses equals against these constants, so the title must be identical; a title with
     * extra spaces or different wording is dropped.
     */
    private static final String mainTitleFilterOne = "已转发货源";
    private static final String mainTitleFilterTwo = "收藏夹";
    private static final String mainTitleFilterThree = "浏览足迹";
    private static final String mainTitleFilterFour = "待处理邀约";
    private static final String mainTitleFilterFive = "我的供应商";
    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        // Matches are collected into a new array, so the bound "data" array itself is left
        // unchanged.
        JSONArray array = new JSONArray();

        JSONArray itemArray = getDataBinding().getArr("data");
        for (int i = 0; i < itemArray.size(); i++) {
            JSONObject jsonItem = itemArray.getJSONObject(i);
            // Items are kept in their original order. An item with no mainTitle gives null from
            // getString, matches no title and is skipped.
            if (mainTitleFilterOne.equals(jsonItem.getString("mainTitle"))
                    ||mainTitleFilterTwo.equals(jsonItem.getString("mainTitle"))
                    ||mainTitleFilterThree.equals(jsonItem.getString("mainTitle"))
                    ||mainTitleFilterFour.equals(jsonItem.getString("mainTitle"))
                    ||mainTitleFilterFive.equals(jsonItem.getString("mainTitle"))) {
                array.add(jsonItem);
            }
        }


        updateData(array);
    }

    int mColumns=5;

    @Override
    protected void onStyleBinding(DataBinding binding) {
        super.onStyleBinding(binding);
        // colNumber falls back to 5 when absent, while setRowNum always receives the constant 5,
        // whatever colNumber holds.
        mColumns=binding.getInteger("colNumber", 5);
        getGridLayout().setRowNum(5);
        binding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
    }
}
