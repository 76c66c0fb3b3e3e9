package com.alibaba.wireless.workbench.myali.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import mock.MtopMockManager;
import mtopsdk.mtop.intf.Mtop;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The language setting: the languages that the server lists are shown with the chosen one marked; a tapped one becomes the calls' language only when the server accepts it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    private static final String LIST = "{\"data\": [{\"languageCode\": \"zh\", \"languageName\": \"简体中文\", \"selected\": true},"
            + "{\"languageCode\": \"en\", \"languageName\": \"English\", \"selected\": false}]}";

    @Before
    public void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        headers().remove("x-i18n-language");
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
        headers().remove("x-i18n-language");
    }

    @Test
    public void theListedLanguagesShowAndAnAcceptedOneBecomesTheCallsLanguage() throws Exception {
        mock("{\"bizSuccess\": \"true\"}");
        Activity page = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        List<View> rows = waitForRows(page);
        assertEquals(2, rows.size());
        assertEquals("简体中文", name(rows.get(0)));
        assertEquals("English", name(rows.get(1)));
        assertEquals(R.drawable.icon_select, mark(rows.get(0)));
        assertEquals(R.drawable.icon_no_select, mark(rows.get(1)));

        rows.get(1).performClick();
        for (int i = 0; i < 40 && !"en".equals(headers().get("x-i18n-language")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("en", headers().get("x-i18n-language"));
    }

    @Test
    public void aRefusedLanguageChangesNothing() throws Exception {
        mock("{\"bizSuccess\": \"false\"}");
        Activity page = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        waitForRows(page).get(1).performClick();
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "设置失败"));
        assertNotEquals("en", headers().get("x-i18n-language"));
    }

    /** The headers that every call of the app's mtop instance carries. */
    private static Map<String, String> headers() {
        return Mtop.getInstance("INNER").getMtopConfig().mtopGlobalHeaders;
    }

    /** The rows of the language list as its adapter draws them, once the list has come. */
    private static List<View> waitForRows(Activity page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rv_language_setting);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_language_name)).getText().toString();
    }

    private static int mark(View row) {
        ImageView mark = row.findViewById(R.id.iv_language_select);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    private static void mock(String update) {
        JSONArray items = new JSONArray();
        items.add(item("mtop.cbu.member.center.setting.user.language.list", LIST));
        items.add(item("mtop.cbu.member.center.setting.user.language.update", update));
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static JSONObject item(String api, String data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        return item;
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
