/*
 * Builds a vertical popup panel by inflating detail_popup_board into itself: a title TextView, a
 * ListView and a Button. The setters pass titles, adapters, texts and listeners straight through
 * to those three views, so callers never touch the inner views directly.
 */
package com.alibaba.wireless.divine_purchase.detail.widget;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 公用弹出框
 */
public class PopUpBoard extends LinearLayout {
    private final TextView tvBoard;
    private final ListView lvBoard;
    private final Button btnBoard;

    public PopUpBoard(Context context) {
        this(context, null);
    }

    public PopUpBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopUpBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The three findViewById lookups below only work after this inflate, because the ids
        // belong to the inflated layout that now sits inside this view.
        inflate(context, R.layout.detail_popup_board, this);
        tvBoard = (TextView) findViewById(R.id.tv_board);
        lvBoard = (ListView) findViewById(R.id.lv_board);
        btnBoard = (Button) findViewById(R.id.btn_board);
        setBackgroundResource(R.color.color_f5f5f5);
        // This runs after inflation, so this orange fill replaces any background the layout gives
        // the button.
        btnBoard.setBackgroundColor(Color.parseColor("#ff7300"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setAdapter(ListAdapter adapter) {
        lvBoard.setAdapter(adapter);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        btnBoard.setOnClickListener(listener);
    }

    public void setButtonText(String text) {
        btnBoard.setText(text);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        lvBoard.setOnItemClickListener(listener);
    }

    public void setTitle(String title) {
        tvBoard.setText(title);
    }
}
