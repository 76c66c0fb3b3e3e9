/*
 * Error page shown when there is no network connection, built like the no-data page but with a
 * retry that first checks connectivity. When a retry finds no connection, it shows a long toast
 * and the page stays open. When a connection is found, the page may close itself, depending on the
 * finish_signal extra, and then calls reloadWingView.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoNetView;
import com.alibaba.wireless.widget.view.AlibabaNoView;

public class AlibabaNONetActivity extends AlibabaErrorBaseActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Boolean extra key; when it is true, the page finishes itself on a successful retry.
     */
    public static final String NOT_NET_FINISH = "finish_signal";
    private AlibabaTitleBarView mTitle;
    private AlibabaNoNetView mV5NONetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.divine_no_net_activity);

            Bundle extras = getIntent().getExtras();
            // Read once at creation and captured by the retry callback; getBoolean gives false
            // when the key is absent.
            final boolean finishOnSuccess = extras.getBoolean(NOT_NET_FINISH);

            mTitle = (AlibabaTitleBarView) findViewById(R.id.title);
            mTitle.setTitle("\u52a0\u8f7d\u5931\u8d25");

            mV5NONetView = (AlibabaNoNetView) findViewById(R.id.v5_no_net_ac);
            mV5NONetView.setVisibility(View.VISIBLE);

            mV5NONetView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
                private static transient ISurgeon $surgeonFlag;
                @Override
                public final void tryAgainHandler() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        boolean isAvailable = DeviceUtil.isNetworkConnected(AppUtil.getApplication());
                        // Network state is checked at click time, not at creation, so a retry
                        // succeeds once the device reconnects.
                        if (!isAvailable) {
                            Toast.makeText(mActivity, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_LONG).show();
                        } else {
                            if (finishOnSuccess) {
                                // finish only asks for the activity to close, so reloadWingView
                                // below still runs in this call.
                                finish();
                            }
                            AlibabaNONetActivity.this.reloadWingView();
                        }
                        return;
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
