/*
 * Debug screen whose buttons inspect and exercise the runtime. They open the expression test page,
 * print the runtime's origin config as pretty JSON, run SQL from the text box and show its first
 * row, open a pop view from a fixed or typed address, and send a test click event. All buttons
 * share one input field and one result view, both set up in onCreate. Each click handler, like
 * onCreate, first hands the call to its own anonymous class's surgeon hook when that hook supports
 * index "1".
 */
package com.alibaba.wireless.rehoboam.debug;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.rehoboam.db.DBManager;
import com.alibaba.wireless.rehoboam.debug.expression.ExpressionTestActivity;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;

import app.popview.PopViewManager;

import java.util.HashMap;
import java.util.List;

public class DebugActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared output area for the config and SQL buttons.
     */
    private TextView tvResult;
    /**
     * Shared input, read by the SQL button and the second pop view button.
     */
    private EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_debug);

        tvResult = findViewById(R.id.tv_result);
        editText = findViewById(R.id.edittext);

        findViewById(R.id.btn_exp_parse).setOnClickListener(new View.OnClickListener() {
            // Each anonymous listener has its own hook field, separate from the activity's.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                // Opens the expression test screen; nothing from the text box is passed to it.
                Intent intent = new Intent(DebugActivity.this, ExpressionTestActivity.class);
                IntentPackageAdapter.startActivity(DebugActivity.this,intent);
            }
        });
        findViewById(R.id.btn_origin_config).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // PrettyFormat makes fastjson indent the output so the nested config stays
                // readable on screen.
                tvResult.setText(JSON.toJSONString(RunTimeManager.getInstance().getOriginConfig(),SerializerFeature.PrettyFormat));
            }
        });

        findViewById(R.id.btn_sql).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                String sql = editText.getText().toString();
                // Whitespace-only text is still sent as SQL, since this button does not trim its
                // input.
                if(!TextUtils.isEmpty(sql)){
                    List<String> result = DBManager.queryFirstLine(sql);
                    StringBuilder builder = new StringBuilder();
                    // Each column value is preceded by two spaces, so a row of "a" and "b" shows
                    // as "  a  b"; no rows shows empty text.
                    for(String item: result){
                        builder.append("  ");
                        builder.append(item);
                    }
                    tvResult.setText(builder.toString());
                }else{
                    // Empty input shows a toast instead of running a query.
                    ToastUtils.showToast(0, "sql为空", false);
                }
            }
        });

        findViewById(R.id.btn_popview).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Opens a fixed debug page and ignores the text box.
                PopViewManager.getInstance().showDebug(DebugActivity.this,"https://show.market.example/live/activity/poplayer.html?__pageId__=133841&cms_id=133841&wh_pha=true&workId=214");
            }
        });

        findViewById(R.id.btn_popview_2).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The input is trimmed here, so whitespace-only text opens nothing.
                String str = editText.getText().toString().trim();
                if(!TextUtils.isEmpty(str)){
                    PopViewManager.getInstance().showDebug(DebugActivity.this,str);
                }
            }
        });

        findViewById(R.id.btn_test_click).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                HashMap param = e.a("test","testVal");
                // Sends a click event named changeColor with an empty first argument and the map
                // built above.
                DataTrack.getInstance().viewClick("","changeColor",param);
            }
        });

    }
}
