package com.alibaba.wireless.divine_purchase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.wireless.R;
import com.alibaba.wireless.orderlist.page.adapter.OrderPageAdapter;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The cart: the purchase_native action opens it; its order fragment builds the three purchase-type pages of its bundled tab template, whose titles its tabs show, and with no network answer the list shows its error view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PurchaseMainActivityTest {

    @Test
    public void theCartActionShowsThePurchaseTypePagesAndWithoutAnAnswerTheErrorView() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        // As UrlFilter opens the cart link: the purchase_native action.
        Intent intent = new Intent("android.alibaba.action.purchase_native")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(PurchaseMainActivity.class.getName(), target.activityInfo.name);

        PurchaseMainActivity page = Robolectric.buildActivity(PurchaseMainActivity.class, intent).setup().get();
        View retry = null;
        for (int i = 0; i < 50 && retry == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            retry = find(page.getWindow().getDecorView(), "Retry");
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        OrderPageAdapter pages = (OrderPageAdapter) ((ViewPager) page.findViewById(R.id.vp_order_pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("现货", pages.getSpiltTitle(0).first);
        assertEquals("分销", pages.getSpiltTitle(1).first);
        assertEquals("定制", pages.getSpiltTitle(2).first);
        assertNotNull(texts.toString(), retry);
        assertTrue(retry.isShown());
        // Where a user sees them: the tabs' titles (the selected one with its count) and the retry.
        for (String title : new String[] {"现货(0)", "分销", "定制"}) {
            View tab = find(page.getWindow().getDecorView(), title);
            assertNotNull(title + " in " + texts, tab);
            Seen.assertSeen(tab);
        }
        Seen.assertSeen(retry);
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
