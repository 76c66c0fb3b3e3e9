/*
 * A panel that inflates its own layout and lists templates through a YunfeiAdapter. It exposes the
 * adapter's current choice and lets the owner attach the OK action. getSelectData returns null
 * until setData has been called, and the close control only hides the tips view.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.yunfei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class YunFeiSelectView extends LinearLayout {
    private ListView mListView;
    private View mClose;
    private View mTips;
    private TextView mOk;
    private YunfeiAdapter mYunfeiAdapter;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public YunFeiSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public YunFeiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YunFeiSelectView(Context context) {
        super(context);
        init(context);
    }

    /**
     * All three constructors route here, so the layout and view references are bound however the
     * view is created.
     */
    private void init(Context context) {
        inflate(context, R.layout.offerdata_input_yunfei_select, this);
        mListView = (ListView) findViewById(R.id.list);
        mClose = findViewById(R.id.close);
        mTips = findViewById(R.id.tips);
        mOk = (TextView) findViewById(R.id.ok);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the tips but keeps their space in the layout.
                mTips.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Each call builds a new adapter, so the selection resets to the stored match or to index 0.
     */
    public void setData(List<YunfeiData.TemplateListBean> datas) {
        mYunfeiAdapter = new YunfeiAdapter(getContext(), datas);
        mListView.setAdapter(mYunfeiAdapter);
    }

    public YunfeiData.TemplateListBean getSelectData() {
        if (mYunfeiAdapter != null) {
            return mYunfeiAdapter.getSelectIndex();
        }
        return null;
    }

    /**
     * The view does nothing itself when OK is pressed; the listener given here is the whole OK
     * action.
     */
    public void setOK(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    private void sendData() {

    }
}
