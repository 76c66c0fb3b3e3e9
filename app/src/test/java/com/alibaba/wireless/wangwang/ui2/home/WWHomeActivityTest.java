package com.alibaba.wireless.wangwang.ui2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Messages home on a fresh install (no AB switch stored yet): the messages action opens it on the old IM, and its message list shows its empty view where a user sees it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WWHomeActivityTest {

    @Test
    public void onAFreshInstallTheMessagesActionShowsTheEmptyMessageList() throws Exception {
        // A new process has resolved no AB switch yet; an earlier test in this JVM may have.
        ABConfigCenter.isNew = null;
        start();
        MtopMockManager.getInstance().clear();
        Intent intent = new Intent("android.alibaba.action.WXMainActivity")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(WWHomeActivity.class.getName(), target.activityInfo.name);

        WWHomeActivity page = Robolectric.buildActivity(WWHomeActivity.class, intent).setup().get();
        View empty = null;
        for (int i = 0; i < 50 && empty == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            empty = find(page.getWindow().getDecorView(), "No messages yet");
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertNotNull(texts.toString(), empty);
        assertTrue(texts.toString(), empty.isShown());
        // Laid out on the screen: the empty state has room in the list's area, below the list's header.
        Seen.assertSeen(empty);
        // One header above it: the page hides its own copy's (main_layout's first child), the message fragment's shows.
        assertEquals(1, shown(page.getWindow().getDecorView(), R.id.ww_title_bar));
        assertTrue(!page.isFinishing());
    }

    private static int shown(View view, int id) {
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shown(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
