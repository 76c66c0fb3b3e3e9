package com.alibaba.wireless.search.v5search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The home search bar's input page: a searched keyword goes to the goods results and into the search history, newest first and once; clearing empties the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void searchedKeywordsGoToTheResultsAndTheHistory() throws InterruptedException {
        Activity page = open();
        // The search route drops a search within a second of the last one in the process
        // (SearchDebounceInterceptor), as an earlier test's may be.
        Thread.sleep(1100);
        search(page, "连衣裙");
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The goods search link, which the search route turns into the quick-search result intent.
        assertEquals("android.alibaba.action.search.quick.search", results.getAction());
        assertEquals("连衣裙", results.getStringExtra("key"));
        assertEquals("0", results.getStringExtra("type"));
        search(page, "T恤");
        search(page, "连衣裙");

        page = open();
        View history = page.findViewById(R.id.search_input_history_view);
        List<String> words = texts(history);
        assertTrue(words.toString(), words.indexOf("连衣裙") >= 0 && words.indexOf("连衣裙") < words.indexOf("T恤"));
        assertEquals(words.toString(), words.indexOf("连衣裙"), words.lastIndexOf("连衣裙"));

        page.findViewById(R.id.search_input_history_clear_iv).performClick();
        idle();
        words = texts(open().findViewById(R.id.search_input_history_view));
        assertTrue(words.toString(), !words.contains("T恤") && !words.contains("连衣裙"));
    }

    /** The home's search tag starts the input action (HomeFilter). */
    private static Activity open() {
        Intent intent = new Intent("android.alibaba.action.search.input").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SearchInputActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity page = Robolectric.buildActivity(SearchInputActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static void search(Activity page, String keyword) {
        EditText box = page.findViewById(R.id.v5_search_input_txt);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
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
