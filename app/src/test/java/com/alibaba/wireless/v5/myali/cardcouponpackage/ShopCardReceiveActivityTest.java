package com.alibaba.wireless.v5.myali.cardcouponpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Shop member cards: the receive page, opened from the card list with a card's row, shows the shop and grade and offers to apply for the card, or shows a pending application that can't be sent again. */
@RunWith(RobolectricTestRunner.class)
public class ShopCardReceiveActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aCardNotYetAppliedForOffersToApply() {
        Activity page = open("2");
        assertEquals("Hangzhou Shop", text(page, R.id.v5_myali_card_receive_placename));
        assertEquals("3", text(page, R.id.v5_myali_card_receive_cardname));
        TextView button = page.findViewById(R.id.v5_myali_card_coupon_getcard_btn);
        assertEquals("立即申请", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void aPendingApplicationCantBeSentAgain() {
        Activity page = open("1");
        TextView button = page.findViewById(R.id.v5_myali_card_coupon_getcard_btn);
        assertEquals("申请中", button.getText().toString());
        assertFalse(button.isClickable());
    }

    /** The extras that CardUtil.GotoShopCardPage gives the page from a card list row. */
    private static Activity open(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCardReceiveActivity.class)
                .putExtra("status", status).putExtra("sellerMemberId", "b2b-seller1").putExtra("buyerMemberId", "b2b-buyer1")
                .putExtra("sellerId", "11").putExtra("buyerId", "22").putExtra("sellerCompanyName", "Hangzhou Shop").putExtra("grade", "3");
        Activity page = Robolectric.buildActivity(ShopCardReceiveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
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
