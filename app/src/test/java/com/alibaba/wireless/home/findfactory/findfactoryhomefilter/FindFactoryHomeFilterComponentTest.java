package com.alibaba.wireless.home.findfactory.findfactoryhomefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launcher.biz.task.InitAlisdkTask;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter bar of the find-factory page and its background as the page scrolls. */
@RunWith(RobolectricTestRunner.class)
public class FindFactoryHomeFilterComponentTest {

    @Test
    public void scrollingWithTheSameStyleTurnsTheBarWhite() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new InitAlisdkTask("InitAlisdkTask").run(activity.getApplication(), new HashMap<String, Object>());
        FindFactoryHomeFilterComponent component = new FindFactoryHomeFilterComponent(activity);
        View bar = component.createView().findViewById(R.id.find_factory_style);
        try {
            component.getFactoryScrollStatus(false, "clear");
            component.getFactoryScrollStatus(true, "clear");

            Drawable background = bar.getBackground();
            assertTrue(background instanceof ColorDrawable);
            assertEquals(activity.getResources().getColor(R.color.white_ffffff), ((ColorDrawable) background).getColor());
        } finally {
            component.onDestroy();
        }
    }
}
