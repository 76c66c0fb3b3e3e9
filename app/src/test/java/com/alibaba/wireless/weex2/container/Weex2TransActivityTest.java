package com.alibaba.wireless.weex2.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import androidx.core.app.ActivityOptionsCompat;
import com.alibaba.wireless.R;
import com.alibaba.wireless.weex2.interceptor.Weex2Interceptor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** A Weex 2 link that asks for the zoom transition opens, from a card that hands its transition options, the transition page with the card's picture laid over it (its height ratio capped at 1.33); without the options it opens the plain Weex 2 page. */
@RunWith(RobolectricTestRunner.class)
public class Weex2TransActivityTest {

    private static final String URL = "https://m.1688.com/page/detail.html?wh_weex=true&weex_mode=dom&transAnimation=zoom&initData="
            + Uri.encode("{\"picRatio\":2.0,\"mainPic\":\"https://cbu01.alicdn.com/offer.jpg\"}");

    private Activity card;

    @Before
    public void card() {
        ShadowChoreographer.setPaused(true);
        card = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aZoomLinkFromACardOpensTheTransitionPageWithThePicture() {
        View picture = new View(card);
        card.setContentView(picture);
        // As the search result card starts it: its scene transition options and its data.
        Intent intent = new Intent()
                .putExtra("animationData", ActivityOptionsCompat.makeSceneTransitionAnimation(card, picture, "dxTransAnimation").toBundle())
                .putExtra("dxData", "{}");
        assertTrue(new Weex2Interceptor().intercept(card, Uri.parse(URL), intent));
        Intent started = shadowOf(card).getNextStartedActivity();
        assertEquals(Weex2TransActivity.class.getName(), started.getComponent().getClassName());

        Weex2TransActivity page = Robolectric.buildActivity(Weex2TransActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_container).getVisibility());
        ImageView main = (ImageView) page.findViewById(R.id.main_pic);
        int width = main.getLayoutParams().width;
        assertTrue(width > 0);
        assertEquals((int) (width * 1.33f), main.getLayoutParams().height);
    }

    @Test
    public void withoutTheCardsOptionsThePlainWeex2PageOpens() {
        assertTrue(new Weex2Interceptor().intercept(card, Uri.parse(URL), new Intent().putExtra("dxData", "{}")));
        Intent started = shadowOf(card).getNextStartedActivity();
        assertEquals(Weex2Activity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("dxData"));
    }
}
