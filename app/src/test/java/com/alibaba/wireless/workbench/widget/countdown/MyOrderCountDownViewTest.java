package com.alibaba.wireless.workbench.widget.countdown;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay-before countdown of the workbench's order card (workbench_my_order_v10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyOrderCountDownViewTest {

    @Test
    public void aRefreshedCountdownShowsTheDaysOfTheNextOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        MyOrderCountDownView countDown = new MyOrderCountDownView(activity);
        page.addView(countDown);
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();

        // The card first shows an order with under an hour left, then, refreshed as
        // MyOrderComponentV10 does, an order with two days and three hours left.
        countDown.stopTimer();
        countDown.setFuture(45 * 60 * 1000L);
        shadowOf(Looper.getMainLooper()).idle();
        countDown.stopTimer();
        countDown.setFuture((2 * 24 + 3) * 60 * 60 * 1000L);
        shadowOf(Looper.getMainLooper()).idle();

        TextView days = countDown.findViewById(R.id.day);
        assertTrue("the day count \"" + days.getText() + "\" is hidden", days.isShown());
    }
}
