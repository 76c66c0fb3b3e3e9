package com.alibaba.wireless.widget.title;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search bar's rolling hot words: each word with its label. */
@RunWith(RobolectricTestRunner.class)
public class SearchNavigatorMarqueeTest {

    @Test
    public void aLabelWithoutTextColorShowsInTheSearchBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchNavigatorMarquee bar = new SearchNavigatorMarquee(activity);

        // One word with a label whose textColor is empty.
        bar.setWord(JSON.parseArray("[{\"word\":{\"text\":\"收纳篮\",\"tagConfig\":{\"label\":\"热卖\",\"textColor\":\"\"}}}]"));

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
