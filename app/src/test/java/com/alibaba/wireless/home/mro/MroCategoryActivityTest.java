package com.alibaba.wireless.home.mro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The MRO category page: the link's main title and subtitle head the page, and its feed is the link's page with that title. */
@RunWith(RobolectricTestRunner.class)
public class MroCategoryActivityTest {

    @Test
    public void theLinksTitlesHeadThePageAndItsFeedGetsTheLink() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        Intent intent = new Intent();
        intent.putExtra("URL", "https://mro.shop.example/index.html?mainTitle=工业品&subTitle=五金工具");
        Activity page = Robolectric.buildActivity(MroCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("工业品") && texts.contains("五金工具") && !texts.contains("1688商人社区"));
        Fragment feed = ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("cybertron");
        assertEquals("https://mro.shop.example/index.html?mainTitle=工业品&subTitle=五金工具&title=工业品", feed.getArguments().getString("URL"));
        assertEquals("chimera_226390", feed.getArguments().getString("sceneName"));
    }

    @Test
    public void aTitleWithAnAmpersandReachesTheFeedWhole() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        Intent intent = new Intent();
        intent.putExtra("URL", "https://mro.shop.example/index.html?mainTitle=五金%26工具");
        Activity page = Robolectric.buildActivity(MroCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment feed = ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("cybertron");
        assertEquals("五金&工具", Uri.parse(feed.getArguments().getString("URL")).getQueryParameter("title"));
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
