/*
 * Custom tab content with a title and a count label, and the count shows only while the tab is
 * selected. Selection switches the title between 17sp bold and 16sp normal. update applies the
 * same state from a Tab but leaves colors alone. Colors come first from the ColorStateList given
 * at construction. After updateColor, explicit normal and selected colors are used instead, and
 * setSelected reapplies them on each change. isSelect keeps the last state so updateColor can pick
 * the right color at once.
 */
package com.alibaba.wireless.divine_purchase.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;

public class TabTextView extends LinearLayout implements TabView.ICustomView {
    private TextView textView;
    private TextView textNum;
    private boolean isSelect;
    private Context mContext;
    /**
     * -1 marks that updateColor has not been called, so setSelected keeps the ColorStateList
     * colors.
     */
    private int mNormalColor = -1;
    private int mSelectedColor = -1;

    public TabTextView(Context context, int textAppearance, ColorStateList colorStateList) {
        super(context);
        mContext = context;
        // The colors must be stored before init, which reads them.
        mTabTextColors = colorStateList;
        init(textAppearance);
    }

    public TabTextView(Context context, int textAppearance, ColorStateList colorStateList, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTabTextColors = colorStateList;
        init(textAppearance);
    }

    public TabTextView(Context context, int textAppearance, ColorStateList colorStateList, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mTabTextColors = colorStateList;
        init(textAppearance);
    }

    private ColorStateList mTabTextColors;

    private void init(int textAppearance) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.purchase_tabs_layout, this);
        textView = (TextView) view.findViewById(R.id.purchase_tab_item_text);
        textNum = (TextView) view.findViewById(R.id.purchase_tab_num_text);
        // The size is set before the text appearance is applied, and the appearance may override
        // it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setMaxLines(1);
        textView.setTextAppearance(getContext(), textAppearance);
        // Without a list, both labels keep the colors from the layout or the appearance.
        if (mTabTextColors != null) {
            textView.setTextColor(mTabTextColors);
            textNum.setTextColor(mTabTextColors);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        isSelect = selected;
        // The selected state enlarges and bolds the title and reveals the count; the unselected
        // branch reverses both.
        if (selected) {
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textNum.setVisibility(VISIBLE);
            if (mSelectedColor != -1) {
                textView.setTextColor(mSelectedColor);
                textNum.setTextColor(mSelectedColor);
            }
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textNum.setVisibility(GONE);
            if (mNormalColor != -1) {
                textView.setTextColor(mNormalColor);
                textNum.setTextColor(mNormalColor);
            }
        }
    }

    @Override
    public void update(Tab tab) {
        isSelect = tab.isSelected();
        textView.setText(tab.getText());
        // Unlike setSelected, this path never applies the explicit colors.
        if (isSelect) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setTypeface(null, Typeface.BOLD);
            textNum.setVisibility(VISIBLE);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(null, Typeface.NORMAL);
            textNum.setVisibility(GONE);
        }
    }

    @Override
    public View getContentView() {
        return this;
    }

    public void setTextContent(String text, String num) {
        textView.setText(text);
        // "-1" means no count to show
        if ("-1".equals(num)) {
            textNum.setVisibility(GONE);
        } else {
            // Any other value is wrapped in parentheses, so "3" shows as (3). A null num would
            // show as (null). The label is made visible even on an unselected tab, until the next
            // selection change hides it.
            textNum.setText("(" + num + ")");
            textNum.setVisibility(VISIBLE);
        }
    }

    public void updateColor(int normalColor, int selectedColor){
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        // The new colors take effect immediately for the current state; later selection changes
        // reuse the stored pair.
        if(isSelect){
            textView.setTextColor(selectedColor);
            textNum.setTextColor(selectedColor);
        }else{
            textView.setTextColor(normalColor);
            textNum.setTextColor(normalColor);
        }
    }
}
