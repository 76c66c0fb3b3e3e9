package com.alibaba.wireless.v5.huopin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Group buys (huopin): the page that a huopin link's action opens shows the sale tab under its title, its tabs switch the page and the title, and a link naming a preview channel opens on the preview tab. */
@RunWith(RobolectricTestRunner.class)
public class HuopinMainActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theLinkOpensTheSaleTabAndTheFactoryTabSwitchesPageAndTitle() {
        Activity page = open(new Intent());
        assertEquals("今日伙拼", title(page));
        assertTrue(page.findViewById(R.id.btn_huopin_sale).isSelected());

        page.findViewById(R.id.btn_huopin_factory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("厂商直供", title(page));
        assertTrue(page.findViewById(R.id.btn_huopin_factory).isSelected());
        assertFalse(page.findViewById(R.id.btn_huopin_sale).isSelected());
    }

    @Test
    public void aLinkNamingAPreviewChannelOpensThePreviewTab() {
        Activity page = open(new Intent().putExtra("yuNavId", "7").putExtra("yuDate", "2026-12-16"));
        assertEquals("精彩预告", title(page));
        assertTrue(page.findViewById(R.id.btn_huopin_announce).isSelected());
        assertFalse(page.findViewById(R.id.btn_huopin_sale).isSelected());
    }

    @Test
    public void aRestoredPageShowsOneSalePage() {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(HuopinMainActivity.class, new Intent()).setup().pause().stop().saveInstanceState(saved).destroy();
        Activity page = Robolectric.buildActivity(HuopinMainActivity.class, new Intent()).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = page.findViewById(R.id.v6_huopin_mainview_container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals("今日伙拼", title(page));
    }

    @Test
    public void closingThePageDetachesTheSaleTab() {
        ActivityController<HuopinMainActivity> controller = Robolectric.buildActivity(HuopinMainActivity.class, new Intent()).setup();
        Fragment sale = controller.get().getSupportFragmentManager().findFragmentByTag("huopin_main_0");
        controller.pause().stop().destroy();
        assertNull(sale.getActivity());
    }

    /** Opens the page as the url filter does: by the huopin action, resolved by the package manager. */
    private static Activity open(Intent intent) {
        intent.setAction("android.alibaba.action.huopin_main").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(HuopinMainActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity page = Robolectric.buildActivity(HuopinMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String title(Activity page) {
        AlibabaTitleBarView bar = page.findViewById(R.id.v5_myali_actionbar);
        List<String> texts = new ArrayList<>();
        collect(bar, texts);
        return texts.isEmpty() ? "" : texts.get(0);
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
