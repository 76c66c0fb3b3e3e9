package com.alibaba.wireless.buyerorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.wireless.R;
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

/** The buyer's order list: it opens on the status tab that its link names, and with no answer the list shows its error state with a retry button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BuyerOrderListActivityTest {

    @Test
    public void opensOnTheNamedStatusAndWithoutAnAnswerShowsTheErrorState() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        // As the order-list link's interceptor opens it: the link's query as extras.
        Intent intent = new Intent("com.alibaba.wireless.order.activity.BuyerOrderListActivity")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("status", "waitsellersend");
        BuyerOrderListActivity page = Robolectric.buildActivity(BuyerOrderListActivity.class, intent).setup().get();
        View retry = null;
        for (int i = 0; i < 50 && retry == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            retry = find(page.getWindow().getDecorView(), "Retry");
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("全部") && texts.contains("待发货"));
        // 全部, 待付款, 待发货: the page of the named status is the one shown.
        assertEquals(2, ((ViewPager2) page.findViewById(R.id.vp_order_list_top)).getCurrentItem());
        assertNotNull(texts.toString(), retry);
        assertTrue(retry.isShown());
        // Where a user sees them: the status tabs and the retry.
        Seen.assertSeen(find(page.getWindow().getDecorView(), "全部"));
        Seen.assertSeen(find(page.getWindow().getDecorView(), "待发货"));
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
