package com.alibaba.wireless.footprint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The footprint page opens with its title, and its loading/no-data overlay holds the common-assemble feature that the page hangs its retry on (the layout switches it on). */
@RunWith(RobolectricTestRunner.class)
public class FootPrintActivityTest {

    @Test
    public void opensWithItsTitleAndTheRetryFeatureOfItsLayout() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FootPrintActivity.class);
        FootPrintActivity page = Robolectric.buildActivity(FootPrintActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(!page.isFinishing());
        View title = find(page.getWindow().getDecorView(), "我的足迹");
        assertNotNull(texts.toString(), title);
        assertTrue(texts.toString(), title.isShown());
        // The feature that the page's retry listener is set on, as the page looks it up.
        TCommonAssembleLayout overlay = page.findViewById(R.id.footprint_commonassemblelayout);
        assertTrue(overlay.findFeature(CommonAssembleFeature.class) instanceof CommonAssembleFeature);
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
