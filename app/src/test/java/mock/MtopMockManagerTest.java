package mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mock file's rules answer the app's network calls: a call gets the first rule whose api and params it holds; with the rules cleared it goes unanswered. */
@RunWith(RobolectricTestRunner.class)
public class MtopMockManagerTest {

    private static final String API = "mtop.example.offer.get";

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aCallGetsTheFirstRuleThatItsParamsMatch() {
        start();
        JSONArray rules = new JSONArray();
        rules.add(rule("\"offerId\":\"111\"", "纯棉T恤"));
        rules.add(rule("", "保温杯"));
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        open(true);

        assertEquals("纯棉T恤", title(call("111")));
        assertEquals("保温杯", title(call("222")));

        // With the rules cleared the call goes to the network, which no server answers here.
        MtopMockManager.getInstance().clear();
        NetResult unanswered = call("333");
        assertFalse(unanswered.isApiSuccess() && unanswered.getData() != null);
    }

    @Test
    public void aStreamRuleWithAnEmptyEntryKeepsItsChunksInIdOrder() {
        JSONArray contents = new JSONArray();
        contents.add(null);
        contents.add(chunk(1, "第二段"));
        contents.add(chunk(0, "第一段"));
        JSONObject rule = new JSONObject();
        rule.put("method", API);
        rule.put("mockContent", contents);

        // The rules are read as updateConfig reads its "ssrMockItems", without registering the filters.
        List<MtopMockManager.MockRule> rules = MtopMockManager.getInstance().parseMockItems(new JSONArray(Collections.singletonList(rule)), true);
        assertEquals(Arrays.asList("第一段", "第二段"), rules.get(0).mockContents);
    }

    private static JSONObject chunk(int id, String data) {
        JSONObject chunk = new JSONObject();
        chunk.put("id", id);
        chunk.put("data", data);
        return chunk;
    }

    private static NetResult call(String offerId) {
        MtopApi api = new MtopApi();
        api.API_NAME = API;
        api.put("offerId", offerId);
        NetService net = ServiceManager.get(NetService.class);
        return net.syncConnect(new NetRequest(api, POJOResponse.class));
    }

    private static String title(NetResult result) {
        assertTrue(result.getErrCode(), result.isApiSuccess());
        return ((POJOResponse) result.getData()).getData().getString("title");
    }

    private static JSONObject rule(String params, String title) {
        JSONObject data = new JSONObject();
        data.put("title", title);
        JSONObject content = new JSONObject();
        content.put("api", API);
        content.put("v", "1.0");
        content.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        content.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", API);
        rule.put("params", params);
        rule.put("isPreMock", true);
        rule.put("mockContent", content.toJSONString());
        return rule;
    }

    private static void open(boolean on) {
        JSONObject open = new JSONObject();
        open.put("mtopOpen", on);
        MtopMockManager.getInstance().updateConfig(open);
    }

    /** The start: consent runs the launch tasks that set the network up. */
    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
