package com.alibaba.wireless.home.v10.shadingwords;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A row of the home search bar's hot words: the word and its label. */
@RunWith(RobolectricTestRunner.class)
public class BaseRowViewHolderTest {

    @Test
    public void aLabelWithoutTextColorShowsInTheSearchBar() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        V11HomeNavigatorMarqueeWordBar2B bar = activity.getWindow().getDecorView().findViewById(R.id.home_navigator);

        // As the home hands the search bar its words, one word with a label whose textColor is empty.
        bar.setHotWords(JSON.parseArray("[{\"word\":{\"text\":\"收纳篮\",\"tagConfig\":{\"label\":\"热卖\",\"textColor\":\"\"}}}]"), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(find(bar, "收纳篮"));
        assertNotNull(find(bar, "热卖"));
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
