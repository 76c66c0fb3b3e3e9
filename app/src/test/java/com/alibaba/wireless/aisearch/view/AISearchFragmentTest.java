package com.alibaba.wireless.aisearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModel;
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModelFactory;
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView;
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider;
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory;
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The AI search tab: hosted as the AI result page hosts it (the main answer's selected tab), it lists the first page that the main answer carries. */
@RunWith(RobolectricTestRunner.class)
public class AISearchFragmentTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theTabListsTheMainAnswersFirstPage() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String api = "mtop.relationrecommend.wirelessrecommend.recommendstream";
        String main = "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"innerMap\":{\"traceId\":\"t1\",\"pageLifecycleId\":\"p1\",\"sorts\":{},"
                + "\"tabs\":[{\"title\":\"AI\",\"type\":\"productTab\",\"renderType\":\"Cybert\",\"verticalProductFlag\":\"ai_search\",\"url\":\"\",\"selected\":true}],"
                + "\"prefetchPageLayout\":{\"components\":[{\"id\":\"list\",\"componentType\":\"SearchList\",\"renderType\":\"native\",\"componentData\":{\"hasMore\":\"false\",\"items\":["
                + offer("1", "家用收纳篮 大号") + "," + offer("2", "桌面收纳盒") + "]}}]}}}}";
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "48541");
        rule.put("isPreMock", true);
        rule.put("mockContent", main);
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        // The AI result page (the AI title view needs it as its host) and its intent; the parent model asks for the main answer and opens the selected tab.
        Intent intent = new Intent().putExtra("key", "收纳篮").putExtra("verticalProductFlag", "ai_search").putExtra("tabCode", "productTab");
        FragmentActivity page = Robolectric.buildActivity(AISearchResultActivity.class, intent).setup().get();
        AIParentViewModel parent = new ViewModelProvider(page, new ParentViewModelFactory(new RequestParamProvider().getRequestParam(intent)))
                .get(AIParentViewModel.class);
        AISearchFragment[] tab = new AISearchFragment[1];
        parent.getCurrentTabItem().observe(page, item -> {
            tab[0] = AISearchFragment.createInstance(item.getUrl(), item.getType(), item.getVerticalProductFlag());
            page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab[0], item.getType()).commitNowAllowingStateLoss();
        });
        parent.fetchInitialData();
        for (int i = 0; i < 50 && tab[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> offers = new ArrayList<>();
        for (Object item : tab[0].getAdapter().getData()) {
            offers.add(((Component) item).getData().getString("offerId"));
        }
        assertEquals(Arrays.asList("1", "2"), offers);
    }

    /** A first page with no offers shows the empty notice under the list; a new sort takes it away. */
    @Test
    public void aNewSortTakesTheEmptyNoticeAway() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String api = "mtop.relationrecommend.wirelessrecommend.recommendstream";
        String main = "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"innerMap\":{\"traceId\":\"t1\",\"pageLifecycleId\":\"p1\",\"sorts\":{},"
                + "\"tabs\":[{\"title\":\"AI\",\"type\":\"productTab\",\"renderType\":\"Cybert\",\"verticalProductFlag\":\"ai_search\",\"url\":\"\",\"selected\":true}],"
                + "\"prefetchPageLayout\":{\"components\":[{\"id\":\"list\",\"componentType\":\"SearchList\",\"renderType\":\"native\",\"componentData\":{\"hasMore\":\"false\",\"items\":[]}}]}}}}";
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "48541");
        rule.put("isPreMock", true);
        rule.put("mockContent", main);
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Intent intent = new Intent().putExtra("key", "收纳篮").putExtra("verticalProductFlag", "ai_search").putExtra("tabCode", "productTab");
        FragmentActivity page = Robolectric.buildActivity(AISearchResultActivity.class, intent).setup().get();
        AIParentViewModel parent = new ViewModelProvider(page, new ParentViewModelFactory(new RequestParamProvider().getRequestParam(intent)))
                .get(AIParentViewModel.class);
        AISearchFragment[] tab = new AISearchFragment[1];
        parent.getCurrentTabItem().observe(page, item -> {
            tab[0] = AISearchFragment.createInstance(item.getUrl(), item.getType(), item.getVerticalProductFlag());
            page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab[0], item.getType()).commitNowAllowingStateLoss();
        });
        parent.fetchInitialData();
        for (int i = 0; i < 100 && (tab[0] == null || tab[0].getView() == null || list(tab[0]).getFooterViewsCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        QuickPartnerRecyclerView list = list(tab[0]);
        assertEquals(1, list.getFooterViewsCount());
        assertNotNull(find(list.getFooterView(0), "暂无相关商品"));

        // The user picks another sort: the title bar's model hands the tab the new filter.
        new SearchViewModelProvider(page, new AISearchTitleViewModelFactory(null)).get(AISearchTitleViewModel.class).applySortType("price", false);
        assertEquals(0, list.getFooterViewsCount());
    }

    private static QuickPartnerRecyclerView list(AISearchFragment tab) {
        return tab.getView().findViewById(R.id.cyber_recycler_view);
    }

    private static String offer(String id, String title) {
        return "{\"offerId\":\"" + id + "\",\"templateInfo\":{\"grid\":{\"id\":\"offer_card\",\"renderType\":\"a2ui\",\"componentType\":\"search_offer_card\"}},\"version\":\"v0.9\","
                + "\"updateComponents\":{\"components\":[{\"id\":\"root\",\"component\":\"Card\",\"child\":\"title\"},{\"id\":\"title\",\"component\":\"Text\",\"text\":\"" + title + "\"}]}}";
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
