package com.taobao.android.layoutmanager.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TNode container screen picks its fragment by the page's type; a short page name that can't be fetched closes it. */
@RunWith(RobolectricTestRunner.class)
public class CommonContainerActivityTest {

    private static CommonContainerActivity open(String tnode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://h5.m.taobao.com/tnode/index.htm").buildUpon()
                .appendQueryParameter("tnode", tnode).build());
        CommonContainerActivity page = Robolectric.buildActivity(CommonContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aMediaBrowserPageGetsTheMediaBrowserFragment() {
        CommonContainerActivity page = open("https://g.alicdn.com/page.json?type=mediabrowser");
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MediabrowserContainerFragment);
        assertTrue(open("https://g.alicdn.com/page.json").getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DefaultContainerFragment);
    }

    @Test
    public void aPageWhoseMetaIsNotAnObjectStillOpens() {
        CommonContainerActivity page = open("https://g.alicdn.com/page.json?meta=null");
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DefaultContainerFragment);
    }

    @Test
    public void aShortPageNameThatCantBeFetchedClosesTheScreen() {
        CommonContainerActivity page = open("page://shop/home?id=5");
        assertTrue(page.isFinishing());
        assertEquals(null, page.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
