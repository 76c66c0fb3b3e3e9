package com.alibaba.wireless.home.newb.v2.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's recommended hot words row under the search bar shows each word of the search bar's answer. */
@RunWith(RobolectricTestRunner.class)
public class RecommendHotWordsViewTest {

    @Test
    public void aWordWithNoKbfTagShowsWithoutATag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendHotWordsView row = new RecommendHotWordsView(activity);
        activity.setContentView(row);
        row.setItems(JSON.parseArray("[{\"word\":\"收纳篮\",\"kbfInfos\":[]},{\"word\":\"纯棉T恤\"},{\"word\":\"保温杯\"}]"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        texts(row, shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("收纳篮", "纯棉T恤", "保温杯")));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
