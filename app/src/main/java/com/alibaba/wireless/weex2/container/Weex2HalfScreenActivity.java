/*
 * Shows a Weex page in a panel pinned to the bottom of the screen, using the same slide animation
 * pair when it opens and when it finishes. onCreate lets the parent build the page first, then
 * sizes the render frame from the heightRatio query parameter of weexUrl, falling back to 0.9 of
 * the screen height. A tap on the empty area above the panel closes the activity through the
 * overridden finish.
 */
package com.alibaba.wireless.weex2.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 底部半屏页面
 */
public class Weex2HalfScreenActivity extends Weex2Activity {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method first checks the ISurgeon hook for its own index; when that index is
        // supported, the call goes to surgeon$dispatch and the local body is skipped.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.weex2_half_screen_bottom_in, R.anim.weex2_half_screen_bottom_out);

        //设置弹窗高度
        FrameLayout frameLayout = findViewById(R.id.fl_render);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // Fraction of screen height; it stays 0.9 when weexUrl is empty, when heightRatio is
        // missing, or when parsing throws.
        float height = 0.9f;
        try {
            if (!TextUtils.isEmpty(weexUrl)) {
                Uri uri = Uri.parse(weexUrl);
                String heightRatio = uri.getQueryParameter("heightRatio");
                if (!TextUtils.isEmpty(heightRatio)) {
                    height = Float.parseFloat(heightRatio);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a 2000 px screen with heightRatio=0.6 gives 1200 px, and with no parameter it
        // gives 1800 px.
        layoutParams.height = (int) (DisplayUtil.getScreenHeight() * height);
        frameLayout.setLayoutParams(layoutParams);

        findViewById(R.id.empty_area).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, v});

                    return;
                }
                // Tapping outside the panel goes through the overridden finish, so the slide-out
                // animation still plays.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return R.layout.activity_weex2_half_screen;
    }

    @Override
    public void finish() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.finish();
        // Set right after super.finish so the bottom slide replaces the default exit transition.
        overridePendingTransition(R.anim.weex2_half_screen_bottom_in, R.anim.weex2_half_screen_bottom_out);
    }
}
