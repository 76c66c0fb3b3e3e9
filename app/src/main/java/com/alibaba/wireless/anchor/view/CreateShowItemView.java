/*
 * Shows a titled field whose content is either single-line or in a larger layout, with an
 * indicator that appears once the content is non-empty. The indicator's visibility also serves as
 * the completion flag that isComplete reads.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class CreateShowItemView extends LinearLayout {

    private TextView mTitle;
    private TextView mContent;
    private ImageView mIndicator;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public CreateShowItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreateShowItemView);
        // A show_maxLines of 1, or no such attribute, picks the single-line layout; any other
        // value picks the big one.
        int show_maxLines = typedArray.getInteger(R.styleable.CreateShowItemView_show_maxLines, 1);

        String show_title = typedArray.getString(R.styleable.CreateShowItemView_show_title);
        String show_hint = typedArray.getString(R.styleable.CreateShowItemView_show_hint);
        typedArray.recycle();

        if (show_maxLines == 1) {
            LayoutInflater.from(context).inflate(R.layout.tb_live_create_show_item, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.tb_live_create_show_item_big, this, true);
        }

        mTitle = findViewById(R.id.title);

        // The colors are ARGB ints with a full alpha byte, and they override whatever the inflated
        // layouts set.
        mTitle.setTextColor(0xFF051B28);
        mContent = findViewById(R.id.content);
        mContent.setTextColor(0xFF333333);
        mIndicator = findViewById(R.id.indicator);

        mTitle.setText(show_title);
        mContent.setHint(show_hint);

        // The watcher runs both for user edits and for setContent, so the indicator follows the
        // text either way. Until the first change, the indicator keeps the visibility given in the
        // inflated layout.
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mContent.getText().toString().equals("")) {
                    mIndicator.setVisibility(View.GONE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns 1 when the indicator is visible, meaning the content held text at the last change,
     * and 0 otherwise.
     */
    public int isComplete() {
        return mIndicator.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }
}
