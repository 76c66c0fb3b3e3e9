package com.taobao.qui.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The popup menu tells its listener which item the user tapped. */
@RunWith(RobolectricTestRunner.class)
public class CoPopupMenuTest {

    @Test
    public void tappingAnItemWithARedDotSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final List<String> picked = new ArrayList<>();
        CoPopupMenu menu = new CoPopupMenu(activity, CoPopupMenu.DIR_RIGHT_DOWN,
                new CoPopupMenu.OnSelectMenuListener() {
                    @Override
                    public void onSelectMenu(int itemId, String item) {
                        picked.add(itemId + ":" + item);
                    }
                });
        menu.addMenu(0, "扫一扫");
        menu.addMenu(1, "新消息");
        menu.showBubble(1, true);
        menu.show(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        // item, divider, item with the red dot
        ((ViewGroup) menu.getContentView()).getChildAt(2).performClick();

        assertEquals(1, picked.size());
        assertEquals("1:新消息", picked.get(0));
    }
}
