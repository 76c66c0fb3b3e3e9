package com.alibaba.wireless.privatedomain.preview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A moment's media preview: a promotion shows one page per offer, opens on the tapped one and counts pages as the user swipes. */
@RunWith(RobolectricTestRunner.class)
public class PrivatePreViewActivityTest {

    private static final String PROMOTION = "{\"feedType\":\"promotion\",\"feedId\":\"f1\",\"offerList\":["
            + "{\"offerId\":\"1\",\"picVideos\":[{\"type\":\"pic\",\"picUrl\":\"https://img.example/1.jpg\"}]},"
            + "{\"offerId\":\"2\",\"picVideos\":[{\"type\":\"pic\",\"picUrl\":\"https://img.example/2.jpg\"},{\"type\":\"pic\",\"picUrl\":\"https://img.example/2b.jpg\"}]},"
            + "{\"offerId\":\"3\",\"picVideos\":[{\"type\":\"pic\",\"picUrl\":\"https://img.example/3.jpg\"}]}]}";

    @Test
    public void opensOnTheTappedOfferAndCountsPages() {
        // As the moments' open-preview handler starts it: its action, the tapped index and the feed's data.
        Intent intent = new Intent("android.alibaba.action.preview.media")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("show_index", 1).putExtra("data", PROMOTION);
        PrivatePreViewActivity activity = Robolectric.buildActivity(PrivatePreViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView indicator = activity.findViewById(R.id.pager_selected);
        assertEquals("2 / 3", indicator.getText().toString());

        ((ViewPager) activity.findViewById(R.id.preview_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", indicator.getText().toString());
    }

    @Test
    public void aNullOfferIsSkippedSoEachPageCarriesItsOwnOffer() {
        // The null entry gets no page, so page 0 is offer 1 and page 1 is offer 2.
        String data = "{\"feedType\":\"promotion\",\"feedId\":\"f1\",\"offerList\":[null,"
                + "{\"offerId\":\"1\",\"picVideos\":[{\"type\":\"pic\",\"picUrl\":\"https://img.example/1.jpg\"}]},"
                + "{\"offerId\":\"2\",\"picVideos\":[{\"type\":\"pic\",\"picUrl\":\"https://img.example/2.jpg\"}]}]}";
        Intent intent = new Intent("android.alibaba.action.preview.media")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("show_index", 1).putExtra("data", data);
        PrivatePreViewActivity activity = Robolectric.buildActivity(PrivatePreViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", activity.getData().getJSONObject("currentOfferInfo").getString("offerId"));

        ((ViewPager) activity.findViewById(R.id.preview_pager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", activity.getData().getJSONObject("currentOfferInfo").getString("offerId"));
    }

    @Test
    public void opensWithoutDataByClosing() {
        Intent intent = new Intent("android.alibaba.action.preview.media")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("show_index", 0);
        PrivatePreViewActivity activity = Robolectric.buildActivity(PrivatePreViewActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
