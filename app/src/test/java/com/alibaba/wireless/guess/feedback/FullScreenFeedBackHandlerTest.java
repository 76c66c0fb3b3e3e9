package com.alibaba.wireless.guess.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo;
import com.alibaba.wireless.widget.feedback.view.FeedbackView;
import com.taobao.monitor.APMLauncher;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The full-screen feedback of a recommended offer: choosing a reason removes the card and closes the overlay. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenFeedBackHandlerTest {

    @Test
    public void aChosenReasonRemovesTheCard() {
        // The overlay covers the top activity, which the APM tracks once the launch has started it.
        APMLauncher.init(RuntimeEnvironment.getApplication(), new HashMap<>());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        content.addView(target, 100, 100);
        activity.setContentView(content);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        FeedBackInfo info = FeedBackInfo.fromJson(JSON.parseArray(
                "[{\"key\":\"dislike\",\"title\":\"不感兴趣\",\"childrens\":[{\"itemName\":\"不喜欢这个商品\",\"itemType\":\"dislikeItem\"}]}]"));
        int[] removed = {0};
        FullScreenFeedBackHandler handler = new FullScreenFeedBackHandler(activity, () -> removed[0]++);

        handler.attach(new OfferItem("1001", "https://example.com/similar", new JSONObject(), info, null), target);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertNotNull(find(decor, FeedbackView.class));
        View option = find(decor, "不喜欢这个商品");
        while (!option.hasOnClickListeners()) {
            option = (View) option.getParent();
        }
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, removed[0]);
        assertNull(find(decor, FeedbackView.class));
    }

    @Test
    public void aGroupWithoutReasonsStillOpensTheOverlay() {
        APMLauncher.init(RuntimeEnvironment.getApplication(), new HashMap<>());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        content.addView(target, 100, 100);
        activity.setContentView(content);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        FeedBackInfo info = FeedBackInfo.fromJson(JSON.parseArray(
                "[{\"key\":\"dislike\",\"title\":\"不感兴趣\",\"childrens\":[{\"itemName\":\"不喜欢这个商品\",\"itemType\":\"dislikeItem\"}]},"
                        + "{\"key\":\"report\",\"title\":\"举报\"}]"));
        FullScreenFeedBackHandler handler = new FullScreenFeedBackHandler(activity, () -> { });

        handler.attach(new OfferItem("1001", "https://example.com/similar", new JSONObject(), info, null), target);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertNotNull(find(decor, FeedbackView.class));
        assertNotNull(find(decor, "举报"));
    }

    private static View find(View view, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
