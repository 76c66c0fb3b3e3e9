/*
 * Fragment for the hub capture module. It inflates the hub layout, then builds a RecordLayer from
 * the module's params, recorder model, editor session and instruction views, and forwards back
 * presses, activity results, clip deletion, pause and destroy to it. A window-insets listener
 * measures the display cutout and adds its height to three preview ratio heights, which are handed
 * to the editor session through PluginCompat; after layout, the top toolbar is pushed down by half
 * the cutout. Key events reach the root view only while it has focus, which onResume requests
 * after a delay and onPause releases.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer.RecordLayer;
import com.taobao.taopai.media.task.SequenceBuilder;

public class HubFragment extends MediaCaptureToolFragment<HubModule> {

    private View mView;
    private RecordLayer mRecordBinding;
    /**
     * Written by the insets listener and read by the posted runnable. The runnable uses whatever
     * value is present when it runs, and 0 leaves the toolbar margin unchanged.
     */
    private int cutOutHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onComplete(SequenceBuilder builder) {

    }

    @Override
    protected void onStateUpdated(String key, Object value) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lay_default_hub, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mView = view;
        // Installed before RecordLayer exists; the listener checks mRecordBinding for null, so a
        // back release in between is still consumed but does nothing.
        initKeyEvent(view);

        LinearLayout stub = view.findViewById(R.id.taopai_recorder_video_topfunction_layout);

        KitKatCompat.setOnApplyWindowInsetsListener(getActivity().getWindow().getDecorView(), (v, insets) -> {

            // Fullscreen is applied only on screens without a cutout.
            if (!TPSupportDisplayCutout.isCutoutScreen(getActivity(), insets.getWrapper())) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // 计算刘海高度，华为机型不计入
            cutOutHeight = 0;
            // Example: a 100px cutout on a non-HUAWEI device makes each ratio height 100px taller
            // and the toolbar top margin 50px larger. On HUAWEI devices cutOutHeight stays 0 and
            // nothing shifts.
            if (TPSupportDisplayCutout.isCutoutScreen(getActivity().getApplicationContext(), insets.getWrapper()) && !Build.getMANUFACTURER().equals("HUAWEI")) {
                cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getActivity().getApplicationContext(), insets.getWrapper());
            }

            // The three entries are ordered 3:4, 1:1 and 16:9, each offset by the same cutout
            // height.
            int[] curtainRatio = new int[3];
            curtainRatio[0] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_3_4) + cutOutHeight;
            curtainRatio[1] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_1_1) + cutOutHeight;
            curtainRatio[2] = getResources().getDimensionPixelOffset(R.dimen.taopai_ratio_16_9) + cutOutHeight;
            // A new PluginCompat is built on every insets dispatch, so the ratios are pushed to
            // the editor session again whenever insets change.
            PluginCompat compat = new PluginCompat(mModule.editorSession);

            compat.setCurtainRatio(curtainRatio);

            return insets;
        });

        // The margin is added to the existing value rather than set, so this runnable is posted
        // only once, from onViewCreated.
        stub.post(new Runnable() {
            @Override
            public void run() {
                // 放在view填充渲染之后
                if (cutOutHeight == 0) {
                    return;
                }
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) stub.getLayoutParams();
                // Integer division drops an odd pixel; for example, an 81px cutout adds 40px.
                mlp.topMargin = mlp.topMargin + cutOutHeight / 2;
                stub.setLayoutParams(mlp);
            }
        });

        // With no module, no RecordLayer is built, and every forwarding method below does nothing.
        if (mModule != null) {
            mRecordBinding = new RecordLayer(view, this, mModule.taopaiParams, mModule.recorderModel, mModule.editorSession, mModule.instructionHeaderLayout, mModule.instructionFooterLayout);
        }
    }

    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled and consumed; the key-down event
                // returns false and continues to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mRecordBinding != null) {
                        mRecordBinding.processBack();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void processDeleteClips() {
        if (mRecordBinding != null) {
            mRecordBinding.processDeleteClips();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRecordBinding != null) {
            mRecordBinding.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mView != null) {
            // The Handler binds to the looper of the thread running onResume. The delayed runnable
            // makes the view focusable and focused so the key listener starts receiving back
            // events.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 200ms后请求焦点
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mView != null) {
            // Dropping focus stops the key listener from seeing back presses while the fragment is
            // paused.
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
        if (mRecordBinding != null) {
            mRecordBinding.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecordBinding != null) {
            mRecordBinding.onDestroy();
        }
    }
}
