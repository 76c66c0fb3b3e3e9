package com.alibaba.wireless;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The login page that the home's 消息 and 采购车 open: its agreement, with its links, shows beside the check box that accepts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class UnifyLoginActivityTest {

    @Test
    public void theLoginPageShowsItsAgreementBesideItsCheckBox() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        UnifyLoginActivity page = Robolectric.buildActivity(UnifyLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView agreement = page.findViewById(R.id.fawu_text);
        View check = page.findViewById(R.id.check_image);
        assertTrue("agreement: \"" + agreement.getText() + "\"", agreement.getText().toString().contains("《隐私政策》"));
        Seen.assertSeen(agreement);
        Seen.assertSeen(check);
        // Beside it: the check box and the text share a row.
        int[] a = new int[2];
        int[] c = new int[2];
        agreement.getLocationInWindow(a);
        check.getLocationInWindow(c);
        assertTrue(c[1] < a[1] + agreement.getHeight() && a[1] < c[1] + check.getHeight() && c[0] < a[0]);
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
