/*
 * A LinearLayout that inflates a single key/value input row and reads both fields back as a Param
 * pair. Each constructor runs init, which adds the row and caches its two EditText references so
 * that getParam can read them.
 */
package com.alibaba.wireless.rehoboam.debug.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

public class ParamView extends LinearLayout {
    private EditText editKey;
    private EditText editValue;

    public ParamView(Context context) {
        super(context);
        init(context);
    }

    public ParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // With a null parent, the row root's own layout attributes are dropped, and addView gives
        // it default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.expression_param_item_layout, null);
        addView(view);

        editKey = view.findViewById(R.id.edit_k);
        editValue = view.findViewById(R.id.edit_v);
    }

    public Param getParam() {
        // Text is read at call time without trimming, so empty fields yield empty strings rather
        // than null.
        return new Param(editKey.getText().toString(), editValue.getText().toString());
    }


    public static class Param {
        public String key;
        public String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
