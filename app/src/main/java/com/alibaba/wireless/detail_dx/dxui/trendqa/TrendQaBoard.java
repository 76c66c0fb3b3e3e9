/*
 * A vertical panel that inflates its own layout with a title, a list and a button, and exposes
 * setters to fill them. TrendQAEventHandler sets the title, button text, button click handler and
 * adapter, then places the board in a popup.
 */
package com.alibaba.wireless.detail_dx.dxui.trendqa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.io.Serializable;

public class TrendQaBoard extends LinearLayout implements Serializable {
    private final TextView tvTitle;
    private final ListView lvBoard;
    private final Button btnBoard;

    public TrendQaBoard(Context context) {
        this(context, null);
    }

    public TrendQaBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendQaBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The three child views exist only after this inflate, so the lookups must follow it; each
        // is found once and kept final.
        inflate(context, R.layout.cbu_detail_trend_qa_board, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvBoard = (ListView) findViewById(R.id.lv_board);
        btnBoard = (Button) findViewById(R.id.btn_board);
        // Applied after super, so this drawable replaces any background given through attributes.
        setBackgroundResource(R.drawable.trend_qa_board_bg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public void setAdapter(ListAdapter adapter) {
        lvBoard.setAdapter(adapter);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener i) {
        lvBoard.setOnItemClickListener(i);
    }

    public void setTitle(String str){
        tvTitle.setText(str);
    }

    public void setButtonText(String str){
        btnBoard.setText(str);
    }

    public void setButtonOnClickListener(View.OnClickListener i){
        btnBoard.setOnClickListener(i);
    }
}
