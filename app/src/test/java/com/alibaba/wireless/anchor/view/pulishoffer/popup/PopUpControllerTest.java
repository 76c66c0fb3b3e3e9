package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.wireless.anchor.view.pulishoffer.cateory.CateorySelectPopUp;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The publish-offer popups: opening a popup that is already open replaces it, so only one stays on screen. */
@RunWith(RobolectricTestRunner.class)
public class PopUpControllerTest {

    private PopUpController controller;

    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void openingTheCategoryPickerTwiceLeavesOnePicker() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        controller = new PopUpController(activity);

        show(CateorySelectPopUp.class.getCanonicalName());
        show(CateorySelectPopUp.class.getCanonicalName());

        ViewGroup content = activity.findViewById(android.R.id.content);
        int popups = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PopUpView) {
                popups++;
            }
        }
        assertEquals(1, popups);
        assertEquals(1, controller.getShowPopupNum());
    }

    private static void show(String target) {
        PopShowEvent event = new PopShowEvent();
        event.setStart("");
        event.setTarget(target);
        event.setParams(new HashMap());
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
