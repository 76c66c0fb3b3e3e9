package com.alibaba.wireless.home.newb.v2.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import com.alibaba.wireless.R;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's to-do marquee, which rolls through the to-do items. */
@RunWith(RobolectricTestRunner.class)
public class TodoListMarqueeTimerContainerTest {

    @Test
    public void startingTheMarqueeWithNoItemsShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TodoListMarqueeTimerContainer marquee = new TodoListMarqueeTimerContainer(activity);
        marquee.initTodoLayoutData(Collections.emptyList());

        marquee.startNormalMarquee();

        assertEquals(0, ((ViewGroup) marquee.findViewById(R.id.marq_switcher)).getChildCount());
    }
}
