/*
 * Shows a no-data error view for a page that MyAliLocalWebViewActivity failed to load. Its
 * try-again callback sends back the launching intent, still holding the FAIL_URL extra, as a
 * RESULT_OK result and finishes, so that the WebView activity reloads the URL.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class MyAliLocalWebViewErrorActivity extends V5ErrorBaseActivity {
    /**
     * Hook for this class's methods, checked with InstrumentAPI.support by method id before each
     * body runs.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final int URLLOAD_ERROR = 10033;
    private AlibabaNoDataView mNodataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myaliwebview_nodata);
        mNodataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_error);
        // The view is made visible here, because the error view is what this screen is for.
        mNodataView.setVisibility(View.VISIBLE);
        mNodataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void tryAgainHandler() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Returning the launching intent passes the failing URL back without copying it
                // into a new intent.
                Intent data = getIntent();
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }
}
