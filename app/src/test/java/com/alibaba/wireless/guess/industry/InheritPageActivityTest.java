package com.alibaba.wireless.guess.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.industry.view.FindIndustryPageFragment;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The industry second page: the link's top category is its one tab, whose page is the industry page of that category. */
@RunWith(RobolectricTestRunner.class)
public class InheritPageActivityTest {

    @Test
    public void theLinksCategoryIsTheTabAndItsPage() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        Intent intent = new Intent();
        intent.putExtra("URL", "https://industry.shop.example/index.html?topCateId=7&topCateName=五金工具");
        Activity page = Robolectric.buildActivity(InheritPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("五金工具"));
        ViewPager pager = page.findViewById(R.id.find_factory_sedond_pager);
        assertEquals(1, pager.getAdapter().getCount());
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(tab.getClass().getName(), tab instanceof FindIndustryPageFragment);
        assertTrue(tab.getArguments().getString("URL"), tab.getArguments().getString("URL").endsWith("topCateId=7"));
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
