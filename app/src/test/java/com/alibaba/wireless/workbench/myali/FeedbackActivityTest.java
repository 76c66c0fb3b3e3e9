package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback form: the form shows with its Submit button and the feedback-group link. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theFormShowsItsSubmitButtonAndGroupLink() throws Exception {
        Activity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitFor(page, "Submit");
        TextView group = page.findViewById(R.id.feedback_join_group);
        assertEquals("Need help? Ask in our feedback group", group.getText().toString());
        assertEquals(1, ((Spanned) group.getText()).getSpans(0, group.length(), ClickableSpan.class).length);
        // An empty form is not sent; with text it asks for the feedback type first.
        page.findViewById(R.id.feedback_button).performClick();
        assertEquals("反馈内容为空，无法提交!", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.feedback_textview)).setText("The cart is slow");
        page.findViewById(R.id.feedback_button).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFeedbackWithTwoImagesSendsBothInValidJson() {
        List<String> images = Arrays.asList("https://cbu01.alicdn.com/img/a.jpg", "https://cbu01.alicdn.com/img/b.jpg");
        com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestRequest request =
                new com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestRequest();
        request.setImageUrls(images);
        assertEquals(request.getJson(), 2, JSON.parseObject(request.getJson()).getJSONArray("images").size());
        com.alibaba.wireless.v5.request.myali.V5FeedBackServiceCreateSuggestRequest v5Request =
                new com.alibaba.wireless.v5.request.myali.V5FeedBackServiceCreateSuggestRequest();
        v5Request.setImageUrls(images);
        assertEquals(v5Request.getJson(), 2, JSON.parseObject(v5Request.getJson()).getJSONArray("images").size());
    }

    private static List<String> waitFor(Activity page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
