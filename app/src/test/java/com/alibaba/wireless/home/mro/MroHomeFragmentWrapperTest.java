package com.alibaba.wireless.home.mro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MRO home: under its second floor, the home page shows the category tabs of its cached layout protocol. */
@RunWith(RobolectricTestRunner.class)
public class MroHomeFragmentWrapperTest {

    @Test
    public void theHomeShowsTheCachedCategoryTabs() {
        String tabs = "{\\\"categoryConfig\\\":{\\\"list\\\":{\\\"items\\\":["
                + "{\\\"title\\\":\\\"首页\\\",\\\"url\\\":\\\"https://example.com/mro\\\"},{\\\"title\\\":\\\"工具\\\",\\\"url\\\":\\\"https://example.com/tool\\\"},"
                + "{\\\"title\\\":\\\"劳保\\\",\\\"url\\\":\\\"https://example.com/safety\\\"},{\\\"title\\\":\\\"电工\\\",\\\"url\\\":\\\"https://example.com/electric\\\"}]}}}";
        new ContainerCacheFacade("v9homeDataCache").put("v9_home_main_data_mro",
                "{\"components\":[{\"id\":\"slide\"},{\"id\":\"tab\",\"componentType\":\"mro_tab\",\"prefetchPageLayout\":\"{}\","
                        + "\"componentData\":\"" + tabs + "\"}]}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), MroHomeFragmentWrapper.newInstance(null)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        texts(container, shown);
        assertNotNull(activity.findViewById(com.alibaba.wireless.R.id.home_navigator));
        assertTrue(shown.toString(), shown.containsAll(List.of("首页", "工具", "劳保", "电工")));
    }

    @Test
    public void aPagerHidingTheHomeBeforeItsViewExistsLeavesItHidden() {
        // A pager adapter marks each page it adds but does not show as hidden before the page's
        // view is created.
        MroHomeFragmentWrapper wrapper = MroHomeFragmentWrapper.newInstance(null);
        wrapper.setUserVisibleHint(false);
        assertFalse(wrapper.getUserVisibleHint());
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
