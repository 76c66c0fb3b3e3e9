package com.alibaba.wireless.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import com.alibaba.wireless.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The common dialog shows its texts; its buttons call back and close it; a background tap closes it only when allowed. */
@RunWith(RobolectricTestRunner.class)
public class AlibabaAlertDialogTest {

    @Test
    public void positiveButtonCallsBackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        AlibabaAlertDialog dialog = new AlibabaAlertDialog(activity)
                .setTitle("Play failed")
                .setPositiveButton("OK", (d, which) -> clicked.add(which))
                .show();
        assertTrue(dialog.isShowing());

        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Play failed", ((TextView) content.findViewById(R.id.v5_dialog_title)).getText().toString());
        content.findViewById(R.id.v5_dialog_button1).performClick();

        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backgroundTapClosesOnlyWhenOutsideTouchAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlibabaAlertDialog dialog = new AlibabaAlertDialog(activity).setMessage("m").setOutsideTouchable(false).show();
        View background = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.v5_dialog_bg);

        background.performClick();
        assertTrue(dialog.isShowing());

        dialog.setOutsideTouchable(true);
        background.performClick();
        assertFalse(dialog.isShowing());
    }
}
