package com.alibaba.wireless.cbumessage.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat links ("http://newchat.m.market.example/synergia/PAGE?...") open the page registered under PAGE. */
@RunWith(RobolectricTestRunner.class)
public class CBUMessageInterceptorTest {

    @Test
    public void linkWithQueryRightAfterPrefixIsConsumedWithoutCrash() {
        // No page name: the query follows the prefix at once.
        boolean handled = new CBUMessageInterceptor().intercept(RuntimeEnvironment.getApplication(),
                Uri.parse("http://newchat.m.market.example/synergia?loginId=seller1"), new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        // Consumed as a link to a page that is not registered: the "initializing" toast.
        assertTrue(handled);
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("正在初始化", toastText.getText().toString());
    }
}
