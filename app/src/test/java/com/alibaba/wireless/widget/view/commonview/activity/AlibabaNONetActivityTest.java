package com.alibaba.wireless.widget.view.commonview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The no-network page: Retry while still offline says the network is unavailable and stays; with the network back, a page asked to close on success closes. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaNONetActivityTest {

    @Test
    public void retryOfflineSaysSoAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AlibabaNONetActivity page = open();

        page.findViewById(R.id.v5_try_btn_nonet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接不可用，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void retryOnlineClosesThePage() {
        AlibabaNONetActivity page = open();

        page.findViewById(R.id.v5_try_btn_nonet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    private static AlibabaNONetActivity open() {
        Intent intent = new Intent().putExtra(AlibabaNONetActivity.NOT_NET_FINISH, true);
        return Robolectric.buildActivity(AlibabaNONetActivity.class, intent).setup().get();
    }
}
