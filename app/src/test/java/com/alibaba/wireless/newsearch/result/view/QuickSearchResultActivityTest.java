package com.alibaba.wireless.newsearch.result.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.DetailActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.start.Seen;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Text search results: the page the input's search opens shows the searched words in its search box, and a tap on the first word goes back to the input with the words joined; it lists the offers of the search answer, under its search box where a user sees them and the searched word (on a phone-sized screen), and a tap on an offer opens its offer page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class QuickSearchResultActivityTest {

    @Test
    public void searchBoxShowsTheWordsAndATapTakesThemBackToTheInput() {
        start();
        // The input page's goods search starts this action with the keyword (see the input test);
        // a refined search adds the extra words.
        Intent intent = new Intent("android.alibaba.action.search.quick.search").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key", "连衣裙").putExtra("extendKeywords", "红色").putExtra("tabCode", "productTab").putExtra("fromWhere", "from_input");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(QuickSearchResultActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        QuickSearchResultActivity activity = Robolectric.buildActivity(QuickSearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView words = activity.findViewById(R.id.rv_extend_key);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            shown.add(((TextView) words.getChildAt(i).findViewById(R.id.tv_keyword)).getText().toString());
        }
        assertEquals(Arrays.asList("连衣裙", "红色"), shown);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        words.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent input = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("连衣裙 红色", input.getStringExtra("key"));
        assertEquals("true", input.getStringExtra("show_suggest"));
    }

    @Test
    public void resultPageListsTheOffersOfTheAnswer() throws Exception {
        QuickSearchResultActivity activity = searchResult();
        assertShown(activity.getWindow().getDecorView(), "家用收纳篮 大号", "桌面收纳篮 塑料", "藤编收纳篮 带盖", "收纳篮");
    }

    @Test
    public void aTapOnAnOffersCardOpensItsOfferPage() throws Exception {
        // The card's action (examples/search-mock.json) calls the app's openUrl with the offer's link; a user taps the title.
        View card = findShown(searchResult().getWindow().getDecorView(), "家用收纳篮 大号");
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1", offer.getStringExtra("offerId"));
    }

    @Test
    public void aRetriedSearchWithNoOffersShowsTheNewAnswersMessage() throws Exception {
        start();
        // The search API answers that nothing was found, with its message and a retry button.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(emptyAnswer("网络繁忙，请重试", true)));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{\"mtopOpen\": true}"));
        Intent intent = new Intent("android.alibaba.action.search.quick.search").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key", "收纳篮").putExtra("tabCode", "productTab").putExtra("verticalProductFlag", "wapmarket").putExtra("fromWhere", "from_input");
        QuickSearchResultActivity activity = Robolectric.buildActivity(QuickSearchResultActivity.class, intent).setup().get();
        View retry = awaitShown(activity, "重试");
        assertTrue(findShown(activity.getWindow().getDecorView(), "网络繁忙，请重试") != null);

        // The retry's answer has another message and no retry.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(emptyAnswer("没有找到相关商品", false)));
        retry.performClick();
        awaitShown(activity, "没有找到相关商品");
        assertTrue(findShown(activity.getWindow().getDecorView(), "重试") == null);
    }

    /** A search API answer with no offers: its emptyCode, emptyMsg and emptyRetrievable. */
    private static String emptyAnswer(String message, boolean retrievable) {
        return "{\"mockItems\": [{\"method\": \"mtop.relationrecommend.WirelessRecommend.recommend\", \"isPreMock\": true, \"mockContent\": \"{\\\"api\\\": \\\"mtop.relationrecommend.WirelessRecommend.recommend\\\", \\\"v\\\": \\\"2.0\\\", \\\"ret\\\": [\\\"SUCCESS::调用成功\\\"], "
                + "\\\"data\\\": {\\\"innerMap\\\": {\\\"traceId\\\": \\\"search-mock\\\", \\\"emptyCode\\\": \\\"1\\\", \\\"emptyMsg\\\": \\\"" + message + "\\\", \\\"emptyRetrievable\\\": " + retrievable + "}}}\"}]}";
    }

    private static View awaitShown(QuickSearchResultActivity activity, String text) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 50 && view == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            view = findShown(activity.getWindow().getDecorView(), text);
        }
        assertTrue(text, view != null);
        return view;
    }

    /** The result page of the search from the input, with the offers of the search mock listed. */
    private static QuickSearchResultActivity searchResult() throws Exception {
        start();
        // The answer of the search API (examples/search-mock.json): one goods tab whose layout holds the offer list, three a2ui cards.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/search-mock.json")), StandardCharsets.UTF_8)));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{\"mtopOpen\": true}"));
        Intent intent = new Intent("android.alibaba.action.search.quick.search").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key", "收纳篮").putExtra("tabCode", "productTab").putExtra("verticalProductFlag", "wapmarket").putExtra("fromWhere", "from_input");
        QuickSearchResultActivity activity = Robolectric.buildActivity(QuickSearchResultActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 50 && !texts.contains("藤编收纳篮 带盖"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("家用收纳篮 大号", "桌面收纳篮 塑料", "藤编收纳篮 带盖")));
        return activity;
    }

    /** Each text shows where a user can see it: laid out with a size and covered by no other view. */
    static void assertShown(View root, String... shown) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        for (String text : shown) {
            View view = findShown(root, text);
            assertTrue(text, view != null);
            Seen.assertSeen(view);
        }
    }

    private static View findShown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    private static void start() {
        // The APM stand-in follows this test's app (the start's APM task runs once a process): the result list's
        // title finds its page, whose keyword it shows, as the top activity.
        com.taobao.application.common.ApmState.INSTANCE.attach(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
