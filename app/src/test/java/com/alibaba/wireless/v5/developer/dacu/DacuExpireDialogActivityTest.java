package com.alibaba.wireless.v5.developer.dacu;

import static org.junit.Assert.assertTrue;

import android.view.View;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The expire dialog opens with its one control, the one that ends the app, shown and armed. */
@RunWith(RobolectricTestRunner.class)
public class DacuExpireDialogActivityTest {

    @Test
    public void showsTheControlThatEndsTheApp() {
        DacuExpireDialogActivity activity = Robolectric.buildActivity(DacuExpireDialogActivity.class).setup().get();

        View exit = activity.findViewById(R.id.kill_app);
        assertTrue(exit.isShown());
        assertTrue(exit.hasOnClickListeners());
    }
}
