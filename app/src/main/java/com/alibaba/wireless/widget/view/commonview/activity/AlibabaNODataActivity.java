/*
 * Error page shown when there is no data. It keeps the intent handling of
 * AlibabaErrorBaseActivity, sets the no-data layout, titles it with a fixed string, makes the
 * no-data view visible and sends its retry button to reloadWingView.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class AlibabaNODataActivity extends AlibabaErrorBaseActivity {
    private static transient ISurgeon $surgeonFlag;
    private AlibabaTitleBarView mTitle;
    private AlibabaNoDataView mV5NODataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.onCreate(savedInstanceState);
            // The content view must be set after super.onCreate and before the findViewById calls,
            // which read views from this layout.
            setContentView(R.layout.divine_no_data_activity);

            mTitle = (AlibabaTitleBarView) findViewById(R.id.title);
            mTitle.setTitle("\u52a0\u8f7d\u5931\u8d25");
            mV5NODataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_ac);
            mV5NODataView.setVisibility(View.VISIBLE);

            mV5NODataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;
                @Override
                public final void tryAgainHandler() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        // Retry calls the base reloadWingView, which acts only when dispatched or
                        // overridden.
                        AlibabaNODataActivity.this.reloadWingView();
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }
            });
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
        }
    }
}
