package com.taobao.qui.component.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings radio group wraps its children in divider lines once it is laid out. */
@RunWith(RobolectricTestRunner.class)
public class CoMenuRadioGroupTest {

    @Test
    public void aGroupWithATitleAboveItsButtonsGetsItsLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoMenuRadioGroup group = new CoMenuRadioGroup(activity, null);
        TextView title = new TextView(activity);
        title.setText("消息提醒");
        group.addView(title);
        RadioButton remind = new RadioButton(activity);
        remind.setText("接收并提醒");
        group.addView(remind);
        RadioButton receive = new RadioButton(activity);
        receive.setText("仅接收");
        group.addView(receive);

        activity.setContentView(group);
        shadowOf(Looper.getMainLooper()).idle();

        // top line, title, line, button, line, button, bottom line
        assertEquals(7, group.getChildCount());
        assertSame(title, group.getChildAt(1));
        assertSame(remind, group.getChildAt(3));
        assertSame(receive, group.getChildAt(5));
    }
}
