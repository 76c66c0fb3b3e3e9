/*
 * Inflates a loading panel made of a label, a background container and a Lottie animation, and
 * styles it for a light or a dark theme. The constructor finds the three child views and applies
 * the light theme straight away. initView can run again to change the theme and the text. Each
 * call sets the label and colors at once, then loads a JSON animation asset in the background and
 * plays it in a loop when it arrives. loadGeneration drops results that belong to calls made
 * earlier.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class LoadingView extends RelativeLayout {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private LottieAnimationView lottieAnimationView;
    private RelativeLayout relativeLayout;
    private TextView textView;
    /**
     * Every initView call that is not dispatched adds one to this counter. A load result is
     * applied only while the value it captured still equals this counter.
     */
    private int loadGeneration;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this view as the parent puts the layout's children inside it. The layout
        // must define lottie, rl_loading and text, because otherwise the fields stay null and
        // initView fails on them.
        LayoutInflater.from(getContext()).inflate(R.layout.new_ali_loading_dialog, this);
        this.lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie);
        this.relativeLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        this.textView = (TextView) findViewById(R.id.text);
        // Because of this call the view is usable even if initView is never called again.
        // LoadingDiaLog.create() calls initView a second time, which starts a second load, and
        // only that second load is applied.
        initView("light", null);
    }

    public void initView(String theme, String text) {
        String assetName;
        boolean dark;
        ISurgeon surgeon = $surgeonFlag;
        // When the handler in $surgeonFlag supports key "1", it takes over the whole call, and the
        // styling and the load are skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, theme, text});
            return;
        }
        // A null text and an empty text both fall back to the default loading label.
        if (!TextUtils.isEmpty(text)) {
            this.textView.setText(text);
        } else {
            this.textView.setText("正在加载...");
        }
        // Only the exact string "dark" selects the dark style. Null or any other value, including
        // "Dark", gives the light background with white text.
        if ("dark".equals(theme)) {
            dark = true;
        } else {
            dark = false;
        }
        if (dark) {
            this.relativeLayout.setBackgroundResource(R.drawable.ali_loading_bg_dark);
            this.textView.setTextColor(Color.parseColor("#666666"));
        } else {
            this.relativeLayout.setBackgroundResource(R.drawable.ali_loading_bg);
            this.textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (dark) {
            assetName = "ali_loading_dark.json";
        } else {
            assetName = "ali_loading.json";
        }
        // The animation loads asynchronously, so until it succeeds only the background and label
        // show. Each initView call starts a new load, and only the latest one replaces the composition
        // when it arrives.
        final int generation = ++this.loadGeneration;
        LottieCompositionFactory.fromAsset(getContext(), assetName).addListener(new LottieListener<LottieComposition>() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            @Override
            public void onResult(LottieComposition lottieComposition) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                    return;
                }
                // Two quick calls set the counter to 1 and then 2. If the first asset arrives
                // last, its captured 1 no longer matches 2, so it is ignored and the second
                // theme's animation stays.
                if (generation != LoadingView.this.loadGeneration) {
                    return;
                }
                LoadingView.this.lottieAnimationView.setComposition(lottieComposition);
                LoadingView.this.lottieAnimationView.loop(true);
                LoadingView.this.lottieAnimationView.playAnimation();
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            private static transient /* synthetic */ ISurgeon $surgeonFlag;

            @Override
            public void onResult(Throwable throwable) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, throwable});
                    return;
                }
                // A failed load is only logged. The view keeps its background and label with no
                // animation, and nothing retries the load.
                Log.d("test", "onResult: " + throwable.getMessage());
            }
        });
    }
}
