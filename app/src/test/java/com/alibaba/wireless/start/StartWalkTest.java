package com.alibaba.wireless.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The walk from the start on a phone of 360 x 740 dp, by touch as a user goes: the privacy window's 同意, then on the
 * home each tab of the bottom bar and of the page, a card, the sign-in and the search, and the screens they open. Each
 * screen's shown views are printed with their size and place; each control on a screen it reaches must have room and lie
 * on the screen (not 0 px or off it), and a word that the walk touches must be seen and a touch at its centre must reach
 * its view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartWalkTest {

    @Test
    public void eachWayInFromTheStartIsSeenAndReachedByTouch() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        View privacy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        controls(privacy);
        touch(privacy, "同意");
        // The home's page, the message tab's list and the search, answered by the app's own mock filters as the README's start does.
        mock("examples/home-mock.json", "examples/message-mock.json", "examples/search-mock.json");
        ActivityController<? extends Activity> home = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View bar = home.get().getWindow().getDecorView();
        controls(bar);
        touch(bar, "会员店");
        controls(bar);

        // The message tab asks for a sign-in: the login page, its agreement dialog, the account form.
        touch(bar, "消息");
        Activity login = open(next(home.get())).get();
        controls(login.getWindow().getDecorView());
        touch(login.getWindow().getDecorView(), "Log in with account");
        View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        controls(agreement);
        touch(agreement, "Agree");
        Activity form = open(next(login)).get();
        controls(form.getWindow().getDecorView());
        ((EditText) field(form.getWindow().getDecorView())).setText("buyer07");
        touch(form.getWindow().getDecorView(), "Sign in");
        assertTrue(form.isFinishing());
        home.pause().resume();
        settle();
        controls(bar);

        for (String tab : new String[] {"采购车", "工作台", "首页", "常购好货", "源头工厂", "推荐", "源头好货 纯棉T恤"}) {
            touch(bar, tab);
            Intent next = next(home.get());
            controls(next != null ? open(next).get().getWindow().getDecorView() : bar);
        }
        // The search input's page, then a search for what is typed: the result's list.
        touch(bar, "搜索");
        Activity input = open(next(home.get())).get();
        controls(input.getWindow().getDecorView());
        ((EditText) field(input.getWindow().getDecorView())).setText("收纳篮");
        touch(input.getWindow().getDecorView(), "搜索");
        controls(open(next(input)).get().getWindow().getDecorView());
    }

    /** Hands the rules of the mock files to the app's mock manager, then opens it. */
    private static void mock(String... files) throws Exception {
        JSONArray rules = new JSONArray();
        for (String file : files) {
            rules.addAll(JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getJSONArray("mockItems"));
        }
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static View field(View view) {
        if (view instanceof EditText && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen that the activity started: by itself, or through the application's context. */
    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ActivityController<? extends Activity> open(Intent intent) {
        assertNotNull(intent);
        // An intent by action goes, as on Android, to the activity whose filter the manifest gives it.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent).setup();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints each shown view with its size and place; asserts that each control (a view that takes a click) is seen. */
    private static void controls(View root) {
        System.out.println("screen " + root.getContext().getClass().getName());
        print(root, "  ");
        check(root);
    }

    private static void check(View view) {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        // A pager's page moved aside, or a row scrolled away, is one that the user brings in by a swipe.
        boolean scrolledAway = parent != null && (parent.canScrollHorizontally(1) || parent.canScrollHorizontally(-1)
                || parent.canScrollVertically(1) || parent.canScrollVertically(-1)) && !view.getGlobalVisibleRect(new Rect());
        if (!view.isShown() || scrolledAway) {
            return;
        }
        // Covered is left to the touches: a screen's error or loading view lies over its page while the code shows it.
        String mark = Seen.mark(view);
        if (view.hasOnClickListeners() && shows(view) && !mark.isEmpty() && !mark.equals("[covered]")) {
            throw new AssertionError(name(view) + " " + mark);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether the view, or a shown view in it, has something to show: a word, a picture or a background. */
    private static boolean shows(View view) {
        if (view.getBackground() != null || (view.getContentDescription() != null && view.getContentDescription().length() > 0)
                || (view instanceof TextView && ((TextView) view).getText().length() > 0 && ((TextView) view).getTextSize() > 0)
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && shows(child)) {
                return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        System.out.println(indent + name(view) + " " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + (view.hasOnClickListeners() ? " click" : "") + " " + Seen.mark(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        String id = "";
        if (view.getId() > 0) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        return view.getClass().getSimpleName() + id + (text != null && text.length() > 0 ? " \"" + text + "\"" : "");
    }

    /** A touch at the centre of the view that shows the text: it must be seen, and the touch must reach its click. */
    private static void touch(View root, String text) {
        View target = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", target);
        Seen.assertSeen(target);
        View clickable = target;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        boolean[] clicked = new boolean[1];
        clickable.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                clicked[0] |= eventType == AccessibilityEvent.TYPE_VIEW_CLICKED;
            }
        });
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        settle();
        clickable.setAccessibilityDelegate(null);
        assertTrue("a touch on \"" + text + "\" did not reach " + name(clickable), clicked[0]);
    }

    private static View find(View view, String text) {
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view.isShown() && shown != null && text.equals(shown.toString().trim())) {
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

    /** Two seconds of clock and of real time, so that answers of other threads come in. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
