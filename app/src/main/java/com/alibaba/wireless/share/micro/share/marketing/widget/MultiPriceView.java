/*
 * Two price fields form a start–end range with a separator between them. Each edit to either field
 * reports both current texts to the price change listener, and an edit that leaves a field empty
 * first reports two empty strings. isOneEmpty and isNumError let callers check the range before
 * using it. onCreateInflateView must run before any other method, because every field accessor and
 * setter dereferences the EditTexts it looks up, and setFocusListener attaches focus handlers to
 * them.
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
import com.alibaba.wireless.share.micro.share.marketing.listener.OnTemplateEditTextFocusListener;

import app.input.DigitsFilter;

public class MultiPriceView extends AbsPriceView implements TextWatcher, View.OnFocusChangeListener {

    private EditText mStartEt;//起始价格
    private EditText mEndEt;//截止价格
    private TextView sectionTv;//区间符号

    public MultiPriceView(Activity context) {
        super(context);
    }

    public MultiPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiPriceView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    @Override
    public int onCreateView() {
        return R.layout.template_price_multi_edit_view;
    }

    @Override
    public void onCreateInflateView() {
        super.onCreateInflateView();
        // Both boxes contain the same inner id, so each is resolved within its own container
        // rather than from the root.
        mStartEt = (EditText) findViewByID(R.id.template_price_multi_start_et).findViewById(R.id.template_edit_price_et);
        mEndEt = (EditText) findViewByID(R.id.template_price_multi_end_et).findViewById(R.id.template_edit_price_et);
        sectionTv = (TextView) findViewByID(R.id.template_price_edit_section_tv);
        // One watcher serves both fields; the handlers read both texts, so it does not matter
        // which field changed.
        mStartEt.addTextChangedListener(this);
        mEndEt.addTextChangedListener(this);

        mStartEt.setEnabled(mEditable);
        mEndEt.setEnabled(mEditable);
        // Read-only styling is applied only here; a later setEditable call toggles input but
        // leaves these grey colours and white backgrounds.
        if(!mEditable){
            int textColor = Color.parseColor("#AAAAAA");
            ((TextView)findViewByID(R.id.template_price_multi_start_et).findViewById(R.id.template_edit_price_sign)).setTextColor(textColor);
            ((TextView)findViewByID(R.id.template_price_multi_end_et).findViewById(R.id.template_edit_price_sign)).setTextColor(textColor);
            mStartEt.setTextColor(textColor);
            mEndEt.setTextColor(textColor);
            sectionTv.setTextColor(textColor);
            findViewByID(R.id.template_price_multi_start_et).setBackgroundColor(Color.WHITE);
            findViewByID(R.id.template_price_multi_end_et).setBackgroundColor(Color.WHITE);
        }
        mStartEt.setFilters(new InputFilter[]{new DigitsFilter()});
        mEndEt.setFilters(new InputFilter[]{new DigitsFilter()});

        setEditTextHintSize(mStartEt, 12);
        setEditTextHintSize(mEndEt, 12);
    }

    public void setEditable(boolean editable) {
        mStartEt.setEnabled(editable);
        mEndEt.setEnabled(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // TextWatcher calls this before afterTextChanged, so emptying a field sends ("", "") and
        // then the real pair; for example, clearing the end of 10–20 gives ("", "") then ("10",
        // "").
        if (TextUtils.isEmpty(charSequence)) {
            if (mPriceChangeListener != null) {
                mPriceChangeListener.onPriceChanged("", "");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String start = getStartText();
        String end = getEndText();

        if (mPriceChangeListener != null) {
            mPriceChangeListener.onPriceChanged(start, end);
        }
    }

    public String getStartText() {
        return mStartEt.getText().toString();
    }

    public String getEndText() {
        return mEndEt.getText().toString();
    }

    public EditText getEndEt() {
        return mEndEt;
    }

    public EditText getStartEt() {
        return mStartEt;
    }


    public boolean isOneEmpty() {
        return TextUtils.isEmpty(getStartText()) || TextUtils.isEmpty(getEndText());
    }

    /**
     * True only when both fields have text and the end value is below the start: start "10" with
     * end "5" gives 5 < 10, so true, while equal values give false.
     */
    public boolean isNumError() {
        String start = mEndEt.getText().toString();
        String ret = mStartEt.getText().toString();
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(ret)) {
            if (Double.valueOf(start) < Double.valueOf(ret)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void setFocusListener(OnTemplateEditTextFocusListener focusListener) {
        super.setFocusListener(focusListener);
        // Handlers are attached here rather than at inflate time, so focus events reach
        // mFocusListener only after this call.
        mStartEt.setOnFocusChangeListener(this);
        mEndEt.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            if (mFocusListener != null) {
                mFocusListener.onEditTextFocus();
            }
        }
    }

    public void setStartText(CharSequence text) {
        // Null or empty text is ignored, so this cannot clear the field.
        if (!TextUtils.isEmpty(text)) {
            mStartEt.setText(text);
        }
    }

    public void setStartHint(String hint) {
        // A non-empty hint replaces the hint sized by setEditTextHintSize and loses its 12dp span.
        if (!TextUtils.isEmpty(hint)) {
            mStartEt.setHint(hint);
        }
    }

    public void setEndHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mEndEt.setHint(hint);
        }
    }

    public void setEndText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mEndEt.setText(text);
        }
    }

    public void setEndVisible (boolean visible) {
        // Hiding the end box also hides the separator, so no dangling range symbol remains.
        View endBox = findViewByID(R.id.template_price_multi_end_et);
        if (!visible){
            endBox.setVisibility(View.GONE);
            sectionTv.setVisibility(View.GONE);
        } else {
            endBox.setVisibility(View.VISIBLE);
            sectionTv.setVisibility(View.VISIBLE);
        }
    }

}
