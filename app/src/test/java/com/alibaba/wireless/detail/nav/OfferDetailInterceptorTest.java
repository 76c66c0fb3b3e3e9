package com.alibaba.wireless.detail.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.nav.Nav;
import com.taobao.login4android.session.SessionManager;
import java.util.ArrayList;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The offer detail route: an offer link (its old-page form, force24v1) goes to the offer detail page with the link's offer, and the page opens on that offer; a redirect link goes on to its target. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailInterceptorTest {

    @Test
    public void anOfferLinkOpensTheDetailPageOfThatOffer() throws Exception {
        start();
        MtopMockManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // The detail part's route handler; force24v1 asks for the detail page that the old links name.
        boolean handled = new OfferDetailInterceptor()
                .intercept(app, Uri.parse("http://native.m.market.example/detail/page/index.html?offerId=654321&force24v1=true"), new Intent());
        assertTrue(handled);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(OfferDetailFlowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("654321", intent.getStringExtra("offerId"));

        OfferDetailFlowActivity page = Robolectric.buildActivity(OfferDetailFlowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.isFinishing());
        // The page's offer is the one that the link names.
        assertEquals("654321", page.getOfferId());
    }

    @Test
    public void aRedirectLinkGoesToItsTargetAndOneWithoutATargetGoesOn() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        String offer = "http://native.m.market.example/detail/page/index.html?offerId=654321&force24v1=true";
        Nav.from(app).to(Uri.parse("http://redirect.m.shop.example/redirect?target=" + Uri.encode(offer)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferDetailFlowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("654321", intent.getStringExtra("offerId"));
        // Without a target the redirect route leaves the link to the other routes (it threw a NullPointerException).
        Nav.from(app).to(Uri.parse("http://redirect.m.shop.example/redirect"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.zenlarex", intent.getAction());
    }

    @Test
    public void aLinkWithoutAHostGoesOnToTheOtherRoutes() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // A link without a host part goes on to the web container (the cybertron route read its null host and threw a NullPointerException).
        Nav.from(app).to(Uri.parse("wireless1688:/home"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.wirless.action.zenlarex", intent.getAction());
    }

    @Test
    public void anOldDetailSwitchWithoutAMake2SwitchKeepsOrdersOnTheMake2Page() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).setUserId("buyer1");
        SessionManager.getInstance(app).setSid("sid1");
        try {
            OfferDetailInterceptor interceptor = new OfferDetailInterceptor();
            // The detail switch asks for the old version; the make2 switch is not configured, so it keeps its default, on.
            interceptor.parseConfig(JSON.parseObject("{\"alibaba_offerdetail_2018_switch\": {\"ab_data\": \"old_version\"}}"));
            interceptor.intercept(app, Uri.parse("http://native.m.market.example/detail/page/index.html?offerId=654321&force24v1=true"), new Intent());
            assertEquals(OfferDetailFlowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            final boolean[] done = new boolean[1];
            OrderBO.instance().order(new ArrayList<SkuBOModel>(), 654321L, "general", null, new SessionBO.ResponseCallback<OrderBO>() {
                @Override
                public void onDone(OrderBO bo) {
                    done[0] = true;
                }

                @Override
                public void onFail(OrderBO bo, int errCode, String errorMsg) {
                }
            });
            assertTrue(done[0]);
            Intent order = shadowOf(app).getNextStartedActivity();
            assertEquals("com.alibaba.wirless.action.zenlarex", order.getAction());
            // The order page is the make2 one (it was the old make page: the detail switch's value was read as the make2 switch's).
            String url = order.getStringExtra("URL");
            assertTrue(url, url.startsWith("https://make2.m.1688.com/page/placeOrder.html"));
        } finally {
            SessionManager.getInstance(app).setUserId(null);
            SessionManager.getInstance(app).setSid(null);
        }
    }

    private static void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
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
