/*
 * A panel that inflates a title text, a title image, a list and a button into itself, with setters
 * that pass titles, the list adapter, item clicks and click handlers straight to those children.
 * All constructors lead to the three-argument one, which finds the four children and sets the
 * background, so the final fields are ready before any setter runs. Every method after the
 * constructors first offers the call to the ISurgeon hook and skips its body when that hook
 * supports the key.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class PopUpBoard extends RelativeLayout {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Found once in the constructor from the inflated layout; the setters rely on the layout
     * providing these ids.
     */
    private final TextView tvBoard;
    private final ImageView imgBoard;
    private final ListView lvBoard;
    private final Button btnBoard;

    public PopUpBoard(Context context) {
        this(context, null);
    }

    public PopUpBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopUpBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 从 R.layout.cbu_detail_popup_board 中装载 layout
        View.inflate(context, R.layout.cbu_detail_popup_board, this);
        tvBoard = (TextView) findViewById(R.id.tv_title);
        imgBoard = (ImageView) findViewById(R.id.tv_title_img);
        lvBoard = (ListView) findViewById(R.id.lv_board);
        btnBoard = (Button) findViewById(R.id.btn_board);
        // Set after inflation, so this replaces any background that came from the attributes.
        setBackgroundResource(R.drawable.trend_qa_board_bg);
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        tvBoard.setText(title);
        // This form always hides the title image.
        imgBoard.setVisibility(View.GONE);
    }

    public void setTitle(String title, boolean isShow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, title, isShow});
            return;
        }
        tvBoard.setText(title);
        // Without an else, passing false leaves the image as it was, so a hidden image stays
        // hidden and a shown one stays shown.
        if (isShow) {
            imgBoard.setVisibility(View.VISIBLE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, adapter});
            return;
        }
        // The adapter is handed to the list as is; the board keeps no reference of its own.
        lvBoard.setAdapter(adapter);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, onItemClickListener});
            return;
        }
        lvBoard.setOnItemClickListener(onItemClickListener);
    }

    public void setButtonText(String buttonText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, buttonText});
            return;
        }
        btnBoard.setText(buttonText);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        btnBoard.setOnClickListener(listener);
    }

    public void setTitleImgOnClickListener(OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        // Handles clicks on the title image, which setTitle may have hidden.
        imgBoard.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, keyCode, event});
        }
        // There is no key handling here beyond the hook; keys go to the RelativeLayout default.
        return super.onKeyDown(keyCode, event);
    }

}
