package com.alibaba.wireless.home.v11.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BActionReceiver;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.im.ui.home.WWMainFragment;
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment;
import com.alibaba.wireless.start.Seen;
import com.taobao.login4android.Login;
import com.taobao.message.chat.component.chatinput.view.icon.IToolView;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.session.SessionManager;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen asks the network for its page protocol and shows the page's tabs from the answer,
 * and the first tab shows the cards of the layout protocol that the answer carries for it; with no
 * answer it shows its error state: the search bar with no tabs and no tab page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentToBTest {

    @Test
    public void homeShowsTheProtocolTabsAndTheFirstTabsCards() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(V5HomeActivity.class.getName(), home.getComponent().getClassName());

        // The README's example answers the page protocol call with three tabs, and the first tab's
        // prefetched layout protocol with a feed whose first item, the native central-control
        // component, shows one card for each of its sections.
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/home-mock.json")), StandardCharsets.UTF_8));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 50 && !(texts.contains("跨境") && texts.contains("源头上新")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("推荐") && texts.contains("源头工厂") && texts.contains("跨境"));
        assertTrue(texts.toString(), texts.contains("常购好货") && texts.contains("源头上新"));

        // A user sees the search bar, the tabs, the order card's sections and the bottom bar's words.
        View root = activity.getWindow().getDecorView();
        for (String text : new String[] {"搜索", "推荐", "源头工厂", "跨境", "订单管理", "常购好货", "补货提醒", "库存不足", "降价2元",
                "源头上新", "首页", "会员店", "消息", "采购车", "工作台"}) {
            Seen.assertSeen(find(root, text));
        }
        // A section's title stands above its words, and its benefit to the right of them.
        View title = find(root, "常购好货");
        View words = find(root, "补货提醒");
        assertTrue("常购好货 over 补货提醒", !contains(title, centre(words)) && !contains(words, centre(title)));
        assertTrue("降价2元 over 补货提醒", location(find(root, "降价2元"))[0] > location(words)[0]);
    }

    @Test
    public void theBottomBarsWordsOpenTheirTabs() throws Exception {
        Activity activity = home();
        View root = activity.getWindow().getDecorView();

        // 消息 shows the message tab (which then asks a user who is not signed in to sign in).
        tap(root, "消息");
        assertTrue(fragments(activity), fragments(activity).contains(WWMainFragment.class.getSimpleName()));

        // 采购车 asks a user who is not signed in to sign in and keeps the cart for after it; the
        // sign-in, as the login form announces it, opens the cart with its tabs' titles.
        tap(root, "采购车");
        assertTrue(fragments(activity), !fragments(activity).contains(OrderMainFragment.class.getSimpleName()));
        // The launch registers the login receiver once in a JVM: a home made after another test's has none.
        boolean receiver = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            receiver |= wrapper.getBroadcastReceiver() instanceof B2BActionReceiver;
        }
        if (!receiver) {
            LoginBroadcastHelper.registerLoginReceiver(activity, new B2BActionReceiver());
        }
        // The message tab's system messages: the README's example answers their categories.
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/message-mock.json")), StandardCharsets.UTF_8)));
        try {
            Login.signInLocally("buyer07");
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(fragments(activity), fragments(activity).contains(OrderMainFragment.class.getSimpleName()));
            for (String text : new String[] {"现货(0)", "分销", "定制"}) {
                Seen.assertSeen(find(root, text));
            }

            // The signed-in user's message tab: its title, and under it its conversation list,
            // which holds the room down to the bottom bar.
            tap(root.findViewById(R.id.bottom_bar_msg_tab_view), "消息");
            View page = root.findViewById(R.id.ww_home_pager);
            View titleBar = root.findViewById(R.id.title_bar_area);
            Seen.assertSeen(find(titleBar, "消息"));
            Seen.assertSeen(page.findViewById(R.id.wave_frag_message_recycler_view));
            assertEquals(((View) page.getParent()).getHeight() - titleBar.getHeight(), page.getHeight());
            // The list's row of the answered category: its name, its latest message and its unread count.
            for (int i = 0; i < 20 && find(page, "系统消息") == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (String text : new String[] {"系统消息", "您的账号已完成实名认证", "1"}) {
                assertTrue(text, find(page, text) != null);
                Seen.assertSeen(find(page, text));
            }

            // An offer page's chat link (IMInterceptor's) opens the chat with the seller, which stays open.
            com.alibaba.wireless.nav.Nav.from(activity).to(android.net.Uri.parse("http://chat.m.market.example/index.htm?siteid=cnalichn&clientid=seller7"));
            Intent chat = null;
            for (int i = 0; i < 30 && chat == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                chat = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            Activity chatPage = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the chat closed", !chatPage.isFinishing());
            // Its bar shows the back button at the left and, as the title, the seller's name.
            View back = ((ViewGroup) chatPage.findViewById(R.id.left_item)).getChildAt(0);
            assertEquals("返回上一页", String.valueOf(back == null ? null : back.getContentDescription()));
            Seen.assertSeen(back);
            Seen.assertSeen(find(chatPage.findViewById(R.id.root_view), "seller7"));
            // Its input box shows, under the (empty) message list.
            Seen.assertSeen(chatPage.findViewById(R.id.msgcenter_panel_input_edit));
            // A text typed and sent (the input's tool whose action is send) shows in a row of the message list.
            ((TextView) chatPage.findViewById(R.id.msgcenter_panel_input_edit)).setText("请问可以混批吗");
            shadowOf(Looper.getMainLooper()).idle();
            View send = tool(chatPage.getWindow().getDecorView(), "send");
            Seen.assertSeen(send);
            assertTrue("the input row runs off the window", location(send)[1] + send.getHeight() <= chatPage.getWindow().getDecorView().getHeight());
            send.performClick();
            View list = chatPage.findViewById(R.id.msgflow_recycler);
            for (int i = 0; i < 20 && find(list, "请问可以混批吗") == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no row shows the sent text", find(list, "请问可以混批吗") != null);
            Seen.assertSeen(find(list, "请问可以混批吗"));
        } finally {
            SessionManager.getInstance(activity.getApplication()).setUserId(null);
            SessionManager.getInstance(activity.getApplication()).setSid(null);
        }
    }

    /** The home after the consent, with the README's example answer. */
    private static Activity home() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        MtopMockManager.getInstance().updateConfig(JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/home-mock.json")), StandardCharsets.UTF_8)));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{'mtopOpen':true}"));
        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Taps the word as a user would: it shows, and its tab takes the tap. */
    private static void tap(View root, String text) {
        View word = find(root, text);
        Seen.assertSeen(word);
        View tab = word;
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fragments(Activity activity) {
        List<String> names = new ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                names.add(fragment.getClass().getSimpleName());
            }
        }
        return names.toString();
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    private static int[] centre(View view) {
        int[] at = location(view);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static boolean contains(View view, int[] point) {
        int[] at = location(view);
        return point[0] >= at[0] && point[0] < at[0] + view.getWidth() && point[1] >= at[1] && point[1] < at[1] + view.getHeight();
    }

    @Test
    public void withoutAnAnswerHomeShowsNoTabsAndNoTabPage() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();

        // No mock file: an earlier start in this JVM may have left the mock manager answering, and
        // the home scenes holding the page it answered (the first place the home looks).
        MtopMockManager.getInstance().clear();
        for (HomeSceneBean scene : V10HomeRepository.getInstance().getHomeSceneBeans()) {
            scene.setCachedProtocol(null);
        }
        // Nor the page that the home saved in its data cache then (the next place it looks).
        com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager.getInstance().homeDataCache.clear();

        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        assertTrue(texts.toString(), !texts.contains("推荐") && !texts.contains("源头工厂") && !texts.contains("常购好货"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_v11_frag_header).getVisibility());
        ViewPager2 pages = root.findViewById(R.id.home_v10_frag_content);
        assertEquals(0, pages.getAdapter() == null ? 0 : pages.getAdapter().getItemCount());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The chat input's tool view whose action is the given one (whatever word it shows). */
    private static View tool(View view, String action) {
        if (view instanceof IToolView && action.equals(((IToolView) view).getActionName())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tool(((ViewGroup) view).getChildAt(i), action);
            if (found != null) {
                return found;
            }
        }
        return null;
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
