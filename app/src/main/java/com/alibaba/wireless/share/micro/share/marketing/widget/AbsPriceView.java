/*
 * Shared base for the price entry widgets: it reads from layout attributes whether the widget may
 * be edited, sizes the fixed hint text, and holds the price change and focus listeners that
 * subclasses call from their text and focus handlers.
 */
package com.alibaba.wireless.share.micro.share.marketing.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnPriceChangeListener;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnTemplateEditTextFocusListener;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public abstract class AbsPriceView extends AlibabaViewStub {

    /**
     * Set only from XML, so views built with the Activity or style constructors skip initAttrs and
     * keep the default false, which makes subclasses disable their fields.
     */
    protected boolean mEditable;

    protected OnPriceChangeListener mPriceChangeListener;
    protected OnTemplateEditTextFocusListener mFocusListener;

    public AbsPriceView(Activity context) {
        super(context);
    }

    public AbsPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public AbsPriceView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PriceEditView);
        // An XML view without the editable attribute is editable.
        mEditable = typedArray.getBoolean(R.styleable.PriceEditView_editable, true);
        typedArray.recycle();
    }

    public void setEditTextHintSize(EditText tv, int sizeInDp) {
        // Always installs the same hint text, replacing any earlier hint; the span's dip flag
        // makes sizeInDp density independent, so 12 means 12dp.
        SpannableString ss = new SpannableString("请输入价格");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sizeInDp, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setHint(new SpannedString(ss));
    }

    public void setFocusListener(OnTemplateEditTextFocusListener focusListener) {
        mFocusListener = focusListener;
    }

    public void setPriceChangeListener(OnPriceChangeListener priceChangeListener) {
        mPriceChangeListener = priceChangeListener;
    }
}
