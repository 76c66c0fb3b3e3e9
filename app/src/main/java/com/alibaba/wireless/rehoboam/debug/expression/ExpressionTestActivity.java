/*
 * Debug screen that evaluates an expression typed by the user against key/value parameters entered
 * in a growing list of ParamView rows. The add button appends a row to paramLayout and the clear
 * button removes every row. Submit collects pairs from the rows and passes them with the
 * expression text to CommonEvaluator.value. It then shows the result value and its runtime class,
 * or the exception message, in tvResult. Each method and listener first reads its own static
 * $surgeonFlag and, when InstrumentAPI.support accepts it for id "1", forwards the call through
 * surgeon$dispatch and returns early.
 */
package com.alibaba.wireless.rehoboam.debug.expression;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;

import java.util.HashMap;

/**
 * <p/>
 * Demo..
 */
public class ExpressionTestActivity extends AlibabaBaseLibActivity {
    /**
     * Read at the start of onCreate. When the call is forwarded through surgeon$dispatch with this
     * and the bundle, no layout or listener setup runs here.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Assigned in onCreate only after setContentView. The click listeners read these views, so
     * they stay null if onCreate returns early through the dispatch.
     */
    private EditText editExp;
    private LinearLayout paramLayout;
    private TextView tvResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_test);
        editExp = (EditText) findViewById(R.id.edit_exp);
        paramLayout = (LinearLayout) findViewById(R.id.ll_param);
        tvResult = (TextView) findViewById(R.id.tv_result);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Each tap adds one new empty row, with no limit on how many rows exist.
                paramLayout.addView(new ParamView(ExpressionTestActivity.this));
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // With no rows left, the next submit sends an empty parameter map.
                paramLayout.removeAllViews();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                String exp = editExp.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                for (int i = 0; i < paramLayout.getChildCount(); i++) {
                    View view = paramLayout.getChildAt(i);
                    if (view instanceof ParamView) {
                        ParamView.Param p = ((ParamView) view).getParam();
                        // Rows with an empty key or an empty value are skipped, and children that
                        // are not ParamView are ignored. A later row with the same key replaces an
                        // earlier one, so for rows a=1 then a=2 the map holds a=2.
                        if (!TextUtils.isEmpty(p.key) && !TextUtils.isEmpty(p.value)) {
                            params.put(p.key, p.value);
                        }
                    }
                }
                Operand operand;
                try {
                    operand = CommonEvaluator.value(exp, params);
                    // Shows the value after a result label and its class after a type label. If
                    // value() returns null, getClass throws and the catch below shows that error
                    // instead.
                    tvResult.setText("结果: " + operand.value() + "\n类型: " + operand.value().getClass().toString());
                } catch (Exception e) {
                    // Any exception from evaluation or display is printed and its localized
                    // message is shown after an error label.
                    e.printStackTrace();
                    tvResult.setText("异常！" + e.getLocalizedMessage());
                }
            }
        });
    }

}
