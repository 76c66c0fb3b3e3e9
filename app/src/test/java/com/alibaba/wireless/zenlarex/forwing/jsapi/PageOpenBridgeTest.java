package com.alibaba.wireless.zenlarex.forwing.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page asks its UI bridge to open another page with a post: the web container opens on the link, without its query. */
@RunWith(RobolectricTestRunner.class)
public class PageOpenBridgeTest {

    @Test
    public void aPostedLinkWithoutQueryOpensItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliWebView web = new AliWebView(activity);

        // What the page's ali1688.call('UI', 'open', link, 'post') hands the bridge.
        new UIHandler().handler(web.getAliWebContext(), "open", "https://h5.m.1688.com/order/confirm.html", "post");

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.alibaba.wirless.action.zenlarex", opened.getAction());
        assertEquals("https://h5.m.1688.com/order/confirm.html", opened.getStringExtra("URL"));
    }
}
