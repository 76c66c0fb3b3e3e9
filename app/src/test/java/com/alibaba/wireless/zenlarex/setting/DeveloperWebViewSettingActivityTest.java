package com.alibaba.wireless.zenlarex.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The developer web view settings: 删除cookie2 takes only that cookie away; the other sites' cookies stay. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperWebViewSettingActivityTest {

    @Test
    public void deletingCookie2KeepsTheOtherSitesCookies() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(".market.example", "cookie2=abc");
        cookies.setCookie("https://shop.other.example", "sid=42");

        Activity activity = Robolectric.buildActivity(DeveloperWebViewSettingActivity.class).setup().get();
        // The row is the list's last; the user scrolls down to it.
        RecyclerView settings = activity.findViewById(R.id.setting_list);
        settings.scrollToPosition(settings.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(activity.getWindow().getDecorView(), "删除cookie2");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("sid=42", cookies.getCookie("https://shop.other.example"));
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
