package com.alibaba.wireless.detail_ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.navbar.icon.ShareNavIcon;
import com.alibaba.wireless.detail_ng.components.tab.ODTabLayout;
import com.alibaba.wireless.detail_ng.utils.cache.PageDataCache;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import java.time.Duration;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The offer detail page from an offer link: its streamed answer is taken in without an error, kept for the offer's other pages and reaches the page's views (its tabs), a filtered offer goes to the offer error page; with no answer it shows its error with a retry (also when, under a mock that does not answer it, it fails before the page opens), and the retry clears the error and asks again; a refresh answered only in part after a full answer shows the error. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theStreamedAnswerIsTakenInAndKeptForTheOffersOtherPages() throws Exception {
        start();
        // The detail API answered in its three chunks (first screen, sync, origin), as the app's mock replays a stream.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'ssrMockItems':[{'method':'queryWirelessOfferDetailStream','mockContent':["
                + chunk(0, "FIRST_SCREEN", "{'structure':{'od_content':{'type':'ODList','children':['od_title']}},"
                        + "'component':{'od_title':{'template':{'componentType':'od_title','renderType':'dinamic'},'data':{'title':'Steel Bottle 500ml','price':'12.50'}}}}")
                + "," + chunk(1, "SYNC_DATA", "{'component':{}}") + "," + chunk(2, "ORIGIN_DATA", "{'offerId':'778899'}") + "]}]}"));
        DetailActivity page = open("778899");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(page.findViewById(R.id.error_retry) == null);
        JSONObject kept = PageDataCache.getInstance().getPageData("778899");
        assertEquals("Steel Bottle 500ml", kept.getJSONObject("protocol").getJSONObject("component")
                .getJSONObject("od_title").getJSONObject("data").getString("title"));
    }

    @Test
    public void theStreamedAnswerReachesThePagesTabs() throws Exception {
        start();
        // The sync chunk carries the page's top bar: its tabs are the sections of the offer page.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'ssrMockItems':[{'method':'queryWirelessOfferDetailStream','mockContent':["
                + chunk(0, "FIRST_SCREEN", "{'structure':{'od_content':{'type':'ODList','children':[]}},'component':{}}")
                + "," + chunk(1, "SYNC_DATA", "{'component':{},'topBarModel':{'topNavItems':[{'tabName':'Item'},{'tabName':'Reviews'},{'tabName':'Details'}]}}")
                + "," + chunk(2, "ORIGIN_DATA", "{'offerId':'778899'}") + "]}]}"));
        DetailActivity page = open("778899");
        ODTabLayout tabs = page.findViewById(R.id.od_tab_layout);
        for (int i = 0; i < 20 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, tabs.getTabCount());
        assertEquals("Reviews", tabs.getTabAt(1).getText().toString());
        assertTrue(page.findViewById(R.id.error_retry) == null);
    }

    @Test
    public void aFilteredOfferAnsweredBeforeThePageOpensTakesItToTheOfferErrorPage() throws Exception {
        start();
        // The whole answer (its full data says the offer is filtered out) comes in before the page exists;
        // once the page is there it takes the answer, hands over to the offer error page and closes.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'ssrMockItems':[{'method':'queryWirelessOfferDetailStream','mockContent':["
                + chunk(0, "FIRST_SCREEN", "{'structure':{},'component':{}}") + "," + chunk(1, "SYNC_DATA", "{'component':{}}")
                + "," + chunk(2, "ORIGIN_DATA", "{'offerId':'778800','filterModel':{'opeType':'filter','filterContent':'This offer is not shown'}}") + "]}]}"));
        Nav.from(launcher).to(Uri.parse("http://native.m.market.example/detail/page/index.html?offerId=778800"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(com.alibaba.wireless.detail_ng.other.OfferErrorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefreshAnsweredInPartAfterAFullAnswerShowsTheError() throws Exception {
        start();
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'ssrMockItems':[{'method':'queryWirelessOfferDetailStream','mockContent':["
                + chunk(0, "FIRST_SCREEN", "{'structure':{'od_content':{'type':'ODList','children':[]}},'component':{}}")
                + "," + chunk(1, "SYNC_DATA", "{'component':{}}") + "," + chunk(2, "ORIGIN_DATA", "{'offerId':'778899'}") + "]}]}"));
        DetailActivity page = open("778899");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(page.findViewById(R.id.error_retry) == null);
        // The refresh is answered with the first screen alone: the page shows its error.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'ssrMockItems':[{'method':'queryWirelessOfferDetailStream','mockContent':["
                + chunk(0, "FIRST_SCREEN", "{'structure':{'od_content':{'type':'ODList','children':[]}},'component':{}}") + "]}]}"));
        java.lang.reflect.Field context = DetailActivity.class.getDeclaredField("odContext");
        context.setAccessible(true);
        ((com.alibaba.wireless.detail_ng.context.DetailContext) context.get(page)).getDetailController().refresh();
        waitFor(page, true);
    }

    @Test
    public void aNavBarEntryWithOnlyItsTypeStillGivesItsIcon() {
        // An icon entry of the top bar without iconUp/iconDown builds its icon, with no image to show.
        ShareNavIcon icon = new ShareNavIcon(RuntimeEnvironment.getApplication(), JSON.parseObject("{'type':'share'}"));
        assertEquals("", icon.getIconUp());
    }

    @Test
    public void parametersAddedToALinkWithAFragmentKeepItsFragmentOnce() {
        // The detail page's links (its layers, its filter and light-order pages) get parameters this way.
        String url = "https://layer.shop.example/index.html#top";
        java.util.Map<String, String> params = java.util.Collections.singletonMap("offerId", "778800");
        String expected = "https://layer.shop.example/index.html?offerId=778800#top";
        assertEquals(expected, app.url.UrlUtils.appendQueryParams(url, params, false));
        assertEquals(expected, com.alibaba.wireless.detail_dx.util.ODUrlUtils.appendQuery(url, params, false));
    }

    private static String chunk(int id, String type, String data) {
        String body = "{'api':'mtop.1688.wosc.queryWirelessOfferDetailStream','ret':['SUCCESS::ok'],'data':{'chunkType':'" + type + "','data':" + data + "}}";
        return "{'id':" + id + ",'data':" + JSON.toJSONString(JSON.parseObject(body).toJSONString()) + "}";
    }

    @Test
    public void withNoAnswerThePageOffersARetryThatAsksAgain() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        DetailActivity page = open("654321");
        View retry = waitFor(page, true);
        assertEquals("Retry", ((TextView) retry).getText().toString());

        // The retry takes the error away and asks again; that ask fails too, so the error comes back.
        retry.performClick();
        assertTrue(page.findViewById(R.id.error_retry) == null);
        View again = waitFor(page, true);
        assertTrue(again != retry);
        assertTrue(!page.isFinishing());
    }

    @Test
    public void underAMockThatDoesNotAnswerItAFailureBeforeThePageOpensShowsOnIt() throws Exception {
        start();
        // The mock is open and answers only the search API: the detail request goes on to the network and fails as
        // without it, here before the page is there (as after a tap on a search result); the page then shows it.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'mockItems':[{'method':'mtop.relationrecommend.WirelessRecommend.recommend','isPreMock':true,'mockContent':'{}'}]}"));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'mtopOpen':true}"));
        Nav.from(launcher).to(Uri.parse("http://native.m.market.example/detail/page/index.html?offerId=654322"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(Robolectric.buildActivity(DetailActivity.class, intent).setup().get(), true);
    }

    /** The page as an offer link opens it through Nav (the detail part's route). */
    private static DetailActivity open(String offerId) {
        Application app = RuntimeEnvironment.getApplication();
        Nav.from(launcher).to(Uri.parse("http://native.m.market.example/detail/page/index.html?offerId=" + offerId));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static View waitFor(DetailActivity page, boolean shown) throws InterruptedException {
        View retry = null;
        for (int i = 0; i < 30 && (retry != null) != shown; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            retry = page.findViewById(R.id.error_retry);
        }
        assertEquals(shown, retry != null);
        return retry;
    }

    private static LauncherActivity launcher;

    private static void start() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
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
