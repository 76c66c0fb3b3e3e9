/*
 * A single price field built on AbsPriceView. Inflation wires the field's text watcher and focus
 * handler, applies the editable flag and grey read-only styling, and limits input with
 * DigitsFilter. Every edit forwards the field's text to the single-argument onPriceChanged, and
 * gaining focus calls mFocusListener if one is set.
 */
package com.alibaba.wireless.share.micro.share.marketing.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.R;

import app.input.DigitsFilter;

public class PriceView extends AbsPriceView implements TextWatcher, View.OnFocusChangeListener {

    private EditText mEditText;

    public PriceView(Activity context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();
        mEditText = (EditText) findViewByID(R.id.template_edit_price_et);
        mEditText.addTextChangedListener(this);
        // Unlike the range view, the focus handler is attached at inflate time, so a focus
        // listener set later takes effect without rewiring.
        mEditText.setOnFocusChangeListener(this);
        mEditText.setEnabled(mEditable);
        if(!mEditable){
            int textColor = Color.parseColor("#AAAAAA");
            ((TextView)findViewByID(R.id.template_edit_price_sign)).setTextColor(textColor);
            mEditText.setTextColor(textColor);
            findViewByID(R.id.template_edit_price_ev_root).setBackgroundColor(Color.WHITE);
        }
        mEditText.setFilters(new InputFilter[]{new DigitsFilter()});
        // The hint is sized at 14dp here, against 12dp in the two-field range view.
        setEditTextHintSize(mEditText, 14);
    }

    @Override
    public int onCreateView() {
        return R.layout.template_price_edit_view;
    }

    public void setEditable(boolean editable) {
        mEditText.setEnabled(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs before afterTextChanged, so clearing the field notifies "" twice.
        if (TextUtils.isEmpty(charSequence)) {
            if (mPriceChangeListener != null) {
                mPriceChangeListener.onPriceChanged("");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the Editable directly; it holds the same text that getText would return.
        String value = editable.toString();
        if (mPriceChangeListener != null) {
            mPriceChangeListener.onPriceChanged(value);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }

    public void setHint(String hint) {
        // Empty hints are skipped, and a non-empty one replaces the 14dp sized hint.
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            if (mFocusListener != null) {
                mFocusListener.onEditTextFocus();
            }
        }
    }

    /**
     * Unlike the range setters, empty or null input is passed through, so this can clear the field
     * and fires the watcher.
     */
    public void setText(CharSequence charSequence) {
        mEditText.setText(charSequence);
    }
}
