/*
 * Renders a booking-period table whose rows are added in code below the children that come from
 * the inflated layout. createView must run before refreshUI, because it captures the container,
 * the range label and the count of layout-defined children. On each refresh where the data returns
 * a different period model, the old dynamic rows are removed. The rebuild then adds a divider, the
 * quantity-range row, a divider, the days row and a final divider, and sets the allowed order
 * range text. Each row is a horizontal LinearLayout of equal-width text cells separated by 1px
 * vertical lines.
 */
package com.alibaba.wireless.detail.component.book;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BookPeriodComponent extends BaseComponet<BookPeriodComponentData> {

    /**
     * Format for the range label; the two %s placeholders take the model's minimum and maximum
     * amounts, in that order.
     */
    private static final String RANGE = "范围：%s ≤ 订货数量 ≤ %s";

    private LinearLayout mContainer;
    private TextView mRange;
    private BookPeriodModel mBookPeriodModel;
    /**
     * Number of children the layout itself supplies; every row added later sits at or after this
     * index, so refresh can remove only those rows.
     */
    private int mBaseChildCount;

    public BookPeriodComponent(Context context){
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_book_period, null);
        mContainer = (LinearLayout) view.findViewById(R.id.content);
        mRange = (TextView) view.findViewById(R.id.range);
        mBaseChildCount = mContainer.getChildCount();
        return view;
    }

    private boolean needUpdate(){
        // Compares references, not contents: a new model object triggers a rebuild even if its
        // values match, and the same object skips it, so repeated refreshes with unchanged data
        // keep one set of rows.
        return mBookPeriodModel != mData.getBookPeriodModel();
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        if(needUpdate()){
            mBookPeriodModel = mData.getBookPeriodModel();
            // Removes every dynamically added view, e.g. with 2 base children and 5 added views it
            // removes 5 starting at index 2; on the first refresh the count is 0 and nothing is
            // removed.
            mContainer.removeViews(mBaseChildCount, mContainer.getChildCount() - mBaseChildCount);
            addDivider();
            addRow(createRow(generateFirstRowData()));
            addDivider();
            addRow(createRow(generateSecondRowData()));
            addDivider();
            mRange.setText(String.format(RANGE, mBookPeriodModel.getMinAmount(), mBookPeriodModel.getMaxAmount()));
        }
    }

    /**
     * Builds a header cell plus one "begin-end" cell per period, e.g. periods 1-100 and 101-500
     * give three cells; the second row walks the same list, so both rows get the same number of
     * columns.
     */
    private List<String> generateFirstRowData(){
        int period = mBookPeriodModel.getPeriodList().size();
        List<String> list = new ArrayList<String>(period + 1);
        list.add("数量" + "(" + mData.getOfferUnit() + ")");
        for(PeriodRangeModel pr : mBookPeriodModel.getPeriodList()){
            list.add(pr.getBeginNum() + "-" + pr.getEndNum());
        }
        return list;
    }

    private List<String> generateSecondRowData(){
        int period = mBookPeriodModel.getPeriodList().size();
        List<String> list = new ArrayList<String>(period + 1);
        list.add("预计时间" + "(" + "天" + ")");
        for(PeriodRangeModel pr : mBookPeriodModel.getPeriodList()){
            list.add(pr.getPeriod());
        }
        return list;
    }

    private void addRow(ViewGroup view){
        // Rows are 36dp converted to pixels, while dividers use a raw height of 1 pixel.
        mContainer.addView(view, generateLayoutParams(DisplayUtil.dipToPixel(36)));
    }

    private void addDivider(){
        View view = new View(mContext);
        view.setBackgroundColor(0xFFE5E5E5);
        mContainer.addView(view, generateLayoutParams(1));
    }

    private LinearLayout.LayoutParams generateLayoutParams(int height){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
    }

    /**
     * For n cells this adds n-1 vertical dividers, so 3 cells give 5 children; the index check
     * keeps a divider from trailing the last cell.
     */
    private LinearLayout createRow(List<String> list){
        LinearLayout ll = new LinearLayout(mContext);
        for(int i = 0 ; i < list.size() ; i++){
            ll.addView(createCell(list.get(i)), createCellLayoutParams());
            if(i < list.size() - 1){
                ll.addView(createVerticalDivider());
            }
        }
        return ll;
    }

    private View createVerticalDivider(){
        View view = new View(mContext);
        view.setBackgroundColor(0xFFE5E5E5);
        view.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private LinearLayout.LayoutParams createCellLayoutParams(){
        // Zero width with weight 1 splits the row width evenly among the cells, whatever their
        // text length.
        return new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    }

    private TextView createCell(String text){
        TextView tv = new TextView(mContext);
        tv.setTextColor(0xFF666666);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setText(text);
        tv.setPadding(DisplayUtil.dipToPixel(12), 0, 0, 0);
        return tv;
    }
}
