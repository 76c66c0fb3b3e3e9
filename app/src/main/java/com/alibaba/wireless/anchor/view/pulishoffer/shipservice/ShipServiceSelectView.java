/*
 * Selection panel inflated from its own layout, holding the option list and an OK button. setData
 * installs a new ShipServiceAdapter over the given list. getSelectData reads that adapter's chosen
 * Result, or null before any data has been set. setOK attaches the caller's listener to the OK
 * button.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.shipservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class ShipServiceSelectView extends LinearLayout {
    private View mClose;
    private View mTips;
    private TextView mOk;
    private ListView mListView;
    private ShipServiceAdapter mYunfeiAdapter;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ShipServiceSelectView(Context context) {
        super(context);
        init(context);
    }

    public ShipServiceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShipServiceSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the list and OK button are found however the view is
     * created.
     */
    private void init(Context context) {
        inflate(context, R.layout.offerdata_input_ship_select, this);
        mListView = (ListView) findViewById(R.id.list);
        mOk = (TextView) findViewById(R.id.ok);
    }

    public void setData(List<ShipServiceData.Result> datas){
        // A fresh adapter per call drops the previous selection; the highlight comes from the
        // saved choice again.
        mYunfeiAdapter = new ShipServiceAdapter(getContext(),datas);
        mListView.setAdapter(mYunfeiAdapter);
    }

    /**
     * Null here means setData has never been called.
     */
    public ShipServiceData.Result getSelectData(){
        if (mYunfeiAdapter != null) {
            return mYunfeiAdapter.getSelectIndex();
        }else{
            return null;
        }
    }

    public void setOK(OnClickListener listener){
        mOk.setOnClickListener(listener);
    }
    private void sendData(){

    }
}
