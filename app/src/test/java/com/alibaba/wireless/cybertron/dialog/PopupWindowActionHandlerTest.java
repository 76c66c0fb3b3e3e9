package com.alibaba.wireless.cybertron.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.application.common.ApmFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rule engine's popup action: once the main thread runs it, it builds its popup over the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowActionHandlerTest {

    @Test
    public void anActionWithoutADurationIsTakenWithoutACrash() {
        Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(ApmFacade.getTopActivity());

        // A popup with no timed close: its action carries a url and no duration. The main thread
        // builds the popup over the screen in front and starts loading its page.
        JSONObject action = new JSONObject();
        action.put("url", "https://market.m.marketplace.example/popup.html");
        new PopupWindowActionHandler().handleAction(action);
        shadowOf(getMainLooper()).idle();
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
