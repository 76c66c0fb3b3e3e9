package com.alibaba.wireless.workbench.component2019.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The buyer workbench's tools grid: a tapped tool opens its own link, and the grid reuses its cells. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAdapterTest {

    @Test
    public void aReusedCellOfAToolWithoutALinkOpensNoPage() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        BuyerToolsModel orders = new BuyerToolsModel();
        orders.mainTitle = "我的订单";
        orders.linkUrl = "https://m.market.example/orders.html";
        BuyerToolsModel coming = new BuyerToolsModel();
        coming.mainTitle = "敬请期待";
        ToolsAdapter adapter = new ToolsAdapter(app);
        adapter.setData(Arrays.asList(orders, coming));
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        adapter.onBindViewHolder(cell, 0);
        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://m.market.example/orders.html", opened.getStringExtra("URL"));

        adapter.onBindViewHolder(cell, 1);
        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(app).getNextStartedActivity();
        assertNull(opened == null ? null : opened.getStringExtra("URL"), opened);
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
