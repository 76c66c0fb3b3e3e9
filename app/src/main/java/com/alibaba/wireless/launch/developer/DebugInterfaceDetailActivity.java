/*
 * Shows one API call's name, request parameters and response in three text views, taking the three
 * strings from the launching intent's extras. onCreate sets the layout, then calls initIntent,
 * initViews and initData in that order, because initData needs both the strings and the view
 * references filled in first. Parameters and response pass through JsonFormatter.format before
 * display. An empty or absent value leaves its view with whatever text the layout gives it.
 */
package com.alibaba.wireless.launch.developer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;

public class DebugInterfaceDetailActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    private String api;
    private TextView apiTV;

    private String param;
    private TextView apiParamTV;

    private String response;
    private TextView apiResponseTV;

    private void initData() {
        // When InstrumentAPI.support accepts key "4" for the flag, the receiver is handed to
        // surgeon$dispatch and the body below is skipped; most methods in these files open with
        // the same guard under their own key.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(api)) {
            apiTV.setText(api);
        }

        if (!TextUtils.isEmpty(param)) {
            // Only non-empty strings reach JsonFormatter.format, so it is never called with null
            // or "".
            String ret = JsonFormatter.format(param);
            apiParamTV.setText(ret);
        }

        if (!TextUtils.isEmpty(response)) {
            String ret = JsonFormatter.format(response);
            apiResponseTV.setText(ret);
        }
    }

    private void initIntent() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The extras are read under the keys "api", "apiParam" and "apiRespone", spelled exactly
        // so. A missing extra leaves its field null, and initData then skips that view.
        if (this.getIntent() != null) {
            api = this.getIntent().getStringExtra("api");
            param = this.getIntent().getStringExtra("apiParam");
            response = this.getIntent().getStringExtra("apiRespone");
        }
    }

    private void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        apiTV = findViewById(R.id.api_name);
        apiParamTV = findViewById(R.id.api_param);
        apiResponseTV = findViewById(R.id.api_response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_interface_detail_layout);

        initIntent();
        initViews();
        initData();
    }
}
