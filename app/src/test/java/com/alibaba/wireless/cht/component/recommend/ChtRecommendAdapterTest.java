package com.alibaba.wireless.cht.component.recommend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offer page's recommended offers: a tap on one is handled by its click listener. */
@RunWith(RobolectricTestRunner.class)
public class ChtRecommendAdapterTest {

    @Test
    public void tapOnOfferWithoutTrackInfoIsHandledWithoutCrash() {
        OfferStoreRecommend offer = new OfferStoreRecommend();
        offer.setTitle("Cotton T-shirt");
        offer.setPrice("12.5");
        offer.setOfferUrl("http://detail.m.market.example/offer/123.html");
        List<OfferStoreRecommend> offers = new ArrayList<>();
        offers.add(offer);
        ChtRecommendAdapter adapter = new ChtRecommendAdapter();
        adapter.setData(offers);

        ChtRecommendAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // An offer the server sent without track info: the tap still reaches its listener.
        assertTrue(holder.itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
