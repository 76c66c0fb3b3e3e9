/*
 * A full-size panel inflated from divine_common_gps_fail with a single retry button, which calls
 * the OnTryAgainInterface stored by AlibabaInflateView. handler(Object) accepts that interface,
 * and the button reads it on each click, so it may be set after construction.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AlibabaGPSFailView extends AlibabaInflateView {
    private static transient ISurgeon $surgeonFlag;

    public AlibabaGPSFailView(Context context) {
        super(context);
    }

    public AlibabaGPSFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaGPSFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseCommonView handler(Object param) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (BaseCommonView) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, param});
        }
        // Only an OnTryAgainInterface is stored; null or any other object leaves the earlier
        // handler, and this view is returned either way.
        if (param != null && param instanceof OnTryAgainInterface) {
            setOnTryAgainInterface((OnTryAgainInterface)param);
        }
        return this;
    }

    @Override
    public int onCreateView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.divine_common_gps_fail;
    }

    @Override
    public void onFinishChildInflate() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The superclass hook runs first; it does nothing unless $surgeonFlag takes key "3".
        super.onFinishChildInflate();

        // Wired during construction, right after the layout is inflated; the layout must contain
        // gps_try_button.
        Button tryButton = (Button)findViewById(R.id.gps_try_button);
        tryButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // Clicks before any handler is set are ignored.
                if (mOnTryAgainInterface != null) {
                    mOnTryAgainInterface.handler();
                }
            }
        });
    }
}
