package com.alibaba.wireless.home.v11.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B;
import com.alibaba.wireless.home.v10.view.V11HomeSearchNavigatorMarquee;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInputActivity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's search box opens the search input page: its link is the one that the search route takes. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchBoxTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theSearchBoxOpensTheSearchInputPage() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/home-mock.json")), StandardCharsets.UTF_8));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        for (int i = 0; i < 30 && find(activity.getWindow().getDecorView(), "推荐") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(activity.getApplication()).clearNextStartedActivities();

        V11HomeNavigatorMarqueeWordBar2B bar = activity.getWindow().getDecorView().findViewById(R.id.home_navigator);
        // The search route ignores an open that comes within a second of the last one
        // (SearchDebounceInterceptor), and this class's tests open it one after another.
        Thread.sleep(1000);
        bar.getSearchNavigator().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent input = shadowOf(activity.getApplication()).getNextStartedActivity();
        ResolveInfo target = activity.getPackageManager().resolveActivity(input, 0);
        assertEquals(SearchInputActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void theSearchBoxShowsAHotWordWhoseClickArgsHaveNoSpmCnt() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        // The README's example, with the search bar's hot words asked of an api that answers one
        // word whose click tracking args carry no spm-cnt.
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/home-mock.json")), StandardCharsets.UTF_8));
        JSONObject pageRule = config.getJSONArray("mockItems").getJSONObject(0);
        JSONObject page = JSON.parseObject(pageRule.getString("mockContent"));
        JSONObject protocol = JSON.parseObject(page.getString("data"));
        for (Object component : protocol.getJSONArray("components")) {
            if ("searchbar".equals(((JSONObject) component).getString("componentType"))) {
                ((JSONObject) component).put("dataBinding", JSON.parseObject("{\"apiName\":\"mtop.example.hotwords\","
                        + "\"apiVersion\":\"1.0\",\"methodType\":\"GET\",\"loadingMethods\":\"auto\",\"needLogin\":\"false\","
                        + "\"apiType\":\"mtop\",\"needEcode\":\"false\",\"param\":{\"componentId\":\"searchbar\"}}"));
            }
        }
        page.put("data", protocol.toJSONString());
        pageRule.put("mockContent", page.toJSONString());
        String words = "[{\"word\":\"连衣裙\",\"trackInfo\":{\"uiTrackInfo\":{\"home_search_hot_a_word_click\":{\"args\":{\"spmd\":\"0\"}}}}}]";
        config.getJSONArray("mockItems").add(JSON.parseObject("{\"method\":\"mtop.example.hotwords\",\"params\":\"\",\"isPreMock\":true,"
                + "\"mockContent\":" + JSON.toJSONString("{\"api\":\"mtop.example.hotwords\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"config\":{\"goodsHotWords\":" + words + ",\"factoryHotWords\":" + words + ",\"industryHotWords\":" + words + "}}}") + "}"));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 30 && find(decor, "连衣裙") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(find(decor.findViewById(R.id.home_navigator), "连衣裙"));
    }

    @Test
    public void theSearchButtonBesideAPlainWordOpensTheSearchInputPage() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        V11HomeNavigatorMarqueeWordBar2B bar = activity.getWindow().getDecorView().findViewById(R.id.home_navigator);

        // A word with its own page is shown first, then a plain word takes its place.
        bar.setHotWords(JSON.parseArray("[{\"word\":{\"text\":\"收纳篮\",\"url\":\"https://m.example/basket\"}}]"), true);
        bar.setHotWords(JSON.parseArray("[{\"word\":\"连衣裙\"}]"), true);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // The search route ignores an open that comes within a second of the last one
        // (SearchDebounceInterceptor), and this class's tests open it one after another.
        Thread.sleep(1000);
        bar.findViewById(R.id.search_navigator_center_search_character_exp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent input = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(input);
        ResolveInfo target = activity.getPackageManager().resolveActivity(input, 0);
        assertEquals(SearchInputActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void theMarqueeSearchBarShowsAPhotoIconThatIsSetOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        V11HomeSearchNavigatorMarquee bar = new V11HomeSearchNavigatorMarquee(activity);

        StateListDrawable icon = new StateListDrawable();
        bar.setPhotoIconDrawable(icon);

        ImageView photo = bar.findViewById(R.id.search_navigator_center_photo_search_exp_lottie);
        assertSame(icon, photo.getDrawable());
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
