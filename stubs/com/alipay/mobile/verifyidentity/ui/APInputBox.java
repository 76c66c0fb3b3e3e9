package com.alipay.mobile.verifyidentity.ui;

// Stand-in for the payment SDK's verify-identity UI class APInputBox (not served): an input row, its name label and its
// text field side by side; the name, hint, input type, length limit and text go to the two views, as VISmsCheckCodeInputBox sets them.

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class APInputBox extends LinearLayout {
    private final TextView inputName;
    private final EditText content;

    public APInputBox(Context context) {
        this(context, null);
    }

    public APInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputName = new TextView(context);
        content = new EditText(context);
        addView(inputName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setInputName(String name) {
        inputName.setText(name);
    }

    public void setHint(String hint) {
        content.setHint(hint);
    }

    public void setInputType(int type) {
        content.setInputType(type);
    }

    public void setLength(int length) {
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setText(String text) {
        content.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        content.addTextChangedListener(watcher);
    }

    public String getInputedText() {
        return content.getText().toString();
    }

    public EditText getSafeEtContent() {
        return content;
    }
}
