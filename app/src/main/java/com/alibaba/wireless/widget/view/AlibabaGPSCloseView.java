/*
 * A full-size panel inflated from divine_common_gps_close with two buttons. One button opens the
 * system location-source settings screen and the other calls a retry handler. The handler is
 * supplied through handler(Object), which keeps it only when the argument is an
 * OnTryAgainInterface. It is read at click time, so it can be set after the buttons are wired.
 * onFinishChildInflate runs from the AlibabaInflateView constructor after the layout is inflated,
 * which is why findViewById can reach the buttons there.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

public class AlibabaGPSCloseView extends AlibabaInflateView {
    private static transient ISurgeon $surgeonFlag;

    public AlibabaGPSCloseView(Context context) {
        super(context);
    }

    public AlibabaGPSCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaGPSCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseCommonView handler(Object param) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (BaseCommonView) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, param});
        }
        if (param != null && param instanceof OnTryAgainInterface) {
            setOnTryAgainInterface((OnTryAgainInterface)param);
        }
        return this;
    }

    @Override
    public int onCreateView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return R.layout.divine_common_gps_close;
    }

    @Override
    public void onFinishChildInflate() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Both buttons must exist in the inflated layout; a null from findViewById here would
        // throw during construction.
        Button openButton = (Button)findViewById(R.id.gps_open_button);
        openButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // FLAG_ACTIVITY_NEW_TASK lets the settings activity start from mContext even when
                // that context is not an Activity; IntentPackageAdapter performs the launch.
                Intent openGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                openGPS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(mContext, openGPS);
            }
        });

        Button tryButton = (Button)findViewById(R.id.gps_try_button);
        tryButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;
            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // If no handler has been set, the tap does nothing.
                if (mOnTryAgainInterface != null) {
                    mOnTryAgainInterface.handler();
                }
            }
        });
    }
}
