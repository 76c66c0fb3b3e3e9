/*
 * Popup body with two decimal-filtered text fields for a minimum and maximum price, bound to an
 * InputPricePropertyValue filter value. updateData reads the stored bounds into minPriceTitle and
 * maxPriceTitle. addTextWatcher then shows each bound in its field and attaches a watcher that
 * writes every edit back to the value, recomputes its selected flag and calls the listener's
 * syncState. clearAllState resets the value, and handlePriceContentLogic orders a value's bounds
 * and reports whether it still holds a nonzero range.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.InputPricePropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.search.aksearch.resultpage.filter.DecimalDigitsInputFilter;

public class SNPriceRangePopupContent extends RelativeLayout {
    private EditText minEt;
    private EditText maxEt;
    private OnPriceStateListener onPriceStateListener;

    /**
     * Text last shown or typed for each bound; the selected-flag checks read both, so an edit to
     * one field is judged together with the other.
     */
    private String minPriceTitle = "";
    private String maxPriceTitle = "";

    /**
     * Value bound by the latest updateData call; the watchers and clearAllState change it in
     * place.
     */
    private PropertyValue contentData;
    private final String MIN_PRICE = "minPrice";
    private final String MAX_PRICE = "maxPrice";

    public SNPriceRangePopupContent(Context context) {
        super(context);
        initView(context);
    }

    public SNPriceRangePopupContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SNPriceRangePopupContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SNPriceRangePopupContent(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this, so minEt and maxEt are set once construction finishes; both
     * fields share one filter array.
     */
    void initView(Context context) {
        InputFilter[] filters = new InputFilter[1];
        //小数点位数过滤器
        filters[0] = new DecimalDigitsInputFilter();

        inflate(context, R.layout.ak_popupwindow_filter_pricerange, this);
        minEt = (EditText) findViewById(R.id.popup_window_price_range_min_price);
        minEt.setFilters(filters);
        maxEt = (EditText) findViewById(R.id.popup_window_price_range_max_price);
        maxEt.setFilters(filters);
    }

    void setPriceStateListener(OnPriceStateListener onPriceStateListener) {
        this.onPriceStateListener = onPriceStateListener;
    }

    void updateData(PropertyValue propertyValue) {
        this.contentData = propertyValue;
        double minPriceValue = 0;
        double maxPriceValue = 0;
        if (contentData == null) {
            return;
        }
        if (!(contentData instanceof InputPricePropertyValue)) {
            return;
        }
        InputPricePropertyValue inputPricePropertyValue = (InputPricePropertyValue) contentData;
        // A parse failure leaves the value at 0, so an unreadable string still passes the check
        // below and becomes the title.
        if (!TextUtils.isEmpty(inputPricePropertyValue.getPriceStart())) {
            try {
                minPriceValue = Double.parseDouble(((InputPricePropertyValue) contentData).getPriceStart());
            } catch (Exception e) {
            }
        }
        // A negative bound keeps the title from the previous call instead of taking the new
        // string.
        if (minPriceValue >= 0) {
            minPriceTitle = inputPricePropertyValue.getPriceStart();
        }

        if (!TextUtils.isEmpty(inputPricePropertyValue.getPriceEnd())) {
            try {
                maxPriceValue = Double.parseDouble(((InputPricePropertyValue) contentData).getPriceEnd());
            } catch (Exception e) {
            }
        }
        if (maxPriceValue >= 0) {
            maxPriceTitle = inputPricePropertyValue.getPriceEnd();
        }

        // Both bounds at zero, e.g. "0" and "" or "0.0" and "0.0", show as two empty fields.
        if (minPriceValue == 0 && maxPriceValue == 0) {
            minPriceTitle = "";
            maxPriceTitle = "";
        }

        addTextWatcher(MIN_PRICE, minEt);
        addTextWatcher(MAX_PRICE, maxEt);
    }

    void addTextWatcher(String key, EditText editText) {
        // The tag holds the watcher added by the previous call; removing it first keeps watchers
        // from piling up and stops the setText below from firing the old one.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        String value = "";
        if (MIN_PRICE.equals(key)) {
            value = minPriceTitle;
        }
        if (MAX_PRICE.equals(key)) {
            value = maxPriceTitle;
        }

        // clearAllState stores "0.0", which is shown as an empty field rather than as a price.
        if (value.equals("0.0")) {
            value = "";
        }
        editText.setText(value);

        if (!(contentData instanceof InputPricePropertyValue)) {
            return;
        }

        // Writes back the shown text, so a "0.0" bound becomes an empty string in the value.
        if (MIN_PRICE.equals(key)) {
            ((InputPricePropertyValue) contentData).setPriceStart(value);
        } else {
            ((InputPricePropertyValue) contentData).setPriceEnd(value);
        }

        // Selected unless both bounds are empty or both are "0.0"; e.g. min "10" with max "" is
        // selected.
        if (TextUtils.isEmpty(minPriceTitle) && TextUtils.isEmpty(maxPriceTitle)) {
            contentData.setSelected(false);
        } else {
            if (minPriceTitle.equals("0.0") && maxPriceTitle.equals("0.0")) {
                contentData.setSelected(false);
            } else {
                contentData.setSelected(true);
            }
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself, trimmed, rather than the Editable argument.
                String title = editText.getText().toString().trim();

                if (!(contentData instanceof InputPricePropertyValue)) {
                    return;
                }

                if (MIN_PRICE.equals(key)) {
                    minPriceTitle = title;
                    ((InputPricePropertyValue) contentData).setPriceStart(minPriceTitle);
                } else {
                    maxPriceTitle = title;
                    ((InputPricePropertyValue) contentData).setPriceEnd(maxPriceTitle);
                }

                if (TextUtils.isEmpty(minPriceTitle) && TextUtils.isEmpty(maxPriceTitle)) {
                    contentData.setSelected(false);
                } else {
                    if (minPriceTitle.equals("0.0") && maxPriceTitle.equals("0.0")) {
                        contentData.setSelected(false);
                    } else {
                        contentData.setSelected(true);
                    }
                }
                // Called on every edit, so a listener has to be set before the user types.
                onPriceStateListener.syncState();
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    public void clearAllState() {
        if (contentData == null) {
            return;
        }
        // Only the bound value changes here; the fields keep their text until updateData runs
        // again and maps "0.0" to empty.
        if (contentData instanceof InputPricePropertyValue) {
            contentData.setSelected(false);
            ((InputPricePropertyValue) contentData).update("0.0", "0.0");
        }
    }

    /**
     * Returns true only for an InputPricePropertyValue whose parsed bounds are not both zero,
     * swapping reversed bounds in place on the way.
     */
    public boolean handlePriceContentLogic(PropertyValue propertyValue) {
        if (propertyValue == null) {
            return false;
        }
        if (!(propertyValue instanceof InputPricePropertyValue)) {
            return false;
        }
        InputPricePropertyValue inputPricePropertyValue = (InputPricePropertyValue) propertyValue;
        final String start = inputPricePropertyValue.getPriceStart();
        final String end = inputPricePropertyValue.getPriceEnd();
        // An unselected value with no bounds at all has nothing to apply.
        if (!inputPricePropertyValue.getSelected() && TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            return false;
        }

        double minPriceValue = 0;
        double maxPriceValue = 0;
        // A null or unparseable bound throws inside parseDouble and is treated as 0.
        try {
            minPriceValue = Double.parseDouble(start);
        } catch (Exception e) {
        }
        try {
            maxPriceValue = Double.parseDouble(end);
        } catch (Exception e) {
        }
        // swap the bounds when the minimum is larger than the maximum
        if (!TextUtils.isEmpty(end) && minPriceValue > maxPriceValue) {
            // E.g. start "100" and end "20" become start "20" and end "100"; an empty end skips
            // the swap, so start "100" with no end stays as is.
            if (!TextUtils.isEmpty(end)) {
                inputPricePropertyValue.setPriceStart(end);
            }
            if (!TextUtils.isEmpty(start)) {
                inputPricePropertyValue.setPriceEnd(start);
            }
        }

        // Uses the values parsed before the swap, which cannot change the result since the pair is
        // the same; "0" with "0.0" returns false.
        if (minPriceValue == 0 && maxPriceValue == 0) {
            return false;
        }
        return true;
    }

    /**
     * Told after each edit so the owner can refresh from the changed value.
     */
    interface OnPriceStateListener {
        void syncState();
    }
}
