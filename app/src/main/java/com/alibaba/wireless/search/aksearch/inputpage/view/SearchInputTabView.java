/*
 * Builds a three-tab bar from a layout and keeps at most one tab selected. tab_1, tab_2 and tab_3
 * map to PRODUCT_TAB, FIND_FACTORY_TAB and FIND_MELLEREL_TAB. A tap posts a TabClickEvent with the
 * tab's code on the default EventBus, then highlights that tab. Outside code can call setSelected
 * to move the highlight without posting an event. The product tab is selected when the view is
 * built.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.inputpage.event.TabClickEvent;

import de.greenrobot.event.EventBus;

public class SearchInputTabView extends LinearLayout implements View.OnClickListener {

    private TextView mTab1;
    private TextView mTab2;
    private TextView mTab3;


    public SearchInputTabView(Context context) {
        super(context);
        initView();
    }

    public SearchInputTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchInputTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.search_ak_layout_input_tab, this);
        mTab1 = (TextView) findViewById(R.id.tab_1);
        mTab1.setOnClickListener(this);
        mTab2 = (TextView) findViewById(R.id.tab_2);
        mTab2.setOnClickListener(this);
        mTab3 = (TextView) findViewById(R.id.tab_3);
        mTab3.setOnClickListener(this);

        // This is the default highlight, and no event is posted for it.
        setSelected(TabClickEvent.Tab.PRODUCT_TAB);
    }

    /**
     * Takes a tab code, and overloads View.setSelected(boolean) rather than replacing it.
     */
    public void setSelected(String code){
        if (TextUtils.isEmpty(code)){
            return;
        }

        // All three tabs are cleared first. So a non-empty code that matches no case leaves no tab
        // selected, while an empty code returned above keeps the current one.
        mTab1.setSelected(false);
        mTab2.setSelected(false);
        mTab3.setSelected(false);
        switch (code){
            case TabClickEvent.Tab.PRODUCT_TAB:
                mTab1.setSelected(true);
                break;
            case TabClickEvent.Tab.FIND_FACTORY_TAB:
                mTab2.setSelected(true);
                break;
            case TabClickEvent.Tab.FIND_MELLEREL_TAB:
                mTab3.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String tabCode = null;
        if (v.getId() == R.id.tab_1){
            tabCode = TabClickEvent.Tab.PRODUCT_TAB;
        }else if (v.getId() == R.id.tab_2){
            tabCode = TabClickEvent.Tab.FIND_FACTORY_TAB;
        }else if (v.getId() == R.id.tab_3){
            tabCode = TabClickEvent.Tab.FIND_MELLEREL_TAB;
        }

        // Taps on any other view leave tabCode null and post nothing.
        if (!TextUtils.isEmpty(tabCode)){
            EventBus.getDefault().post(new TabClickEvent(tabCode));
            setSelected(tabCode);
        }
    }
}
