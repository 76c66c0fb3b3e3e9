/*
 * Builds a board of up to eight items from the bound "data" array inside a GridLayout, each
 * showing a formatted number, a title and a link. The column count read during style binding
 * (field mColumns) decides where data binding places each item. The background comes from
 * "bgImageUrl", or from "slsjBgImageUrl" for a powerful seller, and it is reapplied when a
 * PowerfulSellerThemeEvent arrives on the EventBus.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard;

import android.content.Context;
import androidx.gridlayout.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerThemeEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.NumberFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Board of at most 8 items in a GridLayout of colNumber columns (two rows at the default four),
 * with number formatting.
 */
public class DigitboardTwoLineComponent extends
        ABaseDaerwenComponent {

    /**
     * Null until createView runs, which is why onStyleBinding checks it before setting the counts.
     */
    private GridLayout gridLayout;//一个网格布局中所有的item

    /**
     * Starts at 4 and is replaced by "colNumber" in onStyleBinding; onDataBinding reads it to pick
     * each item's cell.
     */
    private int mColumns = 4;

    public DigitboardTwoLineComponent(Context context) {
        super(context);
        // Paired with the unregister in onDestroy, so the bus stops holding this component once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        View view = View.inflate(mContext.getApplicationContext(), R.layout.workbench_digit_two_line_layout, null);
        gridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
        return view;
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        super.onDataBinding(data, dataBinding);

        JSONArray list = getDataBinding().getArr("data");
        // A missing array hides the host; an empty array keeps it visible but leaves the grid with
        // no items, since count is 0.
        if (list == null) {
            mHost.setVisibility(View.GONE);
        } else {
            mHost.setVisibility(View.VISIBLE);
            // 最多显示8个
            int count = list.size() > 8 ? 8 : list.size();
            gridLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                // Views are added each time data is bound, after existing children are removed.
                View itemView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbeanch_digitboard_new_item, gridLayout, false);
                DataBinding itemDataBinding = new DataBinding(AppUtil.getApplication(), list.getJSONObject(i));
                itemView.setBackgroundColor(0xffffffff);

                //手动设置gridLayout布局子view参数，尤其是行列数的控制
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(itemView.getLayoutParams());
                // Zero width and height, together with the 1f weights below, make the cells share
                // the grid's space equally.
                params.width = 0;
                params.height = 0;
                // Despite its name, rowNum holds the column index: with 4 columns, i = 5 gives
                // column 5 % 4 = 1 and row 5 / 4 = 1, the second cell of the second row.
                int rowNum = i % mColumns;
                //请注意哪一个参数用来拉宽一个view，然后用一种方式控制填满全屏。
                params.rowSpec = GridLayout.spec(i / mColumns, 1, 1f);
                params.columnSpec = GridLayout.spec(rowNum, 1, 1f);
                itemView.setLayoutParams(params);
                //添加到gridLayout中
                gridLayout.addView(itemView);
                   
                //数字逗号分隔
                TextView num = (TextView) itemView.findViewById(R.id.digit_item_num);
                // The number text comes from "subTitle", while "mainTitle" fills the content text
                // below.
                num.setText(NumberFormat.formatNumber(itemDataBinding.getString("subTitle")));
                itemDataBinding.bindText(itemView, R.id.digit_item_content, "mainTitle");

                // The click target is the item's own layout, and the item's "spmd" value is passed
                // along with its link.
                itemDataBinding.bindLink(itemView, R.id.digit_item_layout, "linkUrl", itemDataBinding.getString("spmd"));
            }
        }

    }

    @Override
    protected void onStyleBinding(DataBinding dataBinding) {
        super.onStyleBinding(dataBinding);

        // In powerful-seller mode the normal "bgImageUrl" is skipped in favour of the theme image.
        if(WorkbenchSettings.isPowerfulSeller()){
            setPowerfulTheme();
        }else{
            dataBinding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
        }

        // Falls back to 4 columns when "colNumber" is absent.
        mColumns = dataBinding.getInteger("colNumber", 4);

        if (gridLayout != null) {
            gridLayout.setColumnCount(mColumns);
            // Row count is enough to hold the 8-item cap at the configured column count, and at
            // least the two rows that the first binding lays out at the default four columns.
            gridLayout.setRowCount(Math.max(2, (8 + mColumns - 1) / mColumns));
        }
    }

    /**
     * Runs on the main thread because it rebinds an image into the view.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PowerfulSellerThemeEvent event){
        setPowerfulTheme();
    }

    private void setPowerfulTheme(){
        // An event that arrives before style binding has set mStyleDataBinding changes nothing.
        if(WorkbenchSettings.isPowerfulSeller() && mStyleDataBinding != null){
            mStyleDataBinding.bindImage(getView(), R.id.img_bg, "slsjBgImageUrl");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected String extraData(DataBinding dataBinding) {
        // Uses the same "data" array that onDataBinding renders.
        return extraData(dataBinding.getArr("data"));
    }
}
