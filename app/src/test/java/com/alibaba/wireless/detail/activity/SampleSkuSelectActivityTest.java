package com.alibaba.wireless.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking a sample: the offer's sample is ordered only with a colour and a quantity chosen, one piece at most, and the price is the sample price times the quantity. */
@RunWith(RobolectricTestRunner.class)
public class SampleSkuSelectActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aSampleNeedsAColourAndOnePiece() {
        // The detail page's offer data with its sample terms: 12.50 a piece, one piece per buyer.
        OfferModel offer = JSON.parseObject("{\"offerId\": 101, \"subject\": \"纯棉T恤\", \"offerUnit\": \"件\","
                + "\"skuProps\": [{\"prop\": \"颜色\", \"value\": [{\"name\": \"红色\"}, {\"name\": \"蓝色\"}]}],"
                + "\"sampleSkuMap\": {\"红色\": {\"canBookCount\": 5, \"specId\": \"s1\"}, \"蓝色\": {\"canBookCount\": 0, \"specId\": \"s2\"}},"
                + "\"orderParamModel\": {\"taoFlow\": \"sample\"},"
                + "\"taoSampleModel\": {\"amount\": 5, \"limit\": 1, \"price\": 12.5}}", OfferModel.class);
        // The detail page's sample card passes the offer's sample SKU model with the card status (TaoSampleComponent).
        SkuOfferModel sample = offer.getSampleSkuModel();
        sample.setCardMessage("您已开通拿样卡");
        sample.setCardStatus(true);
        SampleSkuSelectActivity page = Robolectric.buildActivity(SampleSkuSelectActivity.class,
                new Intent().putExtra("sku_offer_info", sample)).setup().get();
        // The sheet shows itself a moment after it opens.
        for (int i = 0; i < 5; i++) {
            idle();
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertEquals(texts.toString(), true, texts.contains("纯棉T恤") && texts.contains("￥12.50") && texts.contains("您已开通拿样卡"));

        View confirm = page.findViewById(R.id.sku_confirm);
        tap(confirm);
        assertEquals("请选择规格", toast());

        RadioButton red = (RadioButton) find(page.findViewById(R.id.sku_vector_1), "红色");
        assertNotNull(red);
        tap(red);
        assertEquals("库存5件", ((TextView) page.findViewById(R.id.store_count)).getText().toString());
        tap(confirm);
        assertEquals("请选择数量", toast());

        View more = page.findViewById(R.id.sku_count).findViewById(R.id.purchase_sku_increase);
        tap(more);
        tap(more);
        assertEquals("1", ((TextView) page.findViewById(R.id.total_count)).getText().toString());
        assertEquals("￥12.50", ((TextView) page.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void aSampleTakenWhileSignedOutIsOrderedOnceSignedIn() {
        OfferModel offer = JSON.parseObject("{\"offerId\": 101, \"subject\": \"纯棉T恤\", \"offerUnit\": \"件\","
                + "\"skuProps\": [{\"prop\": \"颜色\", \"value\": [{\"name\": \"红色\"}]}],"
                + "\"sampleSkuMap\": {\"红色\": {\"canBookCount\": 5, \"specId\": \"s1\"}},"
                + "\"orderParamModel\": {\"taoFlow\": \"sample\"},"
                + "\"taoSampleModel\": {\"amount\": 5, \"limit\": 1, \"price\": 12.5}}", OfferModel.class);
        SampleSkuSelectActivity page = Robolectric.buildActivity(SampleSkuSelectActivity.class,
                new Intent().putExtra("sku_offer_info", offer.getSampleSkuModel())).setup().get();
        for (int i = 0; i < 5; i++) {
            idle();
        }
        tap(find(page.findViewById(R.id.sku_vector_1), "红色"));
        tap(page.findViewById(R.id.sku_count).findViewById(R.id.purchase_sku_increase));
        tap(page.findViewById(R.id.sku_confirm));
        // Nobody is signed in, so the order waits for the sign-in it asked for.
        OrderBO.instance().success();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (order != null && order.getStringExtra("PARAMS") == null) {
            order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(order);
        assertEquals(order.getStringExtra("PARAMS"), true, order.getStringExtra("PARAMS").contains("\"quantity\":1")
                && order.getStringExtra("PARAMS").contains("\"specId\":\"s1\""));
    }

    // The app's toasts carry their text in their own view.
    private static String toast() {
        List<String> texts = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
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
