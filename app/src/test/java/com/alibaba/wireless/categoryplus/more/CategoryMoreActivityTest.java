package com.alibaba.wireless.categoryplus.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cache3.CacheHelper;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Categories: the category page's "more" panel lists the category tabs the page cached, marks the one its link names, and a tap on another moves the mark to it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMoreActivityTest {

    private static final String WOMEN = "https://category.m.market.example/more.html?categoryName=女装&id=1";
    private static final String TOOLS = "https://category.m.market.example/more.html?categoryName=五金工具&id=2";

    @Test
    public void panelListsTheCachedTabsAndMovesTheMarkOnATap() {
        start();
        // The category page's tab component caches its tab titles and links this way before the
        // "more" button opens the panel with the current tab's link.
        CacheHelper.putCache2(new String[] {"女装", "五金工具"}, "categoryTabTitle");
        CacheHelper.putCache2(new String[] {WOMEN, TOOLS}, "categoryTabCateUrl");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryMoreActivity.class).putExtra("URL", TOOLS);
        CategoryMoreActivity activity = Robolectric.buildActivity(CategoryMoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.more_category_rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.more_category_item_tv)).getText().toString());
        }
        assertEquals(Arrays.asList("女装", "五金工具"), titles);
        // The tab the link names is the marked one.
        assertEquals(Color.parseColor("#555555"), row(list, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF4000"), row(list, 1).getCurrentTextColor());

        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#FF4000"), row(list, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#555555"), row(list, 1).getCurrentTextColor());
    }

    @Test
    public void linkNamingNoCachedTabMarksOnlyTheFirstRow() {
        start();
        CacheHelper.putCache2(new String[] {"女装", "五金工具"}, "categoryTabTitle");
        CacheHelper.putCache2(new String[] {WOMEN, TOOLS}, "categoryTabCateUrl");
        String other = "https://category.m.market.example/more.html?categoryName=家纺&id=3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryMoreActivity.class).putExtra("URL", other);
        CategoryMoreActivity activity = Robolectric.buildActivity(CategoryMoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With no tab named by the link, the first row is the marked one and the second is not.
        RecyclerView list = activity.findViewById(R.id.more_category_rv);
        assertEquals(Color.parseColor("#FF4000"), row(list, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#555555"), row(list, 1).getCurrentTextColor());
    }

    private static TextView row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.more_category_item_tv);
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
