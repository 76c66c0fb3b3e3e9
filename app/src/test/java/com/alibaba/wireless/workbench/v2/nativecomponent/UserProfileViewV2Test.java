package com.alibaba.wireless.workbench.v2.nativecomponent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The buyer workbench's profile header (workbench_user_profile_v10) holds the login view while nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class UserProfileViewV2Test {

    @Test
    public void aUserWhoLogsOutSeesTheWholeLoginViewAgain() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        UserProfileViewV2 header = new UserProfileViewV2(activity);
        page.addView(header);
        activity.setContentView(page);
        // The login view ends with its login button.
        TextView login = new TextView(activity);
        login.setText("Log in");
        ((ViewGroup) header.findViewById(R.id.login_view)).addView(login);

        // The user logs in, then logs out.
        header.success();
        shadowOf(Looper.getMainLooper()).idle();
        header.weedout();
        shadowOf(Looper.getMainLooper()).idle();
        Seen.assertSeen(login);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
