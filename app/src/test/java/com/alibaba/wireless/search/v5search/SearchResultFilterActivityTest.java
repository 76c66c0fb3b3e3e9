package com.alibaba.wireless.search.v5search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.search.widget.priceseekbar.PriceSeekBar;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search filters: the result filter page's feature row opens the feature picker with the searched word and search type, and the picker opens on them. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFilterActivityTest {

    @Test
    public void featureRowOpensThePickerForTheSearchedWord() {
        start();
        // The result list's filter button starts the filter page with the search's word and type.
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SearchResultFilterActivity.class)
                .putExtra("searchType", 0).putExtra("keyword", "dress");
        Activity page = Robolectric.buildActivity(SearchResultFilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.v5_search_result_filter_feature_can).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(picker, 0);
        assertEquals(SearchFilterFeatureActivity.class.getName(), target.activityInfo.name);
        assertEquals("dress", picker.getStringExtra("key"));
        assertEquals("0", picker.getStringExtra("type"));

        picker.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity features = Robolectric.buildActivity(SearchFilterFeatureActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = features.getWindow().getDecorView();
        assertNotNull(find(decor, "筛选/属性"));
        assertNotNull(find(decor, "不限"));
    }

    @Test
    public void categoryPickerOpensFromItsOwnIntent() {
        start();
        // getToMeIntent puts only the searched word.
        Intent picker = SearchFilterCategoryActivity.getToMeIntent(RuntimeEnvironment.getApplication(), "dress");
        Activity categories = Robolectric.buildActivity(SearchFilterCategoryActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(categories.getWindow().getDecorView(), "筛选/类目"));
    }

    @Test
    public void unpickingAChoiceKeepsTheOtherChoices() {
        start();
        JSONObject data = new JSONObject();
        data.put("snRows", JSONArray.parseArray("[{\"type\": \"feature\", \"title\": {\"name\": \"颜色\"},"
                + " \"children\": [{\"id\": \"12\", \"name\": \"深红\"}, {\"id\": \"2\", \"name\": \"红\"}]}]"));
        mock("mtop.1688.sn.common.getStatisticsData", data);
        try {
            // The filter page passes back the labels that the picker returned before: both colours.
            Intent picker = new Intent(RuntimeEnvironment.getApplication(), SearchFilterFeatureActivity.class)
                    .putExtra("key", "dress").putExtra("type", "0")
                    .putExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_LABLE_KEY, "颜色=深红,红,;");
            Activity features = Robolectric.buildActivity(SearchFilterFeatureActivity.class, picker).setup().get();
            ViewGroup groups = features.findViewById(R.id.v5_search_filter_feature_can2);
            View red = null;
            for (int i = 0; i < 80 && red == null; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
                red = row(groups, "红");
            }
            assertNotNull(red);

            // The user unpicks 红 and confirms: 深红 stays picked.
            red.performClick();
            ViewGroup page = (ViewGroup) groups.getParent();
            for (int i = 0; i < page.getChildCount(); i++) {
                // The page's own confirm button (each group row holds a view of the same id).
                if (page.getChildAt(i).getId() == R.id.v5_search_result_filter_confirm) {
                    page.getChildAt(i).performClick();
                }
            }
            Intent result = shadowOf(features).getResultIntent();
            assertEquals("颜色=深红,;", result.getStringExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_LABLE_KEY));
            assertEquals("12,;", result.getStringExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_VALUE_KEY));
        } finally {
            MtopMockManager.getInstance().clear();
        }
    }

    @Test
    public void aClearedOriginCountryIsNotSearched() {
        start();
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SearchResultFilterActivity.class)
                .putExtra("searchType", 0).putExtra("keyword", "dress").putExtra("verticalProductFlag", "wapimport");
        Activity page = Robolectric.buildActivity(SearchResultFilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The import search's area row opens the country picker, which hands back the picked country.
        View area = page.findViewById(R.id.v5_search_result_filter_area_can);
        assertTrue(area.isShown());
        area.performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("android.alibaba.action.search.sale.country", picker.getAction());
        Intent picked = new Intent().putExtra("SEARCH_FILTER_COUNTRY_LABLE_KEY", "日本")
                .putExtra("SEARCH_FILTER_COUNTRY_VALUE_KEY", "JP");
        shadowOf(page).receiveResult(picker, 256, picked);
        assertNotNull(find(page.getWindow().getDecorView(), "日本"));

        // Clear, then confirm: the search runs without the country.
        page.findViewById(R.id.v5_search_result_filter_cancle).performClick();
        page.findViewById(R.id.v5_search_result_filter_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(search);
        assertEquals("dress", search.getStringExtra("key"));
        assertNull(search.getStringExtra("originalCountry"));
    }

    @Test
    public void aPastedTradeNumberWithALeadingDotIsCutToTwoDecimals() {
        start();
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SearchResultFilterActivity.class)
                .putExtra("searchType", 0).putExtra("keyword", "dress");
        Activity page = Robolectric.buildActivity(SearchResultFilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user pastes ".123" into the minimum-trade box: it reads as 0.12.
        TextView trade = page.findViewById(R.id.v5_search_result_filter_trade_lab1);
        trade.setText(".123");
        assertEquals("0.12", trade.getText().toString());
    }

    @Test
    public void aFastDragOfTheLowPriceKeepsBothThumbsOnTheBar() {
        start();
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SearchResultFilterActivity.class)
                .putExtra("searchType", 0).putExtra("keyword", "dress");
        Activity page = Robolectric.buildActivity(SearchResultFilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PriceSeekBar bar = page.findViewById(R.id.v5_search_result_filter_price_bar);
        float[] range = new float[2];
        bar.setSeekBarChangeListener((low, high) -> {
            range[0] = low;
            range[1] = high;
        });
        // Thumbs start 0.6 thumb widths in from each end of the bar.
        float inset = BitmapFactory.decodeResource(page.getResources(), R.drawable.price_seek_bar_thumb).getWidth() * 0.6f;

        // The user pulls the high price to the middle, then drags the low price to the right end in one move.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - inset);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_DOWN, inset);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        assertEquals(100f, range[1], 0.01f);
        assertTrue(range[0] < range[1]);
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The clickable row that holds a text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row != null && !row.hasOnClickListeners()) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void mock(String api, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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
