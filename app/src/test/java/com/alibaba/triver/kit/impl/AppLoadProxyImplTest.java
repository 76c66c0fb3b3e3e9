package com.alibaba.triver.kit.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.triver.kit.api.model.EntryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading screen of a mini-app shows again after it was hidden. */
@RunWith(RobolectricTestRunner.class)
public class AppLoadProxyImplTest {

    @Test
    public void loadingShownAgainAfterHidingIsVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout contentView = new FrameLayout(activity);
        EntryInfo entryInfo = new EntryInfo();
        entryInfo.appName = "Demo";
        AppLoadProxyImpl proxy = new AppLoadProxyImpl();

        proxy.showAppLoading(contentView, null, entryInfo);
        proxy.hideAppLoading(contentView);
        proxy.showAppLoading(contentView, null, entryInfo);

        assertTrue(proxy.isShowLoading(contentView));
        assertEquals(View.VISIBLE, contentView.getVisibility());
    }
}
