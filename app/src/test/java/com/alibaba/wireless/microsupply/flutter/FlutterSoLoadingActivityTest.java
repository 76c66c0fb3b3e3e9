package com.alibaba.wireless.microsupply.flutter;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.wireless.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlutterSoLoadingActivityTest {
    /** Reopen in the dialog after a second failure loads again and keeps the page open for that load. */
    @Test
    public void reopenInTheFailureDialogKeepsThePageOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlutterSoLoadingActivity.class);
        intent.putExtra(FlutterSoLoadingActivity.TARGET_URI, Uri.parse("https://m.example.com/page"));
        FlutterSoLoadingActivity page = Robolectric.buildActivity(FlutterSoLoadingActivity.class, intent).setup().get();
        // The loader here never fails, so the first failure's retry text is shown by hand and tapped.
        page.findViewById(R.id.tv_retry).setVisibility(View.VISIBLE);
        page.findViewById(R.id.ll_retry).performClick();
        // The second failure shows the dialog; no public path reaches it without a failing loader.
        Method showDialog = FlutterSoLoadingActivity.class.getDeclaredMethod("showRestartOrCheckNetDialog");
        showDialog.setAccessible(true);
        showDialog.invoke(page);

        ShadowDialog.getLatestDialog().findViewById(R.id.wave_resend_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
    }
}
