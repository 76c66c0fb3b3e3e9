package com.alibaba.wireless.orderlist.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The cart's search: a searched keyword opens the cart results for the cart's purchase type and is kept in the search history, newest first and once; a history word searches again, and clearing empties the history. */
@RunWith(RobolectricTestRunner.class)
public class CartSearchInputActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void searchedKeywordsAreKeptNewestFirstAndSearchAgain() {
        Activity page = open();
        search(page, "T恤");
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(CartSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("T恤", results.getStringExtra("extra_search_keyword"));
        assertEquals("distribution", results.getStringExtra("purchaseType"));
        search(page, "袜子");
        search(page, "T恤");

        // The next visit shows each keyword once, the last searched first.
        page = open();
        View history = page.findViewById(R.id.history_search_view);
        assertEquals(View.VISIBLE, history.getVisibility());
        List<String> words = texts(history);
        assertEquals(words.toString(), Arrays.asList("T恤", "袜子"), words.subList(words.indexOf("T恤"), words.indexOf("T恤") + 2));
        assertEquals(words.toString(), 1, Collections.frequency(words, "T恤"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View tag = find(history, "袜子");
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        idle();
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals("袜子", again.getStringExtra("extra_search_keyword"));
        words = texts(history);
        assertTrue(words.toString(), words.indexOf("袜子") < words.indexOf("T恤"));

        history.findViewById(R.id.iv_clear_history).performClick();
        idle();
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.GONE, open().findViewById(R.id.history_search_view).getVisibility());
    }

    /** The cart opens its search with its purchase type (CartSearchInputActivity.start). */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartSearchInputActivity.class).putExtra("purchaseType", "distribution");
        Activity page = Robolectric.buildActivity(CartSearchInputActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static void search(Activity page, String keyword) {
        EditText box = page.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The words of the history's tags, laid out or folded away. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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
