package com.alibaba.wireless.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.ApplicationHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CDNBottomGuardTest.ShadowScriptWebView.class)
public class CDNBottomGuardTest {
    /** A page whose getUrl() returns a string: the web view hands back its JSON form. */
    @Implements(WebView.class)
    public static class ShadowScriptWebView extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            callback.onReceiveValue("\"https://cdn.example.com/guard.json\"");
        }
    }

    /** The address the page's script returns is requested as the plain string, without JSON quotes. */
    @Test
    public void theScriptsAddressIsRequestedWithoutItsQuotes() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        final List<Object> requested = new ArrayList<>();
        // Https has no seam but its hot-patch hook; it records the address instead of going online.
        Field hook = Https.class.getDeclaredField("$surgeonFlag");
        hook.setAccessible(true);
        hook.set(null, new ISurgeon() {
            @Override
            public Object surgeon$dispatch(String methodId, Object... args) {
                requested.add(args[1]);
                return null;
            }
        });
        try {
            new CDNBottomGuard().getData();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            hook.set(null, null);
        }
        assertEquals(Collections.singletonList("https://cdn.example.com/guard.json"), requested);
    }
}
