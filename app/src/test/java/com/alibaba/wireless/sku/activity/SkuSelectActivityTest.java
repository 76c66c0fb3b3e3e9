package com.alibaba.wireless.sku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Choosing an offer's SKUs: the page opens with a tab a colour; the quantities chosen put a count dot on their colour's tab and make the total count and price. */
@RunWith(RobolectricTestRunner.class)
public class SkuSelectActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void chosenQuantitiesCountOnTheirTabAndInTheTotal() {
        // The detail page's offer: two colours by two sizes, priced a SKU each.
        OfferModel offer = JSON.parseObject("{\"offerId\": 202, \"subject\": \"纯棉卫衣\", \"offerUnit\": \"件\","
                + "\"skuProps\": [{\"prop\": \"颜色\", \"value\": [{\"name\": \"红色\"}, {\"name\": \"蓝色\"}]},"
                + " {\"prop\": \"尺码\", \"value\": [{\"name\": \"M\"}, {\"name\": \"L\"}]}],"
                + "\"skuInfoMap\": {\"红色&gt;M\": {\"skuId\": 1, \"canBookCount\": 10, \"price\": 20.0},"
                + " \"红色&gt;L\": {\"skuId\": 2, \"canBookCount\": 10, \"price\": 22.5},"
                + " \"蓝色&gt;M\": {\"skuId\": 3, \"canBookCount\": 10, \"price\": 20.0}, \"蓝色&gt;L\": {\"skuId\": 4, \"canBookCount\": 10, \"price\": 22.5}},"
                + "\"offerSaleInfoModel\": {\"canBookedAmount\": 40},"
                + "\"orderParamModel\": {\"skuPriceType\": \"skuPrice\", \"sellUnit\": \"件\"}}", OfferModel.class);
        // As the detail page's order banner opens the page.
        SkuSelectActivity page = Robolectric.buildActivity(SkuSelectActivity.class, new Intent()
                .putExtra("sku_offer_info", offer.getSkuOfferModel()).putExtra("user_operate_action", 2)).setup().get();
        idle();
        View tabs = page.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        collect(tabs, titles);
        assertEquals("[红色, 蓝色]", titles.toString());
        assertTrue(drawnTexts(tabs).isEmpty());

        // Two of the red L: the red tab's dot counts 2, the total is 2 pieces at 22.50.
        View redL = shownList(page.findViewById(R.id.view_pager)).getChildAt(1);
        assertEquals("L", ((TextView) redL.findViewById(R.id.name)).getText().toString());
        redL.findViewById(R.id.purchase_sku_increase).performClick();
        redL.findViewById(R.id.purchase_sku_increase).performClick();
        idle();
        assertEquals("[2]", drawnTexts(tabs).toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.total_count)).getText().toString());
        assertEquals("¥45.00", ((TextView) page.findViewById(R.id.total_price)).getText().toString());
    }

    // The texts the tab strip draws itself (its count dots), as a canvas would receive them.
    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    private static ListView shownList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getChildCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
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
